/*
 * Loads the student's fee totals from the school server and shows them in three text views.
 * onCreate binds the views and starts HttpGetRequest. Its background step posts the stored
 * credentials and returns the raw reply, or "zzz" when an I/O error occurs. onPostExecute routes
 * an "Auth" reply to logout and a failed or empty reply to HomeFeature. Otherwise it parses
 * Student_Fee_info into show1 to show3 before writing them to the views.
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

public class amount extends AppCompatActivity {

    /**
     * t1 to t3 show the total, paid and remaining amounts, taken from show1 to show3.
     */
    TextView t1,t2,t3;
    String show1="",show2="",show3="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount);
        t1 = (TextView) findViewById(R.id.text2);
        t2 = (TextView) findViewById(R.id.text4);
        t3 = (TextView) findViewById(R.id.text6);

        HttpGetRequest getRequest = new HttpGetRequest();
        getRequest.execute();

    }


    //--------------------------------------------onBackPressed------------------------------------------//


    @Override
    public void onBackPressed() {

        // Back opens the fee options screen without calling super, so this activity is not
        // finished.
        Intent intent = new Intent(getApplicationContext(), feeOption.class);
        startActivity(intent);

    }






    //----------------------------AsyncTask<Void, Void, String>----------------------------------------//
    public class HttpGetRequest extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;


        @Override
        protected String doInBackground(Void... arg0) {
            // Built from the base string resource, the stored school path and a fixed endpoint.
            String uri = getString(R.string.SearchWeb)+ getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/feeAmount_android_student_100";

            // Credentials are URL-encoded; if none are stored, "no value" is sent for each.
            String Data= "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString())+
                    "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString());

            String resultString;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(uri);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod(REQUEST_METHOD);
                httpURLConnection.setReadTimeout(READ_TIMEOUT);
                httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                httpURLConnection.setDoInput(true);
                // Output is enabled so the credentials go out as the request body, which is
                // flushed and closed before connect.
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
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                inputStreamReader.close();
                resultString = stringBuilder.toString();
            } catch (IOException e) {
                // Any I/O error becomes "zzz", which onPostExecute matches with startsWith("zz").
                resultString = "zzz";
                e.printStackTrace();
            }
            return resultString;
        }

        @Override
        protected void onPostExecute(String resultString) {
            // Checked in this order: "Auth" means rejected credentials and leads to logout, then
            // "zz" means the request failed.
            if (resultString.startsWith("Auth")){
                Intent intent = new Intent(getApplicationContext(), logout.class);
                startActivity(intent);
            }
            else if (resultString.startsWith("zz")){
                Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent);

            }
            else if (!resultString.equals("") && !resultString.equals(null)) {

                try {

                    JSONObject jsonObject = new JSONObject(resultString);
                    JSONArray jsonArray = jsonObject.getJSONArray("Student_Fee_info");

                    JSONObject jsonObj;


                    if (jsonArray.length() > 0) {



                        // Each entry overwrites the previous one, so with two entries the second
                        // entry's total, paid and remain values are shown.
                        for (int i=0;i<jsonArray.length();i++) {
                            jsonObj = jsonArray.getJSONObject(i);

                            show1 = jsonObj.getString("total");
                            show2 = jsonObj.getString("paid");
                            show3 = jsonObj.getString("remain");
                        }
                    }
                    else {
                        // An empty array shows "Unknown" in all three views.
                        show1 = "Unknown" ;
                        show2 = "Unknown" ;
                        show3 = "Unknown" ;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, showing whatever was assigned before it, or
                // empty strings if nothing was.
                t1.setText(show1);
                t2.setText(show2);
                t3.setText(show3);
                // Resetting to empty keeps a later failed parse from showing these old amounts.
                show1="";show2="";show3="";

            } else {


                Intent intent = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent);

            } // Else of resultstring

        }     // End Of PostExecute Method

    }



    //---------------------------------------Setsharedpreference--------------------------//

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning; its result is ignored.
        editor.commit();
    }

    //---------------------------------------Getsharedpreference--------------------------//

    public static String getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing keys return "no value" rather than null.
        return preferences.getString(key, "no value");
    }


}
