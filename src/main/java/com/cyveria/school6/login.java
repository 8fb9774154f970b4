/*
 * A login form that sends the typed id and password to the login request at the SearchWeb address,
 * with no school path, since none is stored yet. On success it stores the id, password, school
 * path, school name and the student's name, which studentRequest and credentials() read later. It
 * then opens HomeFeature and closes itself. An Auth reply is shown as a toast, and a failed
 * request gets a network toast.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs the student in: the school's server names the student and the school. */
public class login extends SchoolActivity {
    EditText userId, password;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userId = (EditText) findViewById(R.id.userId);
        password = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so spaces around the id or password are never sent or
                // stored.
                final String id = userId.getText().toString().trim();
                final String pass = password.getText().toString().trim();
                if (id.isEmpty() || pass.isEmpty()) {
                    Toast.makeText(login.this, "  Error! Please fill all Fields Correctly  ", Toast.LENGTH_LONG).show();
                } else if (!isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled while the request runs, so repeated taps cannot
                    // send parallel logins. It is enabled again first thing in onPostExecute,
                    // whatever the reply.
                    loginButton.setEnabled(false);
                    // Unlike studentRequest, this address has no stored Rschoolpath between
                    // SearchWeb and the request's path.
                    new HttpGetRequest(getString(R.string.SearchWeb) + "app/android/student/login_android_student_100",
                            "id=" + URLEncoder.encode(id) + "&pass=" + URLEncoder.encode(pass)) {
                        @Override
                        protected void onPostExecute(String result) {
                            loginButton.setEnabled(true);
                            if (result.startsWith("Auth")) {
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                            } else if (result.startsWith("zz")) {
                                Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // Only the first entry of the login array is read. A reply
                                    // that is not this JSON throws here, before anything is
                                    // stored.
                                    JSONObject jo = new JSONObject(result).getJSONArray("login").getJSONObject(0);
                                    // Id and Pass are written before the reply's fields are read,
                                    // so a reply missing schoolPath still leaves them stored.
                                    setDefaults("Id", id, getApplicationContext());
                                    setDefaults("Pass", pass, getApplicationContext());
                                    setDefaults("Rschoolpath", jo.getString("schoolPath"), getApplicationContext());
                                    setDefaults("Rschoolname", jo.getString("schoolName"), getApplicationContext());
                                    setDefaults("welcomeName", jo.getString("name"), getApplicationContext());
                                    startActivity(new Intent(getApplicationContext(), HomeFeature.class));
                                    // Finishing removes the login screen, so Back from HomeFeature
                                    // does not return to it.
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.execute();
                }
            }
        });
    }
}
