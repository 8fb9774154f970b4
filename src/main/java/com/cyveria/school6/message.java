/*
 * Lists the school's messages through SchoolList, from messageinfo, showing sender, role, date and
 * text in each row on a fixed background. An empty list shows "No Message!", and counter n1 is
 * reset after a load. A tap opens a dialog titled with the row's Type and showing its Data text.
 */
package com.cyveria.school6;

import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The school's messages to the student; a tap shows one whole. */
public class message extends SchoolList {

    String request() {
        return "message_android_student_100";
    }

    String listName() {
        return "messageinfo";
    }

    String counter() {
        return "n1";
    }

    String emptyText() {
        return "No Message!";
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        // For example, adminName "Admin" and adminRole "Principal" read "Admin (Principal)".
        mess1.setText(row.getString("adminName") + " (" + row.getString("adminRole") + ")");
        mess2.setText(row.getString("Date"));
        mess3.setText(row.getString("Data"));
        linear.setBackgroundResource(R.drawable.messagel2);
    }

    void onRowClick(JSONObject row) throws JSONException {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(row.getString("Type"));
        // The dialog shows the same Data text as the row's third line.
        builder.setMessage(row.getString("Data"));
        builder.create().show();
    }
}
