/*
 * A form that checks the three password fields on the device, then sends the stored id, the old
 * password and the new one to the server's change request. A reply starting with "Data" counts as
 * success: the new password replaces the stored Pass, which credentials() reads for later
 * requests, and the screen closes. An Auth reply opens logout, and a failed request gets a network
 * toast. Any other reply is shown as it came.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

/** Changes the student's password on the school's server, and the stored one with it. */
public class Change_Password extends SchoolActivity {
    EditText oldPassword, newPassword, repeatPassword;
    Button changeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        repeatPassword = (EditText) findViewById(R.id.repeatPassword);
        changeButton = (Button) findViewById(R.id.changeButton);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is trimmed before the checks, so a field holding only spaces counts
                // as empty and surrounding spaces never reach the server.
                String pass = oldPassword.getText().toString().trim();
                final String newPass = newPassword.getText().toString().trim();
                if (pass.isEmpty() || newPass.isEmpty() || repeatPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Change_Password.this, "  Error! Please fill all Fields Correctly  ", Toast.LENGTH_LONG).show();
                } else if (!newPass.equals(repeatPassword.getText().toString().trim())) {
                    Toast.makeText(Change_Password.this, "The new passwords do not match", Toast.LENGTH_LONG).show();
                } else if (!isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // The id comes from the stored preferences, not from the form; each value is
                    // URL-encoded so that a character such as & or = cannot split the parameters.
                    new HttpGetRequest(studentRequest("changePassword_android_student_010"),
                            "id=" + URLEncoder.encode(getDefaults("Id", getApplicationContext())) + "&pass=" + URLEncoder.encode(pass)
                                    + "&newPass=" + URLEncoder.encode(newPass)) {
                        @Override
                        protected void onPostExecute(String result) {
                            if (result.startsWith("Data")) {
                                // The new password is stored only after the server confirms;
                                // without this, later requests would send the old password and get
                                // Auth replies.
                                setDefaults("Pass", newPass, getApplicationContext());
                                Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_LONG).show();
                                finish();
                            } else if (result.startsWith("Auth")) {
                                startActivity(new Intent(getApplicationContext(), logout.class));
                            } else if (result.startsWith("zz")) {
                                Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                }
            }
        });
    }
}
