/*
 * Loads the signed-in student's profile from the school server and fills a screen of label and
 * value text views. onCreate binds fourteen text views, seven labels (key1 to key7) and seven
 * value fields, then starts HttpGetRequest. That task posts the stored id and password to the
 * profile page and returns the reply, or the sentinel "zzz" on I/O failure. onPostExecute sends an
 * "Auth" reply to logout, shows a toast and goes home on the sentinel, and otherwise parses the
 * first profile entry from JSON.
 */
package com.cyveria.school6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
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

public class profile extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    /**
     * The key views are labels filled only on a non-sentinel, non-"Auth" reply; the other views
     * receive the matching profile values.
     */
    TextView name,address,bloodgroup,dob,mobile,parent,classinfo,key1,key2,key3,key4,key5,key6,key7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        name = (TextView)findViewById(R.id.name);
        address = (TextView)findViewById(R.id.address);
        dob = (TextView)findViewById(R.id.dob);
        bloodgroup = (TextView)findViewById(R.id.bloodgroup);
        mobile = (TextView)findViewById(R.id.mobile);
        classinfo = (TextView)findViewById(R.id.classinfo);
        parent = (TextView)findViewById(R.id.parent);
        key1 = (TextView)findViewById(R.id.key1);
        key2 = (TextView)findViewById(R.id.key2);
        key3 = (TextView)findViewById(R.id.key3);
        key4 = (TextView)findViewById(R.id.key4);
        key5 = (TextView)findViewById(R.id.key5);
        key6 = (TextView)findViewById(R.id.key6);
        key7 = (TextView)findViewById(R.id.key7);



        // Views must be bound before this call because onPostExecute writes to them.
        new HttpGetRequest().execute();

    }

    /**
     * Keeps the default behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Commits synchronously to the default shared preferences, the same store the notice and query
     * screens use.
     */
    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Falls back to the literal "no value" for a missing key, and that text would then be sent as
     * the path or credential.
     */
    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "no value");
    }

    public class HttpGetRequest extends AsyncTask<Void, Void, String> {

        public static final String REQUEST_METHOD = "GET";
        /**
         * Both values are in milliseconds, so connecting and reading may each wait up to 15
         * seconds.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(Void... voids) {


            // Profile page route, appended after the base address and the stored school path.
            String stringUrl="/student/profile.jsp";
            // Sentinel kept when I/O fails; onPostExecute matches it by its "zz" prefix.
            String result = "zzz";
            String inputLine;
            try {
                //Create a URL object holding our url

                URL myUrl = new URL(getString(R.string.SearchWeb)+getDefaults("Rschoolpath",getApplicationContext()).toString()+stringUrl);
                // Form-encoded id and password; URLEncoder keeps & and = in the values from
                // breaking the parameter list.
                String param = "id="+ URLEncoder.encode(getDefaults("Id",getApplicationContext()).toString())
                        + "&pass="+URLEncoder.encode(getDefaults("Pass",getApplicationContext()).toString());


                HttpURLConnection connection =(HttpURLConnection)  myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                // Allows the body to be written, which must finish before the response stream is
                // read.
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                writer.write(param);

                writer.flush();
                writer.close();
                os.close();
                connection.connect();
                //Create a new InputStreamReader

                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while((inputLine = bufferedReader.readLine()) != null){
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                bufferedReader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            }
            catch(IOException e){
                // Any I/O failure, including a timeout, returns the "zzz" sentinel without
                // logging.
                return result;
            }
            return result;
        }

        protected void onPostExecute(String result){
            // An "Auth" reply sends the user to the logout screen.
            if(result.startsWith("Auth")){
                Intent intent = new Intent(getApplicationContext(),logout.class);
                startActivity(intent);

            }else if(result.startsWith("zz")){
                // On the failure sentinel, the toast is shown before the home screen opens.
                Toast.makeText(profile.this, "Check Network Connection!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(),HomeFeature.class);
                startActivity(intent);

            }else{

                // Labels are set before parsing, so they appear even if the JSON then fails.
                key1.setText("Name");
                key2.setText("Address");
                key3.setText("DOB");
                key4.setText("Parent");
                key5.setText("Mobile");
                key6.setText("BG");
                key7.setText("Class");

                try {
                    // Only the first object of the "profile" array is used. An empty array or a
                    // missing key throws JSONException, which leaves the values from the failing
                    // key onward unset.
                    JSONArray jsonarr = new JSONObject(result).getJSONArray("profile");

                    JSONObject jo = jsonarr.getJSONObject(0);

                    name.setText(jo.getString("name"));
                    address.setText(jo.getString("address"));
                    parent.setText(jo.getString("parent"));
                    bloodgroup.setText(jo.getString("bloodGroup"));
                    mobile.setText(jo.getString("mobile"));
                    dob.setText(jo.getString("birthday"));
                    classinfo.setText(jo.getString("class"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            super.onPostExecute(result);
        }
    }
}
