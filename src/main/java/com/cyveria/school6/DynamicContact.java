/*
 * Lists the school's contacts through SchoolList, from the contactinfo list, with name, post and
 * phone in each row. After a load it resets counter n26 to "0". A tap passes that row's phone to
 * the dialler.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The school's contacts; a tap opens the dialler with the number. */
public class DynamicContact extends SchoolList {

    String request() {
        return "contact_android_student_100";
    }

    String listName() {
        return "contactinfo";
    }

    String counter() {
        return "n26";
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        mess1.setText(row.getString("name"));
        mess2.setText(row.getString("post"));
        mess3.setText(row.getString("phone"));
    }

    void onRowClick(JSONObject row) throws JSONException {
        // ACTION_DIAL opens the dialler with the number filled in; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + row.getString("phone"))));
    }
}
