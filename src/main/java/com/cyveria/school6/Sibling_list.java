/*
 * Lists the student's siblings through SchoolList, from the siblinginfo list, showing name and
 * class in each row. Tapping a row does nothing.
 */
package com.cyveria.school6;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The student's brothers and sisters at the school. */
public class Sibling_list extends SchoolList {

    String request() {
        return "sibling_android_student_100";
    }

    String listName() {
        return "siblinginfo";
    }

    String counter() {
        // Null tells SchoolList to reset no stored counter for this list.
        return null;
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        mess1.setText(row.getString("name"));
        mess2.setText(row.getString("class"));
    }
}
