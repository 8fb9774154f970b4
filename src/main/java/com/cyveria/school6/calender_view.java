/*
 * Lists the school calendar's events through SchoolList, from the calenderinfo list, with title,
 * date and details in each row. After a load it resets counter n28 to "0".
 */
package com.cyveria.school6;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The school calendar's events. */
public class calender_view extends SchoolList {

    String request() {
        return "calender_android_student_100";
    }

    String listName() {
        return "calenderinfo";
    }

    String counter() {
        return "n28";
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        mess1.setText(row.getString("title"));
        mess2.setText(row.getString("date"));
        mess3.setText(row.getString("details"));
    }
}
