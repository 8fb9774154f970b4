/*
 * Fetches the signed-in student's document list from the school server, shows it as a searchable
 * list, and opens a player for a chosen entry. onCreate builds the form-encoded credentials in
 * Data and starts HttpGetRequest. Its background step sends them and returns the raw reply, or the
 * marker "zzz" when an I/O error occurs. onPostExecute either sends the user to login on an "Auth"
 * reply, or parses the JSON into nine parallel arrays, keeps copies of them and swaps in the
 * search layout. Each keystroke in the search box reorders the displayed arrays from those copies
 * and rebuilds CustomAdapter, which reads the displayed arrays by row position.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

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

public class Video_Lecture_Search extends AppCompatActivity {
    ListView listView;
    String Data = "";
    TextView messageText;
    /**
     * Parallel arrays holding the rows currently shown: index i in every array belongs to the same
     * entry, and CustomAdapter reads them by row position, so every write must touch all nine at
     * the same index.
     */
    String[] image_title, image_name, image_type, image_description, image_path, image_admin_id, image_date, image_id, image_section;
    /**
     * matchIndex and mismatchIndex are the write cursors of the search reorder, filling the
     * displayed arrays from the front and from the back.
     */
    int rowCount = 0, matchIndex = 0, mismatchIndex = 0;

    /**
     * Copies of the parsed arrays kept in server order; the search reads only from these, so
     * repeated reorders of the displayed arrays never lose or duplicate an entry.
     */
    String image_title2[];
    String image_name2[];
    String image_type2[];
    String image_description2[];
    String image_path2[];
    String image_admin_id2[];
    String image_date2[];
    String image_id2[];
    String image_section2[];


    //---------------------------------------Setsharedpreference--------------------------//
    public static void setDefaults(String key, String value, Context context) {
        // Writes a string to the app's default preferences; commit writes synchronously before
        // returning, and its result is not checked.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //---------------------------------------Getsharedpreference--------------------------//
    public static String getDefaults(String key, Context context) {
        // Returns "no value" when the key was never stored, so callers get a non-null string.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "no value");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video__lecture__search);

        messageText = (TextView) findViewById(R.id.textfileDisplay);
        // Credentials come from preferences; if none were saved, the text "no value" is encoded
        // and sent instead. type is fixed at 10. Data must be set before the task starts because
        // doInBackground reads this field.
        Data = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString())
                + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString()) +
                "&type=" + "10";
        HttpGetRequest getRequest = new HttpGetRequest();
        // The request runs off the main thread; the layout set above stays on screen until
        // onPostExecute replaces it.
        getRequest.execute();

    }

    /**
     * Performs the network call and builds the list UI; the SearchView callbacks below do nothing,
     * because filtering is driven by the EditText watcher set up in onPostExecute.
     */
    public class HttpGetRequest extends AsyncTask<Void, Void, String> implements SearchView.OnQueryTextListener {
        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        CustomAdapter customAdapter;

        @Override
        protected String doInBackground(Void... arg0) {
            //URL to get JSON Array
            String uri = getString(R.string.SearchWeb)+ getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/documentList_android_student_100";
            String resultString;
            HttpURLConnection httpURLConnection = null;
            try {
                // The address is the base string resource, then the stored school path, then a
                // fixed endpoint; with no stored path, "no value" ends up inside the URL.
                URL url = new URL(uri);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod(REQUEST_METHOD);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setDoInput(true);
                // Output is enabled so the credentials can be written as the request body; the
                // writer is flushed and closed before connect so the whole body is sent.
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // Request parameters
                bufferedWriter.write(Data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                httpURLConnection.connect();
                InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuilder sb = new StringBuilder();
                String line = "";

                // Lines are joined without separators, which does not affect JSON parsing because
                // line breaks there are only whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                bufferedReader.close();
                inputStreamReader.close();

                resultString = sb.toString();
            } catch (IOException e) {
                // On any I/O error the result becomes "zzz"; onPostExecute treats a reply starting
                // with "zz" as a failure and leaves the screen unchanged.
                resultString = "zzz";
                e.printStackTrace();
            }
            return resultString;


        }

        @Override
        protected void onPostExecute(String resultString) {
            // A reply beginning with "Auth" means the server refused the credentials: both stored
            // values are overwritten with "no" and the login screen is opened.
            if (resultString.startsWith("Auth")) {
                setDefaults("Id", "no", getApplicationContext());
                setDefaults("Pass", "no", getApplicationContext());

                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
                setContentView(R.layout.login);
            } else if (!resultString.startsWith("zz") && !resultString.equals("") && !resultString.equals(null)) {
                // Only non-failure, non-empty replies reach the parser; a reply that is not JSON
                // or lacks the noticeinfo array throws JSONException and leaves the loading layout
                // in place.
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    JSONArray jsonArray = jsonObject.getJSONArray("noticeinfo");
                    //converting them to string array

                    JSONObject jsonObj;


                    // The arrays are allocated only when there is at least one entry; an empty
                    // list keeps the first layout and shows "Not Available !" there instead.
                    if (jsonArray.length() > 0) {
                        image_title = new String[jsonArray.length()];
                        image_name = new String[jsonArray.length()];
                        image_type = new String[jsonArray.length()];
                        image_description = new String[jsonArray.length()];
                        image_path = new String[jsonArray.length()];
                        image_admin_id = new String[jsonArray.length()];
                        image_date = new String[jsonArray.length()];
                        image_id = new String[jsonArray.length()];
                        image_section = new String[jsonArray.length()];

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = jsonArray.getJSONObject(i);

                            // getString throws if any of the nine keys is missing from an entry,
                            // which aborts the whole parse rather than skipping that entry.
                            image_title[i] = jsonObj.getString("image_title");
                            image_name[i] = jsonObj.getString("image_name");
                            image_type[i] = jsonObj.getString("image_type");
                            image_description[i] = jsonObj.getString("image_description");
                            image_path[i] = jsonObj.getString("image_path");
                            image_admin_id[i] = jsonObj.getString("image_admin_id");
                            image_date[i] = jsonObj.getString("image_date");
                            image_id[i] = jsonObj.getString("image_id");
                            image_section[i] = jsonObj.getString("image_section");
                        }

                        // Replacing the layout discards the earlier views, so listView and the
                        // search box must be looked up after this call.
                        setContentView(R.layout.searchlist_with_search);


                        listView = (ListView) findViewById(R.id.listNew);

                        //-------------------------------------------listView Data---------------------------------------------------//

                        final EditText inputSearch = (EditText) findViewById(R.id.etSearch);

                        // The copies are taken once, before any filtering, so they keep server
                        // order; cloning an array makes a new array that shares the same strings.
                        image_name2 = image_name.clone();
                        image_type2 = image_type.clone();
                        image_description2 = image_description.clone();
                        image_path2 = image_path.clone();
                        image_admin_id2 = image_admin_id.clone();
                        image_date2 = image_date.clone();
                        image_id2 = image_id.clone();
                        image_title2 = image_title.clone();
                        image_section2 = image_section.clone();


                        inputSearch.addTextChangedListener(new TextWatcher() {


                            @Override
                            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                                // Matches move to the front, the rest fill from the back
                                matchIndex = 0;
                                // Example with five entries where only entries 1 and 3 match: they
                                // go to slots 0 and 1, while entries 0, 2 and 4 go to slots 4, 3
                                // and 2, so the shown order is 1, 3, 4, 2, 0. The cursors meet
                                // exactly when all entries are placed, so no slot is skipped or
                                // written twice.
                                mismatchIndex = image_admin_id2.length - 1;

                                for (int i = 0; i < image_admin_id2.length; i++) {

                                    // Matching is a case-insensitive substring test on title,
                                    // description, author id and date; an empty query is contained
                                    // in every string, so all entries match and server order comes
                                    // back.
                                    if (image_title2[i].toLowerCase().contains(cs.toString().toLowerCase()) ||
                                            image_description2[i].toLowerCase().contains(cs.toString().toLowerCase()) ||
                                            image_admin_id2[i].toLowerCase().contains(cs.toString().toLowerCase()) ||
                                            image_date2[i].toLowerCase().contains(cs.toString().toLowerCase())) {

                                        image_title[matchIndex] = image_title2[i];
                                        image_name[matchIndex] = image_name2[i];
                                        image_type[matchIndex] = image_type2[i];
                                        image_description[matchIndex] = image_description2[i];
                                        image_path[matchIndex] = image_path2[i];
                                        image_date[matchIndex] = image_date2[i];
                                        image_id[matchIndex] = image_id2[i];
                                        image_section[matchIndex] = image_section2[i];
                                        image_admin_id[matchIndex] = image_admin_id2[i];


                                        matchIndex++;
                                    } else {

                                        // Non-matching entries stay in the list below the matches,
                                        // in reverse of their server order; nothing is hidden.
                                        image_title[mismatchIndex] = image_title2[i];
                                        image_name[mismatchIndex] = image_name2[i];
                                        image_type[mismatchIndex] = image_type2[i];
                                        image_description[mismatchIndex] = image_description2[i];
                                        image_path[mismatchIndex] = image_path2[i];
                                        image_date[mismatchIndex] = image_date2[i];
                                        image_id[mismatchIndex] = image_id2[i];
                                        image_section[mismatchIndex] = image_section2[i];
                                        image_admin_id[mismatchIndex] = image_admin_id2[i];
                                        mismatchIndex--;
                                    }
                                }
                                // A new adapter is set after each reorder so the list redraws
                                // every row from the updated arrays.
                                CustomAdapter customAdapter1 = new CustomAdapter();
                                listView.setAdapter(customAdapter1);
                            }


                            @Override
                            public void beforeTextChanged(CharSequence arg0,
                                                          int arg1, int arg2, int arg3) {

                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {
                            }
                        });


                        // Initial adapter over the full list in server order.
                        customAdapter = new CustomAdapter();
                        listView.setAdapter(customAdapter);


                        //---------------------------------------------------onItemClickListener()------------------------------------------------------//


                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Row taps do nothing; playback starts only from the button inside
                            // each row.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            }


                        });
                    } else {

                        messageText.setText("Not Available !");

                    }
                    // Stores "0" under n14 once the reply has parsed, whether or not it had
                    // entries; a JSONException skips this step.
                    setDefaults("n14", "0", getApplicationContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }     // End Of PostExecute Method

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves query handling to the SearchView's default behaviour.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }


    /**
     * Serves one row per entry of the displayed arrays, so row count and positions follow the
     * latest search order.
     */
    class CustomAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Counts all entries, not only matches, because the search reorders rather than
            // removes rows.
            return image_title.length;

        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is provided; rows are read straight from the arrays by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int s_no, View view, ViewGroup viewGroup) {


            // A new row is inflated on every call and the recycled view argument is not used, so
            // each row's views and click listener are built fresh.
            final View view1 = getLayoutInflater().inflate(R.layout.file_listview_new, null);

            TextView text_title = (TextView) view1.findViewById(R.id.text_file_new1);
            final TextView text_description = (TextView) view1.findViewById(R.id.text_file_new2);
            TextView text_date = (TextView) view1.findViewById(R.id.text_file_new3);
            TextView text_id = (TextView) view1.findViewById(R.id.text_file_new4);
            TextView text_by = (TextView) view1.findViewById(R.id.text_file_new5);
            TextView text_section = (TextView) view1.findViewById(R.id.text_file_new6);

            ImageView imageView = (ImageView) view1.findViewById(R.id.imageview_file_new);


            ImageButton imageButton = (ImageButton) view1.findViewById(R.id.imagebutton);


            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read from the array when the button is pressed, using the
                    // position the row was built for.
                    Intent intent = new Intent(getApplicationContext(), Video_Lecture_Play.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("image_path", String.valueOf(image_path[s_no]));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            //setting title
            text_title.setText(image_title[s_no]);

            text_description.setText(image_description[s_no]);
            text_section.setText(image_section[s_no]);
            // lastIndexOf returns -1 for a name without a dot, so the substring below then yields
            // the whole name.
            int i = image_name[s_no].lastIndexOf('.');
            text_date.setText(image_date[s_no]);
            text_id.setText(image_id[s_no]);
            text_by.setText("By- " + image_admin_id[s_no]);


            // Example: "notes.PDF" has its dot at index 5, giving extension "PDF", which matches
            // the pdf branch because comparisons ignore case.
            String extension = image_name[s_no].substring(i + 1, image_name[s_no].length());
            // An extension outside all these groups leaves the image from the row layout
            // unchanged.
            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                imageView.setImageResource(R.drawable.z_jpg);
            } else if (extension.equalsIgnoreCase("pdf")) {
                imageView.setImageResource(R.drawable.z_pdf);
            } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("txt")) {
                imageView.setImageResource(R.drawable.z_doc);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                imageView.setImageResource(R.drawable.z_ppt);
            } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                imageView.setImageResource(R.drawable.z_xls);
            } else if (extension.equalsIgnoreCase("apk")) {
                imageView.setImageResource(R.drawable.softwareupdate);
            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi")) {
                imageView.setImageResource(R.drawable.z_mp4);

            } else if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("ogg") || extension.equalsIgnoreCase("wma")) {
                imageView.setImageResource(R.drawable.z_mp3);
            }
            return view1;
        }


    } //  CustomAdapter  .............................


    //--------------------------------------------onBackPressed------------------------------------------//

    @Override
    public void onBackPressed() {
        // Opens HomeFeature without calling super, so the back press does not finish this
        // activity.
        Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
        startActivity(intent);
    }


    //------------------------------------------isConnectingToInternet()--------------------------------//

    private boolean isConnectingToInternet() {

        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

}
