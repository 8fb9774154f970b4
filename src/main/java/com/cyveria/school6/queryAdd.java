/*
 * Lets a student write a query, choose its category from a spinner and send it to the school
 * server. The submit listener checks for an active network and a non-empty message, then encodes
 * the stored id and password with the text and category into the Data field. It then starts
 * HttpGetRequest, shows a progress dialog and disables the button. The task posts Data to the
 * query endpoint and returns the reply or "zzz", and onPostExecute acts on the reply's prefix,
 * dismisses the dialog and re-enables the button. A reply starting with "Data" counts as success
 * and offers to clear the form through resetFields.
 */
package com.cyveria.school6;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class queryAdd extends AppCompatActivity {

    /**
     * Form body built on the main thread and read by doInBackground. It is assigned before
     * execute, so the task sends the query that was just entered.
     */
    String Data;
    EditText queryMessage;
    TextView greenText, redText;
    Spinner querySpinner;
    Button submitBtn, reset;
    /**
     * Created once and reused for each submission; it is shown after the task starts and dismissed
     * in onPostExecute.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_add);

        queryMessage = (EditText) findViewById(R.id.queryMessage);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        reset = (Button) findViewById(R.id.resetBtn);
        greenText = (TextView) findViewById(R.id.cGreenText);
        redText = (TextView) findViewById(R.id.cRedText);
        pDialog = new ProgressDialog(this);
        // The spinner must be filled before the submit listener reads its selection.
        addItemOnSpinner();
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFields();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network check runs first, so a tap while offline shows a toast and never
                // starts a request.
                if (isConnectingToInternet()) {
                    String queryText = queryMessage.getText().toString().trim();

                    // The three checks are equivalent on the trimmed text, so a message of only
                    // whitespace is rejected too.
                    if (queryText.isEmpty() || queryText.length() == 0 || queryText.equals("")) {
                        Toast.makeText(queryAdd.this, "  Error! Please fill all Fields Correctly  ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // Only the query text uses the explicit UTF-8 overload, which is the call
                        // that declares UnsupportedEncodingException; the other values use the
                        // one-argument encode. String.valueOf turns a missing selection into
                        // "null".
                        Data = "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext()).toString()) + "&pass=" + URLEncoder.encode(getDefaults("Pass", getApplicationContext()).toString()) + "&queryText=" + URLEncoder.encode(queryMessage.getText().toString().trim(), "UTF-8") + "&queryType=" + URLEncoder.encode(String.valueOf(querySpinner.getSelectedItem()));
                        new HttpGetRequest().execute();
                        pDialog.setTitle("Wait");
                        pDialog.setMessage("Processing...");
                        pDialog.setIndeterminate(false);
                        pDialog.setCancelable(true);
                        pDialog.show();
                        // Disabling the button blocks a second submission while a request runs.
                        // onPostExecute or resetFields enables it again.
                        submitBtn.setEnabled(false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the category spinner with nine fixed labels, using one layout for both the closed view
     * and the drop-down. Position 0, "Exam", is the default that resetFields returns to.
     */
    void addItemOnSpinner() {
        this.querySpinner = (Spinner) findViewById(R.id.querySpinner);
        List<String> list = new ArrayList<>();
        list.add("Exam");
        list.add("Fee");
        list.add("Admission");
        list.add("Transport");
        list.add("Seminar");
        list.add("Sport");
        list.add("Holiday");
        list.add("Homework");
        list.add("Other Activity");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_layout, list);
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        this.querySpinner.setAdapter(adapter);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getDefaults(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "no value");
    }

    /**
     * Clears both status texts and the message, selects the first category and re-enables submit
     * so a new query can be sent.
     */
    public void resetFields() {
        this.redText.setText("");
        this.greenText.setText("");
        this.queryMessage.setText("");
        this.querySpinner.setSelection(0);
        this.submitBtn.setEnabled(true);
    }

    public void checkValueNotNull(EditText argText) {
        argText.getText().toString();
        alertMessage("Enrollment");
    }

    /**
     * Non-cancelable dialog titled with the given name followed by " field is Empty "; its only
     * button closes it.
     */
    public void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(message + " field is Empty ");
        alertDialogBuilder.setMessage("Click yes to enter value").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Success dialog that can be closed only with its button, which also resets the form.
     */
    public void alertMessage2(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(message + " Successfully Send ");
        alertDialogBuilder.setMessage("Click yes to enter new Query").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                resetFields();
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * A null NetworkInfo means there is no active network, and a network that is present but not
     * connected also gives false. This checks only the device's link, not whether the server is
     * reachable.
     */
    private boolean isConnectingToInternet() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public class HttpGetRequest extends AsyncTask<Void, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        public static final int CONNECTION_TIMEOUT = 15000;
        public static final int READ_TIMEOUT = 15000;

        protected String doInBackground(Void... arg0) {
            String result = "zzz";
            try {
                // Endpoint made from the SearchWeb resource, the stored school path and the fixed
                // query route.
                URL myUrl = new URL(getString(R.string.SearchWeb) + getDefaults("Rschoolpath", getApplicationContext()).toString() + "/app/android/student/queryPost_android_student_010");
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Sends the Data body prepared by the submit listener.
                writer.write(Data);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String inputLine = bufferedReader.readLine();
                    if (inputLine == null) {
                        break;
                    }
                    stringBuilder.append(inputLine);
                }
                bufferedReader.close();
                streamReader.close();
                return stringBuilder.toString();
            } catch (IOException e) {
                // Any I/O failure returns the "zzz" sentinel, which onPostExecute matches by its
                // "zz" prefix.
                return result;
            }
        }

        protected void onPostExecute(String result) {
            // An "Auth" reply sends the user to the logout screen.
            if (result.startsWith("Auth")) {
                Intent intent = new Intent(getApplicationContext(), logout.class);
                startActivity(intent);
            } else if (result.startsWith("zz")) {
                Intent intent2 = new Intent(getApplicationContext(), HomeFeature.class);
                startActivity(intent2);
            } else if (result.startsWith("Data")) {
                alertMessage2("Query");
            } else {
                // Any other reply is shown as-is in the red text, with the green text cleared.
                greenText.setText("");
                redText.setText(result);
            }
            // Runs after every branch, so the progress dialog closes and submit is enabled again
            // even after navigating to another screen.
            pDialog.dismiss();
            super.onPostExecute(result);
            submitBtn.setEnabled(true);
        }
    }
}
