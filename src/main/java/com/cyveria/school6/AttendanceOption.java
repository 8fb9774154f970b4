/*
 * Fills in SchoolList's steps for attendance. It sends the attendance request and reads the
 * reply's attendanceinfo list, with one row per day showing date and status. After a load it sets
 * the stored counter n24 to "0".
 */
package com.cyveria.school6;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The student's attendance by day: a present day on green, an absent one on red. */
public class AttendanceOption extends SchoolList {

    String request() {
        return "attendance_android_student_100";
    }

    String listName() {
        return "attendanceinfo";
    }

    String counter() {
        return "n24";
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        mess1.setText(row.getString("date"));
        mess2.setText(row.getString("status"));
        // Only a status exactly equal to "Present" gets the green background, since the comparison
        // is case-sensitive; any other value, such as "present" or "Absent", gets red.
        linear.setBackgroundResource(row.getString("status").equals("Present") ? R.drawable.green_attendance : R.drawable.red_attendance);
    }
}
