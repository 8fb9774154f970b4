/*
 * Fetches a document list from a server using stored credentials, shows it as a searchable list,
 * and downloads or opens the file behind a tapped row. onCreate builds a form body from
 * preferences and starts HttpGetRequest, whose onPostExecute does one of three things: it sends
 * the user to login, leaves the screen unchanged, or fills the parallel image_* arrays from
 * "noticeinfo" and attaches CustomAdapter. A row button sets rowCount and calls displaySaveImage.
 * That method opens the local copy under the "iotsmarthub" folder or starts DownloadFile, which on
 * success calls downloadOrOpenFile to open the file at rowCount. The arrays, rowCount and
 * downloadVerify are activity fields shared by the UI thread and both background tasks.
 */
package com.cyveria.school6;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists server documents and hands local copies to other apps through content Uris.
 */
public class FileDownloadAll extends AppCompatActivity {

    TextView messageText ;
    ListView listView;
    /**
     * Parallel arrays: index i of each array describes the same document. The arrays with the 2
     * suffix keep the server's order, while the unsuffixed ones hold the displayed order and are
     * rewritten by the search filter.
     */
    String[] image_title, image_description,  image_name,image_type, image_admin_id,
            image_id, image_path, image_name2, image_type2, image_description2, image_path2 ,image_admin_id2,
            image_id2 ,image_title2,image_date,image_date2,image_section,image_section2;

    /**
     * Form-encoded request body of the shape "id=...&pass=...&type=...", built in onCreate and
     * written by HttpGetRequest.
     */
    String Data = "";
    /**
     * Becomes true in DownloadFile after a complete copy and is read in onPostExecute and
     * downloadOrOpenFile to choose opening over downloading.
     */
    boolean downloadVerify = false;
    /**
     * Row index used by downloadOrOpenFile; DownloadFile copies it when constructed and restores
     * it in onPostExecute.
     */
    int rowCount = 0;
    /**
     * Write cursors of the search filter: matches fill upward from 0, and non-matches fill
     * downward from the last index.
     */
    int matchIndex = 0;
    int mismatchIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds messageText, which stays on screen until the server response replaces
        // the layout or sets the "Not Available !" text.
        setContentView(R.layout.file_downloadall);

        messageText  = (TextView)findViewById(R.id.textfileDisplay);

        // Each value comes from default preferences, with "no value" when a key is missing, so a
        // missing Id is sent as "no+value". URLEncoder turns a space into "+", so an Id "ab c"
        // becomes "id=ab+c".
        Data = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString()) + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString())+"&type=" + URLEncoder.encode(getDefaults("Filetype", getApplicationContext()).toString());
        // The request runs off the UI thread; all screen changes happen in its onPostExecute.
        new HttpGetRequest().execute();



    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back does not close this screen the default way;
        // it launches HomeFeature as a new activity instead.
        Intent moveHome = new Intent(getApplicationContext(), HomeFeature.class);
        startActivity(moveHome);}

    /**
     * commit writes synchronously, so a later getDefaults call in the same process sees the new
     * value.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "no value" when the key is absent, which callers then send or compare like any
     * stored string.
     */
    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "no value");
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * this returns false.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }



/**
 * Called from DownloadFile.onPostExecute only when downloadVerify is true, so it normally takes
 * the open branch. With downloadVerify false and a connection, it would start a new download for
 * row rowCount.
 */
