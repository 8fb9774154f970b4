/*
 * Shows a list of tutorials fetched from a school server. When a network is active, onCreate
 * builds a form-encoded body from the stored Id and Pass values and starts HttpGetRequest. The
 * request runs off the UI thread, and its response text goes to onPostExecute. A reply starting
 * with "Auth" clears the stored login and opens the login screen. Otherwise the JSON fills ten
 * parallel arrays and hands them to CustomAdapter. Each row's button passes that row's entries to
 * tutorial_play.
 */
package com.cyveria.school6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tutorial_Search extends AppCompatActivity {
    /**
     * These arrays run in parallel: index i of every array describes the same tutorial. They stay
     * null until onPostExecute allocates all of them with one shared length, and CustomAdapter
     * reads them only after that.
     */
    String[] image_name;
    String[] image_path;
    String[] image_title;
    String[] image_date;
    String[] image_id;
    String[] image_admin_id;
    String[] image_section;
    String[] image_description;
    String[] audio_path;
    String[] audio_name;

    /**
     * Request body built in onCreate and read by the background task. It stays empty when there is
     * no network, because the task is then never started.
     */
    String Data = "";
    /**
     * Bound to the first layout; after the list layout replaces it, this reference points to a
     * view no longer on screen.
     */
    TextView messageText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial__search);
        messageText = (TextView) findViewById(R.id.textfileDisplay);

        // The request starts only when a network is active; otherwise only a toast appears and the
        // list is never built.
        if (isConnectingToInternet()) {
            // The one-argument URLEncoder.encode uses the platform default charset; for example an
            // id of "a b&c" becomes "a+b%26c". If a key was never stored, getDefaults yields "no
            // value" and that text is sent.
            Data = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString()) + "&"
                    + "pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString());
            HttpGetRequest getRequest = new HttpGetRequest();
            getRequest.execute();
        }
        else{
            Toast.makeText(getApplicationContext(), "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * commit() writes synchronously on the calling thread; its boolean result is ignored.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the fallback "no value" when the key is absent, so callers never get null for a
     * missing key.
     */
    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "no value");
    }

    /**
     * Inner, non-static class, so it can read Data and write the outer arrays. doInBackground runs
     * on a worker thread, and its returned string is passed to onPostExecute on the UI thread.
     */
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        /**
         * Both limits are 15000 ms, i.e. 15 seconds each for connecting and for reading.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(Void... params) {
            // Built from a string resource, then the stored "Rschoolpath" value, then a fixed
            // path; if that key is missing, the text "no value" is spliced into the URL.
            String stringUrl = getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/audioTutorial_android_student_100";
            URL url = null;
            String result;
            String inputLine;
            try {
                //Create a URL object holding our url
                url = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection =(HttpURLConnection)
                        url.openConnection();

                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                // Output must be enabled before getOutputStream below, which carries Data as the
                // request body.
                connection.setDoOutput(true);

                // getOutputStream opens the connection itself, so the later connect() call has no
                // further effect.
                OutputStream OS = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(OS, "UTF-8"));
                writer.write(Data);
                writer.flush();
                writer.close();
                OS.close();

                //Connect to our url
                connection.connect();

                //Create a new InputStreamReader
                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while ((inputLine = reader.readLine()) != null) {
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            } catch (IOException e) {
                // Any IOException, including a malformed URL or a timeout, ends up here rather
                // than escaping the task.
                e.printStackTrace();
                // Failure marker, recognised in onPostExecute
                result = "zzz";
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // Branch order matters: the "Auth" prefix is tested first, then "zz", which matches
            // the "zzz" marker and also any reply that begins with those letters. Only after that
            // is the text treated as JSON.
            if (result.startsWith("Auth")) {
                // Both stored credentials become "no", so later requests send that value until the
                // login screen stores new ones.
                setDefaults("Id", "no", getApplicationContext());
                setDefaults("Pass", "no", getApplicationContext());
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
                tutorial_Search.this.setContentView(R.layout.login);
            }
            else if(result.startsWith("zz")){
                Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
            }
            else {
                if (result.equals("") || result.equals(null)) {
                    Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
                }
                else {
                    try {
                        // The reply must be an object holding a "tutorialinfo" array. A missing
                        // array or a missing key in any element throws JSONException, which is
                        // only printed, so the list is never attached.
                        JSONObject jObj = new JSONObject(result);
                        JSONArray jsonArray = jObj.getJSONArray("tutorialinfo");
                        // All ten arrays get the same length and replace any earlier ones;
                        // CustomAdapter takes its count from image_title and indexes the others by
                        // the same position.
                        image_title = new String[jsonArray.length()];
                        image_name = new String[jsonArray.length()];
                        image_description= new String[jsonArray.length()];
                        image_path = new String[jsonArray.length()];
                        image_admin_id = new String[jsonArray.length()];
                        image_date=new String[jsonArray.length()];
                        image_id=new String[jsonArray.length()];
                        image_section=new String[jsonArray.length()];
                        audio_path=new String[jsonArray.length()];
                        audio_name=new String[jsonArray.length()];
                        // An empty array skips the loop and the list layout, leaving "Not
                        // Available !" on the first layout.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString returns each value as text, so numeric fields become
                                // their string form.
                                image_title[i]= jsonObject.getString("t2");
                                image_name[i] = jsonObject.getString("t10");
                                image_description[i] = jsonObject.getString("t3");
                                image_path[i] = jsonObject.getString("t11");
                                image_admin_id[i] = jsonObject.getString("t6");
                                image_date[i] = jsonObject.getString("t7");
                                image_id[i] = jsonObject.getString("t1");
                                image_section[i] = jsonObject.getString("t4");
                                audio_path[i] = jsonObject.getString("t9");
                                audio_name[i] = jsonObject.getString("t8");
                            }
                            // The layout must be switched before findViewById, because listNew is
                            // looked up only after searchlinklist is set.
                            tutorial_Search.this.setContentView(R.layout.searchlinklist);
                            ListView myListView = (ListView) findViewById(R.id.listNew);
                            myListView.setAdapter(new CustomAdapter());
                            // "0" is stored under "n25" on both the non-empty and the empty path.
                            setDefaults("n25", "0", getApplicationContext());
                        }
                        else {
                            messageText.setText("Not Available !");
                            setDefaults("n25", "0", getApplicationContext());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Opens HomeFeature instead of the default back action; super is not called, so this
        // activity is not finished and stays in the back stack.
        Intent intent1=new Intent(getApplicationContext(),HomeFeature.class);
        startActivity(intent1);
    }

    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network, which the check below turns into false.
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds one row per tutorial from the parallel arrays, showing an icon chosen from the file
     * extension and a play button for audio files.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (image_title.length);
        }

        @Override
        public Object getItem(int i) {
            // Row taps are not used; only the button in each row acts, so no item or id is needed
            // here.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // starts with default visibility.
            view = getLayoutInflater().inflate(R.layout.file_listview_new, null);
            TextView tv1 = (TextView) view.findViewById(R.id.text_file_new1);
            TextView tv2 = (TextView) view.findViewById(R.id.text_file_new2);
            TextView tv3 = (TextView) view.findViewById(R.id.text_file_new3);
            TextView tv4 = (TextView) view.findViewById(R.id.text_file_new4);
            TextView tv5 = (TextView) view.findViewById(R.id.text_file_new5);
            TextView tv6 = (TextView) view.findViewById(R.id.text_file_new6);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_file_new);
            ImageButton button = (ImageButton) view.findViewById(R.id.imagebutton);
            // position is final and captured, so each button opens tutorial_play with the entries
            // of its own row.
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), tutorial_play.class);
                            Bundle extras = new Bundle();
                            extras.putString("image_name", String.valueOf(image_name[position]));
                            extras.putString("image_path", String.valueOf(image_path[position]));
                            extras.putString("audio_name", String.valueOf(audio_name[position]));
                            extras.putString("audio_path", String.valueOf(audio_path[position]));
                            extras.putString("title", String.valueOf(image_title[position]));
                            extras.putString("title2", String.valueOf(image_description[position]));
                            i.putExtras(extras);
                            startActivity(i);
                        }
                    });
            tv1.setText(image_title[position]);
            tv2.setText(image_description[position]);
            tv3.setText(image_date[position]);
            tv4.setText(image_id[position]);
            tv5.setText(image_admin_id[position]);
            tv6.setText(image_section[position]);
            // Everything after the last dot counts as the extension: "notes.pdf" gives index 5
            // and "pdf", and "a.b.png" gives "png". A name with no dot gives -1, so the whole
            // name is compared.
            int pos_name=image_name[position].lastIndexOf('.');
            String ext1=image_name[position].substring(pos_name+1,image_name[position].length());
            // Same extension rule as above, applied to the audio file name.
            int pos_name2=audio_name[position].lastIndexOf('.');
            String ext2=audio_name[position].substring(pos_name2+1,audio_name[position].length());
            // Letter case is ignored, so "photo.JPG" yields "JPG", which matches "jpg" and shows
            // z_jpg.
            if(ext1.equalsIgnoreCase("png")|| ext1.equalsIgnoreCase("jpg")|| ext1.equalsIgnoreCase("jpeg")|| ext1.equalsIgnoreCase("gif")){
                imageView.setImageResource(R.drawable.z_jpg);
            }
            else if(ext1.equalsIgnoreCase("pdf")){
                imageView.setImageResource(R.drawable.z_pdf);
            }
            else if(ext1.equalsIgnoreCase("docx")||ext1.equalsIgnoreCase("doc")||ext1.equalsIgnoreCase("txt")){
                imageView.setImageResource(R.drawable.z_doc);
            }
            else if(ext1.equalsIgnoreCase("ppt")||ext1.equalsIgnoreCase("pptx")){
                imageView.setImageResource(R.drawable.z_ppt);
            }
            else if(ext1.equalsIgnoreCase("xls")||ext1.equalsIgnoreCase("xlsx")){
                imageView.setImageResource(R.drawable.z_xls);
            }
            else if(ext1.equalsIgnoreCase("apk")){
                imageView.setImageResource(R.drawable.softwareupdate);
            }
            else if(ext1.equalsIgnoreCase("mp4")||ext1.equalsIgnoreCase("3gp")||ext1.equalsIgnoreCase("avi")){
                imageView.setImageResource(R.drawable.z_mp4);
            }
            else if(ext1.equalsIgnoreCase("mp3")||ext1.equalsIgnoreCase("wav")||ext1.equalsIgnoreCase("ogg")||ext1.equalsIgnoreCase("wma")){
                imageView.setImageResource(R.drawable.z_mp3);
            }
            else{
                // An unlisted extension hides the icon; because rows are never reused, no later
                // row inherits this hidden state.
                imageView.setVisibility(View.INVISIBLE);
            }
            // The play button shows only for the listed audio extensions: "lesson.mp3" shows it,
            // while "lesson" has no dot, so the whole name is compared and the button is hidden.
            if(ext2.equalsIgnoreCase("mp3")||ext2.equalsIgnoreCase("wav")||ext2.equalsIgnoreCase("ogg")||ext2.equalsIgnoreCase("wma")){
                button.setImageResource(R.drawable.ic_menu_send);
            }
            else{
                button.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
