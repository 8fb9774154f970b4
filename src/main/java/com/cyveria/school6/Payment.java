/*
 * When the screen opens, it fetches the fee still due and keeps it in remain. The Pay button sends
 * that amount with the stored credentials to the payment request and shows the server's reply as
 * text. The two requests run independently, so Pay sends whatever remain holds at the moment of
 * the tap.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/** Online payment: the fee still due, and a Pay button that hands it to the payment gateway. */
public class Payment extends SchoolActivity {
    TextView payDue, payAnswer;
    /**
     * Stays "" until the fee reply is parsed, so pressing Pay before that sends an empty amount.
     */
    String remain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        payDue = (TextView) findViewById(R.id.payDue);
        payAnswer = (TextView) findViewById(R.id.payAnswer);
        // Stored counter n22 is reset to "0" as soon as the screen opens, before any request.
        setDefaults("n22", "0", getApplicationContext());
        findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, a tap only shows the toast and sends nothing.
                if (!isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                new HttpGetRequest(studentRequest("payment_android_student_010"), credentials() + "&amount=" + URLEncoder.encode(remain)) {
                    @Override
                    protected void onPostExecute(String result) {
                        if (result.startsWith("Auth")) {
                            startActivity(new Intent(getApplicationContext(), logout.class));
                        } else if (result.startsWith("zz")) {
                            Toast.makeText(getApplicationContext(), "Check Network Connection!", Toast.LENGTH_LONG).show();
                        } else {
                            // Any reply other than Auth or a failed request is shown as it came in
                            // payAnswer.
                            payAnswer.setText(result);
                        }
                    }
                }.execute();
            }
        });
        new HttpGetRequest(studentRequest("feeAmount_android_student_100"), credentials()) {
            @Override
            protected void onPostExecute(String result) {
                // leftOnFailure leaves the screen on an Auth or failed reply; only other replies
                // are parsed.
                if (!leftOnFailure(result)) {
                    try {
                        // Only the first entry of Student_Fee_info is read. An empty array or a
                        // missing key throws JSONException, which is logged and leaves remain and
                        // payDue unchanged.
                        remain = new JSONObject(result).getJSONArray("Student_Fee_info").getJSONObject(0).getString("remain");
                        payDue.setText("Fee due: " + remain);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
