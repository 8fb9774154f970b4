/*
 * Fetches the signed-in student's notices from the school server and shows them as a list. Tapping
 * a row opens that notice's full text in a dialog. onCreate loads a layout with a single text view
 * and starts HttpGetRequest, whose background step posts the stored id and password to the notice
 * endpoint and returns the raw reply, or the sentinel "zzz" on an I/O error. onPostExecute sends
 * an "Auth" reply to logout and the sentinel to the home screen. Any other reply is parsed as JSON
 * into five parallel arrays that CustomAdapter and the click listener read by the same position.
 */
package com.cyveria.school6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class notice extends AppCompatActivity {
    /**
     * Shows status text from show1 and belongs to the layout loaded in onCreate.
     */
    TextView messageText;
    /**
     * Parallel arrays filled from the JSON notices, where index i in every array belongs to the
     * same notice. All five are sized together from the array length, so the adapter and the click
     * listener can share one position.
     */
    String[] mess_admin;
    String[] mess_data;
    String[] mess_date;
    String[] mess_role;
    String[] mess_type;
    /**
     * Buffer for the status text. Only the empty-list case adds to it, and it is cleared after
     * each display so a later run does not repeat the message.
     */
    String show1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice);
        messageText = (TextView) findViewById(R.id.noticsShow);
        // The request runs off the main thread, and the views are touched again only in
        // onPostExecute, which runs on the main thread.
        new HttpGetRequest().execute();
    }


    /**
     * Shows a plain dialog with no buttons. The list click uses it to show a notice's type as the
     * title and its full text as the body.
     */
    private void displayMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * Opens the home screen without calling the default back handling, so the back press itself
     * does not finish this activity.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeFeature.class));
    }

    /**
     * Writes a string to the app's default shared preferences. commit() writes synchronously, so
     * the value is stored before the method returns.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads a string from the default shared preferences and returns the literal "no value" when
     * the key is absent. Callers use the result for the server path and credentials without
     * checking for that fallback.
     */
    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                key, "no value");
    }

    // Async API Call
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so connecting and reading may each wait up to 15
         * seconds before an IOException.
         */
        public static final int CONNECTION_TIMEOUT = 15000;
        public static final int READ_TIMEOUT = 15000;

        protected String doInBackground(Void... params) {
            // Sentinel returned when any I/O step fails; onPostExecute recognises it by its "zz"
            // prefix.
            String result = "zzz";
            try {
                // The endpoint is the SearchWeb string resource, followed by the school path
                // stored under "Rschoolpath", followed by the fixed notice route.
                URL url = new URL(getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/notice_android_student_100");

                // Form-encoded body built from the stored id and password. URLEncoder escapes
                // characters such as & and = so they cannot split the parameters.
                String param = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString()) + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                // Lets the parameters be written as the request body, and the body is written and
                // closed before the response stream is opened.
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(param);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                connection.connect();
                InputStreamReader inputReader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputReader);
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators because readLine drops line endings, which
                // the JSON parser does not need.
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                inputReader.close();
                result = stringBuilder.toString();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
        }

        protected void onPostExecute(String result) {


            // A reply starting with "Auth" sends the user to the logout screen instead of parsing
            // notices.
            if (result.startsWith("Auth")) {
                Intent intent = new Intent(getApplicationContext(), logout.class);
                startActivity(intent);
            } else if (result.startsWith("zz")) {
                Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent);
            } else {

                try {
                    // Expects an object whose "noticeinfo" array holds one object per notice. A
                    // missing key or malformed text throws JSONException, which is caught below.
                    JSONArray jsonarr = new JSONObject(result).getJSONArray("noticeinfo");
                    mess_admin = new String[jsonarr.length()];
                    mess_data = new String[jsonarr.length()];
                    mess_date = new String[jsonarr.length()];
                    mess_role = new String[jsonarr.length()];
                    mess_type = new String[jsonarr.length()];

                    if (jsonarr.length() > 0) {
                        for (int i = 0; i < jsonarr.length(); i++) {

                            JSONObject jo = jsonarr.getJSONObject(i);

                            // getString throws if any of the five keys is absent, which abandons
                            // the loop with the arrays only partly filled and the list never
                            // shown.
                            mess_type[i] = jo.getString("Type");
                            mess_data[i] = jo.getString("Data");
                            mess_role[i] = jo.getString("adminRole");
                            mess_date[i] = jo.getString("Date");
                            mess_admin[i] = jo.getString("adminName");
                        }
                        // The layout is swapped for the list layout only when notices exist, so
                        // the list view has to be looked up after this call.
                        setContentView(R.layout.searchlinklist);
                        ListView table_list = (ListView) findViewById(R.id.listNew);
                        CustomAdapter adapter = new CustomAdapter();
                        table_list.setAdapter(adapter);
                        // Stores "0" under "n2" once notices are read; the empty branch writes the
                        // same value.
                        setDefaults("n2", "0", getApplicationContext());

                        table_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes the same parallel arrays the adapter draws
                                // from, so the dialog matches the tapped row.
                                displayMessage(mess_type[position], mess_data[position]);
                            }
                        });
                    } else {
                        // With an empty array the list layout is never loaded, so this message
                        // appears in the original text view.
                        show1 += "No Notice!";
                        setDefaults("n2", "0", getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also runs after a JSONException, when show1 is still empty and the text view is
                // cleared.
                messageText.setText(show1);
                show1 = "";
            }
        }
    }

    /**
     * Adapter over the parallel notice arrays. getCount uses the length of mess_role, which equals
     * the other lengths because all five arrays are sized together.
     */
    class CustomAdapter extends BaseAdapter {
        public int getCount() {
            return mess_role.length;
        }

        /**
         * No item objects or ids are offered; rows are built straight from the arrays by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.list_view_message, null);
            TextView mess1 = (TextView) view.findViewById(R.id.text_mess1);
            TextView mess2 = (TextView) view.findViewById(R.id.text_mess2);
            TextView mess3 = (TextView) view.findViewById(R.id.text_mess3);
            LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.linear2);

            mess1.setText(mess_admin[position] + " (" + mess_role[position] + ")");
            // Splits the date after its first 11 characters and rejoins the two parts with a
            // space, so "abcdefghijklmn" becomes "abcdefghijk lmn". A value shorter than 11
            // characters makes substring throw.
            mess2.setText(mess_date[position].substring(0, 11) + " " + mess_date[position].substring(11, mess_date[position].length()));
            mess3.setText(mess_data[position]);
            // Every row gets the same background drawable.
            messageLayout.setBackgroundResource(R.drawable.messagel2);

            return view;
        }
    }


}
