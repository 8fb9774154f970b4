/*
 * Shows a student's answers for one previous online exam, fetched from a school server and listed
 * question by question. onCreate reads the result id from the launching intent, starts
 * HttpGetRequest and shows a progress dialog. The background step sends the stored id, password
 * and result id and returns the raw reply text. onPostExecute then either sends the user to login,
 * shows a toast or alert, or fills nine parallel arrays from the JSON and binds them to a ListView
 * through CustomAdapter. The adapter reads those arrays by row position, so it must only be
 * attached after they are filled.
 */
package com.cyveria.school6;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class Online_Exam_Previous2 extends AppCompatActivity {
    /**
     * Parallel per-question arrays: index i in each one describes question i, and all are sized
     * from the same JSON array length in onPostExecute.
     */
    String[] questions, correctOptions, answerNotes, selectedOptions, marksObtained, option1,option2,option3,option4;
    /**
     * URL-encoded request body, rebuilt on each background run.
     */
    String Data = "";
    ProgressDialog pDialog;
    /**
     * Result id sent to the server as result_id; it stays empty if the activity was started
     * without extras.
     */
    String resultID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online__exam__previous2);
        // Created here so onPostExecute can dismiss it in every branch.
        pDialog = new ProgressDialog(this);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The result id arrives under the extra key "ex_enroll"; getCharSequence returns null
            // when that key is absent, and toString would then throw.
            resultID = extras.getCharSequence("ex_enroll").toString();

            // The task starts before the dialog is shown, but its result is delivered on the UI
            // thread after onCreate returns, so the dismiss in onPostExecute always follows this
            // show.
            new HttpGetRequest().execute();
            pDialog.setTitle("Wait");
            pDialog.setMessage("Searching...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }
    }

    /**
     * Shows a non-cancelable alert using x as its title, and leaves this screen once the user
     * presses Yes.
     */
    public void alertMessage2(String x) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Online_Exam_Previous2.this);
        builder1.setTitle(x + " ");
        builder1.setMessage("")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Closes the activity after the dialog is cancelled, returning to the
                        // previous screen.
                        onBackPressed();

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /*_________________Save to default shared preferences ______________________*/
    public static void setDefaults(String key, String value, Context context) {
        // commit writes synchronously, so a following getDefaults sees the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static String getDefaults(String key, Context context) {
        // Returns the literal "no value" when the key was never stored, which would then be sent
        // to the server as is.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "no value");
    }

    // custom adapter
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Row count equals the number of questions parsed from the reply.
            return questions.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // a fresh row is inflated every time, so no backgrounds carry over from recycled rows
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.online_exam_answer_list, null);

            TextView text0 = (TextView) convertView.findViewById(R.id.text0);
            TextView text1 = (TextView) convertView.findViewById(R.id.text1);
            TextView text2 = (TextView) convertView.findViewById(R.id.text2);
            TextView text3 = (TextView) convertView.findViewById(R.id.text3);
            TextView text4 = (TextView) convertView.findViewById(R.id.text4);
            TextView text5 = (TextView) convertView.findViewById(R.id.text5);
            TextView text6 = (TextView) convertView.findViewById(R.id.text6);
            TextView text7 = (TextView) convertView.findViewById(R.id.qtype);
            TextView text8 = (TextView) convertView.findViewById(R.id.marksobtain);
            ImageView image = (ImageView) convertView.findViewById(R.id.imageShow);

            text0.setText(String.valueOf(position + 1) + ".");
            text1.setText(questions[position].trim().toString());
            text2.setText(option1[position].toString());
            text3.setText(option2[position].toString());
            text4.setText(option3[position].toString());
            text5.setText(option4[position].toString());
            text6.setText(answerNotes[position].toString());
            text8.setText(marksObtained[position].toString());
            // A selected option of "0" marks the question as unattempted, and the marks badge
            // keeps its default background.
            if(selectedOptions[position].toString().equalsIgnoreCase("0")){
                image.setImageResource(R.drawable.s_unattempt);
                text7.setText("Unattempted");

            }
            else if (correctOptions[position].toString().equalsIgnoreCase(selectedOptions[position].toString())) {
                image.setImageResource(R.drawable.s_correct);
                text8.setBackgroundResource(R.drawable.green_attendance);
                text7.setText("Correct");
            } else {
                image.setImageResource(R.drawable.s_incorrect);
                text8.setBackgroundResource(R.drawable.red_attendance);
                text7.setText("Incorrect");
            }
            // The selected option's row is painted red first. "0" matches no case, so an
            // unattempted question gets no red option. The value must be an integer string,
            // because Integer.parseInt throws otherwise.
            switch (Integer.parseInt(selectedOptions[position])){
                case 1:text2.setBackgroundResource(R.drawable.red_attendance);break;
                case 2:text3.setBackgroundResource(R.drawable.red_attendance);break;
                case 3:text4.setBackgroundResource(R.drawable.red_attendance);break;
                case 4:text5.setBackgroundResource(R.drawable.red_attendance);break;
            }
            // The correct option is painted green after the red step, so a right answer ends up
            // green only. Example: selected 2 and correct 3 turn text3 red and text4 green, while
            // selected 3 and correct 3 turn text4 red and then green.
            switch (Integer.parseInt(correctOptions[position])){
                case 1:text2.setBackgroundResource(R.drawable.green_attendance);break;
                case 2:text3.setBackgroundResource(R.drawable.green_attendance);break;
                case 3:text4.setBackgroundResource(R.drawable.green_attendance);break;
                case 4:text5.setBackgroundResource(R.drawable.green_attendance);break;
            }


            return convertView;
        }

        @Override
        public Object getItem(int arg0) {
            // Rows carry no item object or id; all row data comes straight from the arrays by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }





    public class HttpGetRequest extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so each allows 15 seconds.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(Void... arg0) {
            String result;
            String inputLine;
            // Server address: a base from string resources, then the stored school path, then a
            // fixed endpoint path.
            String stringUrl = getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/postExamResult_android_student_100";
            // Each value is URL-encoded before joining, so characters such as & or = inside the
            // password cannot split the form fields.
            Data = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString())
                    + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString())
                    + "&result_id=" + URLEncoder.encode(resultID);


            try {
                //Create a URL object holding our url
                URL myUrl = new URL(stringUrl);
                //Create a connection
                HttpURLConnection connection = (HttpURLConnection)
                        myUrl.openConnection();
                //Set methods and timeouts
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                // Output is enabled so the form body can be written to the request stream below.
                connection.setDoOutput(true);

                //Write the request parameters
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Data);
                writer.flush();
                // The body is written and closed before the response is read. The response stream
                // is opened only after this point.
                writer.close();
                os.close();
                connection.connect();


                InputStreamReader streamReader = new
                        InputStreamReader(connection.getInputStream());
                //Create a new buffered reader and String Builder
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                //Check if the line we are reading is not null
                while ((inputLine = reader.readLine()) != null) {
                    // readLine strips line breaks, so the reply is joined into one line. JSON
                    // parsing is unaffected by this.
                    stringBuilder.append(inputLine);
                }
                //Close our InputStream and Buffered reader
                reader.close();
                streamReader.close();
                //Set our result equal to our stringBuilder
                result = stringBuilder.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // Sentinel for any I/O failure. onPostExecute recognises it through its "zz"
                // prefix check.
                result = "zzz";
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // Branch order matters: a reply starting with "Auth" clears the saved credentials and
            // opens login before any other check runs.
            if (result.startsWith("Auth")) {
                // Stores "no" instead of removing the keys, so later reads get "no" rather than
                // the "no value" default.
                setDefaults("Id", "no", getApplicationContext());
                setDefaults("Pass", "no", getApplicationContext());
                Intent refr = new Intent(getApplicationContext(), login.class);
                startActivity(refr);
                setContentView(R.layout.login);

            }
            else if (result.startsWith("zz")) {
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(getApplicationContext(), "Check Network Connection!", duration);
                toast.show();

            }
            else if (result.startsWith("error")) {
                // The message text starts at index 8, and replies of 9 characters or fewer get a
                // generic alert. For a 20-character reply, characters 8 to 19 are checked and then
                // shown.
                if (result.length() > 9) {
                    // A message starting with "Authentication" is treated like an auth failure:
                    // credentials are reset and login is opened.
                    if (result.substring(8, result.length()).startsWith("Authentication")) {
                        setDefaults("Id", "no", getApplicationContext());
                        setDefaults("Pass", "no", getApplicationContext());
                        Intent refr = new Intent(getApplicationContext(), login.class);
                        startActivity(refr);
                    } else {
                        alertMessage2(result.substring(8, result.length()));
                    }
                } else
                    alertMessage2("Error!!!");
            }
            else if (!result.equals("") && !result.equals(null)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Getting JSON Array node
                    JSONArray info = jsonObj.getJSONArray("online_exam");

                    // All nine arrays are allocated here with the same length, which keeps every
                    // index valid across the arrays inside getView.
                    if (info.length() > 0) {
                        questions= new String [info.length()];
                        option1= new String [info.length()];
                        option2= new String [info.length()];
                        option3= new String [info.length()];
                        option4= new String [info.length()];
                        correctOptions= new String [info.length()];
                        answerNotes= new String [info.length()];
                        selectedOptions= new String [info.length()];
                        marksObtained= new String [info.length()];

                        for (int i = 0; i < info.length(); i++) {
                            JSONObject c = info.getJSONObject(i);
                            /* {t1=q_name, t2=opt1, t3=opt2, t4=opt3, t5=opt4, t6=correct_option, t7=a_note,t8=student_selected_option,t9= marksObtained,} */

                            questions[i] = c.getString("t1");
                            option1[i] = c.getString("t2");
                            option2[i] = c.getString("t3");
                            option3[i] = c.getString("t4");
                            option4[i] = c.getString("t5");
                            correctOptions[i] = c.getString("t6");
                            answerNotes[i] = c.getString("t7");
                            selectedOptions[i] = c.getString("t8");
                            marksObtained[i] = c.getString("t9");
                        }
                        // The list layout replaces the activity's content view only after every
                        // array is filled, and then the adapter is attached.
                        setContentView(R.layout.searchlinklist);

                        ListView list = (ListView) findViewById(R.id.listNew);
                        list.setAdapter(new CustomAdapter());
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Tapping a row does nothing.
                            public void onItemClick(AdapterView<?> parent, View view, final int posit, long id) {

                            }
                        });

                    } else
                        setContentView(R.layout.empty_data);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            } else {
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(getApplicationContext(), "Check Network Connection!", duration);
                toast.show();
            }
            // Runs after every branch, including auth redirects and parse failures, so the
            // progress dialog never stays open.
            pDialog.dismiss();
        }

    }


}
