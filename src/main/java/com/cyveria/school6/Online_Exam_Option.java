/*
 * Lists the student's online exams through SchoolList, from the online_exam list, and resets
 * counter n13 after a load. Field t4 decides each row. When it is empty the exam is not taken, and
 * a tap opens Online_Exam_Test. Otherwise a tap opens the result screen Online_Exam_Previous2.
 */
package com.cyveria.school6;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/** The student's online exams: one not taken starts, one taken shows its result. */
public class Online_Exam_Option extends SchoolList {

    String request() {
        return "onlineExam_android_student_100";
    }

    String listName() {
        return "online_exam";
    }

    String counter() {
        return "n13";
    }

    void showRow(JSONObject row, TextView mess1, TextView mess2, TextView mess3, LinearLayout linear) throws JSONException {
        mess1.setText(row.getString("t2"));
        // t3 is shown as minutes, so "30" reads "30 Min", and the same value is passed on as
        // ex_time.
        mess2.setText(row.getString("t3") + " Min");
        mess3.setText(row.getString("t4").isEmpty() ? "Start test" : "Taken: see result");
    }

    void onRowClick(JSONObject row) throws JSONException {
        Intent intent;
        if (row.getString("t4").isEmpty()) {
            intent = new Intent(getApplicationContext(), Online_Exam_Test.class);
            // Both branches use the key ex_enroll: t1 for a new test, t4 for a past result.
            intent.putExtra("ex_enroll", row.getString("t1"));
            intent.putExtra("ex_time", row.getString("t3"));
        } else {
            intent = new Intent(getApplicationContext(), Online_Exam_Previous2.class);
            intent.putExtra("ex_enroll", row.getString("t4"));
        }
        startActivity(intent);
    }
}