public void downloadOrOpenFile()
{

    if (isConnectingToInternet()) {
        if (downloadVerify==false) {
            DownloadFile downloadFile = new DownloadFile();
            // args[0] is the URL and args[1] the file name, in the order doInBackground reads
            // them.
            downloadFile.execute(image_path[rowCount], image_name[rowCount]);
            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show();
            // This logs when the task is queued, not when the download ends.
            Log.d("Download complete", "----------");
        }
    } else {
        Toast.makeText(this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
    }
    if (downloadVerify==true)
    {


        // Same path that DownloadFile writes to: external storage, then "iotsmarthub", then the
        // row's file name.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "iotsmarthub" + "/" +image_name[rowCount] );


        Uri path = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String extension = fileExt(path.getPath());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // An unknown or null extension yields a null MIME type, and the intent is then sent with
        // the Uri and a null type.
        String type = mime.getMimeTypeFromExtension(extension);


        // The file is shared as a content Uri through FileProvider, and the read-grant flag below
        // lets the receiving app open it.
        Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "in.iotsmarthub.student.provider",file);
        intent.setDataAndType(uriForFile, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view", Toast.LENGTH_SHORT).show();
        }


    }
}


    /**
     * Extracts a lower-case extension from a path or URL. "/x/notes.v2.PDF?a=1" loses its query,
     * splits at the last dot and gives "pdf". In "/a.b/file" the last dot is in a directory,
     * giving "b/file" and then "b". A path with no dot returns null.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            // Cuts at an encoded character, so "pdf%20x" gives "pdf".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }


    /**
     * Dialog id shared by showDialog, dismissDialog and onCreateDialog.
     */
    public final static int progress_bar_type = 0;












    /**
     * Streams one URL into a file in the "iotsmarthub" folder and shows a percentage while
     * copying. On success it opens the file through downloadOrOpenFile.
     */
    private class DownloadFile extends AsyncTask<String, String, Void> {
        // The row that was tapped for this download. Another tap changes rowCount meanwhile.
        int row = rowCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The managed-dialog API calls onCreateDialog only the first time this id is shown, so
            // pDialog is built once per activity.
            showDialog(progress_bar_type);
        }

        @Override
        protected Void doInBackground(String... args) {

            String downloadUrl = args[0];
            String fileName = args[1];


            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "iotsmarthub");
            // mkdir returns false when the folder already exists; the result is ignored.
            folder.mkdir();


            File outputFile = new File(folder, fileName);
            // A name such as "../x" resolves outside the folder. The task then ends without
            // connecting, downloadVerify stays false, and onPostExecute only dismisses the dialog.
            if (!isInsideFolder(folder, outputFile)) {
                return null;
            }


            try {
                // A failure here is only printed; FileOutputStream below creates or truncates the
                // file anyway.
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                // Declared length in bytes, used only for the percentage.
                int totalSize = urlConnection.getContentLength();
                long total = 0;


                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                    total += bufferLength;
                    // total is a long, so total*100 cannot overflow for large files. 524288 bytes
                    // of 2097152 gives 52428800/2097152 = 25.
                    int num = (int)((total*100)/totalSize);
                    // The percent travels as a String and onProgressUpdate parses it back to an
                    // int.
                    publishProgress(""+num);
                }
                fileOutputStream.close();
                // This is set only after the whole stream has been copied and the file closed. Any
                // exception above leaves it false, as onPostExecute resets it after each download.
                downloadVerify = true;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download leaves no empty or partial file that would later open as if whole.
            if (!downloadVerify)
                outputFile.delete();

            // The outcome is reported through downloadVerify, not the return value.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the UI thread; the dialog's max of 100 matches the percentage scale.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before any viewer is launched.
            dismissDialog(progress_bar_type);
            // On success this re-enters downloadOrOpenFile, which skips the download branch and opens
            // the file for the row that was tapped for this download.
            rowCount = row;
            if (downloadVerify==true)
                downloadOrOpenFile();
            // downloadOrOpenFile has already returned by here, so resetting after the call does
            // not affect the open it performed.
            downloadVerify = false;



        }

    }
    /**
     * 1048576 bytes, the size of each read buffer.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Canonical paths resolve ".." and symbolic links before the compare. The trailing separator
     * makes "/s/iotsmarthub2/f" fail to match "/s/iotsmarthub/". An IOException counts as outside,
     * which skips the download.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Only progress_bar_type builds a dialog: horizontal, 0 to 100, cancelable. Cancelling hides
     * the dialog but does not stop the task, since no cancel listener is set.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }
	/**
	 * Assigned only in onCreateDialog and read by onProgressUpdate, so it must exist before the
	 * first progress update.
	 */
	private ProgressDialog pDialog;

    /**
     * Maps the stored Filetype to a counter key and sets that counter to "0". For example, "4"
     * resets "n6" and "11" resets "n29". Any other value, including "no value", changes nothing.
     */
    private void resetNotificationCount(){
        if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("4")){
            setDefaults("n6","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("1")){
            setDefaults("n5","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("3")){
            setDefaults("n7","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("5")){
            setDefaults("n8","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("6")){
            setDefaults("n9","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("7")){
            setDefaults("n10","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("8")){
            setDefaults("n11","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("2")){
            setDefaults("n3","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("9")){
            setDefaults("n12","0",getApplicationContext());
        }
        else if (getDefaults("Filetype",getApplicationContext()).toString().equalsIgnoreCase("11")){
            setDefaults("n29","0",getApplicationContext());
        }

    }



    /**
     * This opens the local copy if it exists, and otherwise downloads it. After the download,
     * downloadOrOpenFile opens it again through rowCount.
     */
    public void displaySaveImage(int position) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + "iotsmarthub" + "/"+image_name[position] );
        Uri path = Uri.fromFile(f);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String extension = fileExt(path.getPath());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);



        // Only existence is checked, so a present file opens even when offline, and an empty file
        // would open too.
        if (f.exists()) {
            Uri uriForFile = FileProvider.getUriForFile(getApplicationContext(), "in.iotsmarthub.student.provider",f);
            intent.setDataAndType(uriForFile, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No Application available to view", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (isConnectingToInternet()) {
                // DownloadFile copies rowCount when constructed here, which is why the click
                // listener sets rowCount before this call.
                DownloadFile downloadFile = new DownloadFile();
                downloadFile.execute(image_path[position], image_name[position]);
                Log.d("Download complete", "----------");
            } else {
                Toast.makeText(this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Binds rows straight from the unsuffixed arrays at draw time, so a new adapter after
     * reordering shows the new order. The list receives only positions, not items or ids.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows image_title, which every other array must match in length.
            return image_title.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is not reused.
            View view2 = getLayoutInflater().inflate(R.layout.file_listview_new, null);
            TextView t1 = (TextView) view2.findViewById(R.id.text_file_new1);
            TextView t2 = (TextView) view2.findViewById(R.id.text_file_new2);
            TextView t3 = (TextView) view2.findViewById(R.id.text_file_new3);
            TextView t4 = (TextView) view2.findViewById(R.id.text_file_new4);
            TextView t5 = (TextView) view2.findViewById(R.id.text_file_new5);
            TextView t6 = (TextView) view2.findViewById(R.id.text_file_new6);
            ImageView imageView = (ImageView) view2.findViewById(R.id.imageview_file_new);
            ImageButton imageButton = (ImageButton) view2.findViewById(R.id.imagebutton);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // downloadOrOpenFile reads rowCount after the download finishes, so it must hold
                    // the position that was clicked.
                    rowCount= position;
                    displaySaveImage(position);
                }
            });


            t1.setText(image_title[position]);
            t2.setText(image_description[position]);
            // The extension follows the last dot: "a.b.pdf" yields "pdf". A name with no dot gives
            // index -1, and the whole name is compared.
            int index = image_name[position].lastIndexOf('.');
            // Needs at least 11 characters, or substring throws. "0123456789AB" shows as
            // "0123456789A B".
            t3.setText(image_date[position].subSequence(0,11)+" "+(image_date[position].substring(11,image_date[position].length())));
            // One-based serial in the current display order: position 0 shows "s.no 1", and it
            // changes after filtering.
            int s= position+1;
            t4.setText("s.no "+s);
            t5.setText("By- "+image_admin_id[position]);
            t6.setText(image_section[position]);
            // For "report.pdf" the index is 6 and the type is "pdf". Types not listed below leave
            // the layout's default image.
            String type = image_name[position].substring(index + 1, image_name[position].length());
            if (type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpg")
                    || type.equalsIgnoreCase("jpeg") || type.equalsIgnoreCase("gif")) {
                imageView.setImageResource(R.drawable.z_jpg);

            } else if (type.equalsIgnoreCase("pdf")) {
                imageView.setImageResource(R.drawable.z_pdf);
            } else if (type.equalsIgnoreCase("docx") || type.equalsIgnoreCase("doc")
                    || type.equalsIgnoreCase("txt")) {
                imageView.setImageResource(R.drawable.z_doc);
            } else if (type.equalsIgnoreCase("ppt") || type.equalsIgnoreCase("pptx")) {
                imageView.setImageResource(R.drawable.z_ppt);
            } else if (type.equalsIgnoreCase("xls") || type.equalsIgnoreCase("xlsx")) {
                imageView.setImageResource(R.drawable.z_xls);
            } else if (type.equalsIgnoreCase("apk")) {
                imageView.setImageResource(R.drawable.softwareupdate);
            } else if (type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("3gp")|| type.equalsIgnoreCase("avi")) {
                imageView.setImageResource(R.drawable.z_mp4);
            } else if (type.equalsIgnoreCase("mp3") || type.equalsIgnoreCase("wav")|| type.equalsIgnoreCase("ogg")|| type.equalsIgnoreCase("wma")) {
                imageView.setImageResource(R.drawable.z_mp3);
            }
            switch (position % 2) {
                case 0:
                    break;
                case 1:

                    break;
                default:
                    break;
            }
            return view2;
        }

    }

    /**
     * Sends the Data body and returns the response text, or "zzz" on an IOException.
     * setDoOutput(true) makes Android's HttpURLConnection send the request as POST despite the
     * "GET" method set below.
     */
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(Void... params) {
            // The address is the SearchWeb string resource, then the stored "Rschoolpath", then a
            // fixed endpoint path.
            String stringUrl = getString(R.string.SearchWeb)+getDefaults("Rschoolpath",getApplicationContext()).toString()+"/app/android/student/documentList_android_student_100";
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);

                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)
                        myUrl.openConnection();

                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                // Both timeouts are 15000 ms. Exceeding either raises an IOException, which yields
                // "zzz".
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);

                connection.setDoInput(true);
                connection.setDoOutput(true);


                // Getting the output stream opens the connection, so the connect() call further
                // down has no further effect.
                OutputStream os = connection.getOutputStream();
                //creating a bufferedwriter object to write the data to the url
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                //writing the parameters in the writer object
                writer.write(Data);
                writer.flush();
                writer.close();
                os.close();


                //Connect to our url
                connection.connect();

                //Create a new InputStreamReader
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                // readLine strips line breaks, so a multi-line response is joined into one string,
                // which the JSON parser still accepts.
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while((inputLine = reader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }
            catch(IOException e){
                e.printStackTrace();
                // Only IOException is mapped here. onPostExecute treats this marker, which starts
                // with "zz", as a case that needs no screen change.
                result = "zzz";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result){
            // A response starting with "Auth" overwrites the stored Id and Pass with "no", opens
            // login and shows the login layout here too. A response starting with "zz" or an empty
            // one is ignored, and anything else is parsed as JSON.
            if (result.startsWith("Auth"))
            {
                setDefaults("Id","no",getApplicationContext());
                setDefaults("Pass", "no", getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
                FileDownloadAll.this.setContentView(R.layout.login);

            }
            else if (result.startsWith("zz")|| result.equals("")|| result.equals(null))
            {

            }
            else {
                try {
                JSONObject jsonObject = new JSONObject(result);
                // Throws JSONException if "noticeinfo" is missing or not an array; the catch at
                // the end then leaves the first layout as it is.
                JSONArray jsonArray=jsonObject.getJSONArray("noticeinfo");
                // An empty array keeps the original layout and only shows the message. The counter
                // is still reset by resetNotificationCount.
                if(jsonArray.length()>0){
                    // Any entry missing one of these fields throws JSONException mid-loop, so the
                    // layout switch and adapter below are skipped.
                    image_title = new String[jsonArray.length()];
                    image_name = new String[jsonArray.length()];
                    image_type  = new String[jsonArray.length()];
                    image_description  = new String[jsonArray.length()];
                    image_path  = new String[jsonArray.length()];
                    image_admin_id = new String[jsonArray.length()];
                    image_section = new String[jsonArray.length()];
                    image_date = new String[jsonArray.length()];
                    image_id = new String[jsonArray.length()];

                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        image_title[i] = obj.getString("image_title");
                        image_name[i] = obj.getString("image_name");
                        image_type[i] = obj.getString("image_type");
                        image_description[i] = obj.getString("image_description");
                        image_path[i] = obj.getString("image_path");
                        image_admin_id[i] = obj.getString("image_admin_id");
                        image_date[i] = obj.getString("image_date");
                        image_id[i] = obj.getString("image_id");
                        image_section[i] = obj.getString("image_section");

                    }
                    // The new layout replaces the old one, and findViewById now searches it.
                    // messageText still points to a view from the old layout.
                    FileDownloadAll.this.setContentView(R.layout.searchlist_with_search);
                    listView = (ListView) findViewById(R.id.listNew);
                    final EditText editText=(EditText)findViewById(R.id.etSearch);
                    // These copies keep the server order, so each filter pass starts from it and
                    // not from the previous reordered result.
                    image_name2 = image_name.clone();
                    image_type2 = image_type.clone();
                    image_description2 = image_description.clone();
                    image_path2 = image_path.clone();
                    image_admin_id2 = image_admin_id.clone();
                    image_date2 = image_date.clone();
                    image_id2 = image_id.clone();
                    image_section2 = image_section.clone();
                    image_title2 = image_title.clone();


                    editText.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {

                        }
                        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                        }
                        public void onTextChanged(CharSequence s, int start, int before,int count) {

                            // Matching entries fill the arrays from the front, the others from the back
                            matchIndex = 0;
                            // With 5 entries where 1 and 3 match, positions 0 and 1 get entries 1
                            // and 3, and positions 4, 3 and 2 get entries 0, 2 and 4. Matches plus
                            // non-matches equal the length, so every position is written once and
                            // all rows stay listed, matches first.
                            mismatchIndex = image_admin_id2.length - 1;

                            for (int i = 0; i < image_admin_id2.length; i++) {
                                // The match is case-insensitive over title, description, admin id,
                                // section and date, but not file name. Empty text matches every
                                // entry, which restores the server order.
                                if (image_title2[i].toLowerCase().contains(s.toString().toLowerCase()) || image_description2[i].toLowerCase().contains(s.toString().toLowerCase()) || image_admin_id2[i].toLowerCase().contains(s.toString().toLowerCase())
                                        ||image_section2[i].toLowerCase().contains(s.toString().toLowerCase())||image_date2[i].toLowerCase().contains(s.toString().toLowerCase())) {
                                    image_title[matchIndex] = image_title2[i];
                                    image_name[matchIndex] = image_name2[i];
                                    image_type[matchIndex] = image_type2[i];
                                    image_description[matchIndex] = image_description2[i];
                                    image_path[matchIndex] = image_path2[i];
                                    image_date[matchIndex] = image_date2[i];
                                    image_id[matchIndex] = image_id2[i];
                                    image_section[matchIndex] = image_section2[i];
                                    image_admin_id[matchIndex] = image_admin_id2[i];
                                    matchIndex = matchIndex + 1;
                                } else {
                                    image_title[mismatchIndex] = image_title2[i];
                                    image_name[mismatchIndex] = image_name2[i];
                                    image_type[mismatchIndex] = image_type2[i];
                                    image_description[mismatchIndex] = image_description2[i];
                                    image_path[mismatchIndex] = image_path2[i];
                                    image_date[mismatchIndex] = image_date2[i];
                                    image_id[mismatchIndex] = image_id2[i];
                                    image_section[mismatchIndex] = image_section2[i];
                                    image_admin_id[mismatchIndex] = image_admin_id2[i];
                                    mismatchIndex = mismatchIndex - 1;
                                }
                            }

                            // A new adapter on each keystroke makes the list redraw from the
                            // reordered arrays.
                            CustomAdapter customAdapter = new CustomAdapter();
                            listView.setAdapter(customAdapter);


                        }


                    });

                    CustomAdapter customAdapter = new CustomAdapter();
                    listView.setAdapter(customAdapter);
                    // The counter for this Filetype is reset only after a non-empty list is shown,
                    // or in the empty branch below.
                    resetNotificationCount();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                        }
                    });

                }

                else {

                    // The layout was not switched on this path, so this text appears in the first
                    // layout.
                    messageText.setText("Not Available !");
                    resetNotificationCount();


                }



            } catch (JSONException e) {
                // A parse error is only printed, and the screen stays as it was.
                e.printStackTrace();
            }			}



            }



    }

}
