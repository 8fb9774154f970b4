/*
 * Covers the exam list, taking a timed test, submitting it by button or by timeout, running
 * without the server, and reviewing a submitted result. exam starts the test screen with an exam
 * id and a time in minutes as string extras, then waits for the loading dialog to close. answer
 * checks an option and presses a navigation button. btn1 goes back, btn2 goes forward, btn3 clears
 * the choice and btn4 submits. The review grid holds buttons whose view ids are the question
 * numbers.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;

/** The online exams: the list, taking a timed test, and reviewing a result. */
public class ExamTest extends SchoolTest {

    /**
     * The extras are strings, as the list screen sends them. The return waits until pDialog is
     * gone, so the questions are loaded before any assertion.
     */
    Online_Exam_Test exam(String id, String minutes) throws Exception {
        Intent intent = new Intent(app, Online_Exam_Test.class);
        intent.putExtra("ex_enroll", id);
        intent.putExtra("ex_time", minutes);
        Online_Exam_Test exam = start(Online_Exam_Test.class, intent);
        waitUntil(() -> !exam.pDialog.isShowing());
        return exam;
    }

    static String shown(Online_Exam_Test exam, int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    /**
     * option counts from 1, so it is reduced by one to get the child index in the radio group.
     */
    static void answer(Online_Exam_Test exam, int option, int button) {
        ((RadioButton) ((RadioGroup) exam.findViewById(R.id.groupradio)).getChildAt(option - 1)).setChecked(true);
        click(exam, button);
    }

    /**
     * Each row shows title, minutes and start text. Tapping the first row passes exam id "1" and
     * time "10" as string extras.
     */
    @Test
    public void theListShowsEachExamWithItsState() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n13", "2", app);
        Online_Exam_Option list = loaded(Online_Exam_Option.class);
        assertEquals(Arrays.asList("Science quiz", "10 Min", "Start test"), texts(row(list, 0)));
        assertEquals(Arrays.asList("Quick maths", "1 Min", "Start test"), texts(row(list, 1)));
        assertEquals("0", HomeFeature.getDefaults("n13", app));
        started();
        tapFirstRow(list);
        Intent test = started().get(0);
        assertEquals(Online_Exam_Test.class.getName(), test.getComponent().getClassName());
        assertEquals("1", test.getStringExtra("ex_enroll"));
        assertEquals("10", test.getStringExtra("ex_time"));

        logIn("1003");
        assertEquals(Arrays.asList("Not Available !"), texts(loaded(Online_Exam_Option.class)));
    }

    /**
     * Trace of exam 1, which has six questions. Q1 gets option 2, then btn2 moves to q2. Q2 gets
     * option 4, then btn1 returns to q1, which still holds 2. btn3 clears q1. btn2 returns to q2,
     * still on 4. Q2 then gets 3, and btn2 moves on to q3.
     */
    @Test
    public void takingATestMovesBetweenQuestionsReviewsAndSubmits() throws Exception {
        logIn("1001");
        Online_Exam_Test exam = exam("1", "10");
        assertEquals("Which gas do plants take in to make food?", shown(exam, R.id.question));
        assertEquals("2", shown(exam, R.id.marksinfo));
        answer(exam, 2, R.id.btn2);
        assertEquals("2.", shown(exam, R.id.text0));
        assertEquals("Which part of the plant makes food?", shown(exam, R.id.question));
        answer(exam, 4, R.id.btn1);
        assertEquals("1.", shown(exam, R.id.text0));
        assertTrue(((RadioButton) exam.findViewById(R.id.radia_id2)).isChecked());
        click(exam, R.id.btn3);
        assertEquals(-1, ((RadioGroup) exam.findViewById(R.id.groupradio)).getCheckedRadioButtonId());
        click(exam, R.id.btn2);
        assertTrue(((RadioButton) exam.findViewById(R.id.radia_id4)).isChecked());
        answer(exam, 3, R.id.btn2);
        assertEquals("3.", shown(exam, R.id.text0));

        // In the review grid, the visited but unanswered questions 1 and 3 show the unattempted
        // background. The answered question 2 shows the attempted one, and question 4, never
        // visited, shows the blank one.
        click(exam, R.id.view_re);
        LinearLayout grid = (LinearLayout) exam.findViewById(R.id.linear);
        int[] colours = {R.drawable.s_response_unattempt, R.drawable.s_response_attempt, R.drawable.s_response_unattempt,
                R.drawable.s_response_blank};
        for (int question = 1; question <= 4; question++) {
            View button = exam.findViewById(question);
            assertEquals(colours[question - 1], shadowOf(button.getBackground()).getCreatedFromResId());
        }
        assertEquals(View.INVISIBLE, ((LinearLayout) grid.getChildAt(1)).getChildAt(1).getVisibility());
        // View id 6 jumps to the last question, where the submit button btn4 becomes visible.
        click(exam, 6);
        assertEquals("6.", shown(exam, R.id.text0));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.btn4).getVisibility());
        answer(exam, 1, R.id.btn4);
        // Questions 2 and 6 were answered, giving 2 attempted and 4 unattempted of 6. The server's
        // reply then reports how many were correct.
        assertEquals("Attempted:      2\nUnattempted:   4\nTotal:      6", shown(exam, R.id.textResult));
        waitUntil(() -> "Data stored: 2 of 6 correct".equals(toast()));
    }

    /**
     * Exam 2 runs for one minute, so idling the main looper for 61 s passes the deadline. The test
     * then submits by itself with the one answer given.
     */
    @Test
    public void theTestSubmitsItselfWhenTheTimeRunsOut() throws Exception {
        logIn("1001");
        Online_Exam_Test exam = exam("2", "1");
        answer(exam, 2, R.id.btn2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Attempted:      1\nUnattempted:   1\nTotal:      2", shown(exam, R.id.textResult));
        waitUntil(() -> "Data stored: 1 of 2 correct".equals(toast()));
    }

    /**
     * The server is stopped after the questions load, so submitting returns to the dashboard with
     * the not-stored toast. A test opened while the server is down shows only the not-available
     * text, and its timer running out changes nothing.
     */
    @Test
    public void withoutTheServerATestSaysSoAndItsTimeRunsOutQuietly() throws Exception {
        logIn("1001");
        Online_Exam_Test exam = exam("2", "1");
        server.stop();
        answer(exam, 2, R.id.btn2);
        click(exam, R.id.btn4);
        waitUntil(() -> startedScreens().contains(HomeFeature.class.getName()));
        assertEquals("Result not stored! Check Network Connection!", toast());

        Online_Exam_Test unloaded = exam("2", "1");
        assertEquals(Arrays.asList("Not Available !"), texts(unloaded));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList("Not Available !"), texts(unloaded));
    }

    /**
     * Q1 gets option 1, which is wrong, and q2 gets option 3, which is right. The test then jumps
     * to question 6 and submits. The list afterwards marks the exam as taken, and tapping the row
     * opens its result screen.
     */
    @Test
    public void aSubmittedTestShowsAsTakenWithEachAnswerMarked() throws Exception {
        logIn("1001");
        Online_Exam_Test exam = exam("1", "10");
        answer(exam, 1, R.id.btn2);
        answer(exam, 3, R.id.btn2);
        click(exam, R.id.view_re);
        click(exam, 6);
        click(exam, R.id.btn4);
        waitUntil(() -> String.valueOf(toast()).startsWith("Data"));

        Online_Exam_Option list = loaded(Online_Exam_Option.class);
        assertEquals("Taken: see result", text(row(list, 0), R.id.text_mess3));
        started();
        tapFirstRow(list);
        Online_Exam_Previous2 result = start(Online_Exam_Previous2.class, started().get(0));
        // The result list is built after a response, so the test waits for listNew to exist.
        waitUntil(() -> result.findViewById(R.id.listNew) != null);
        View wrong = row(result, 0);
        View right = row(result, 1);
        assertEquals("Incorrect", text(wrong, R.id.qtype));
        assertEquals("0", text(wrong, R.id.marksobtain));
        // On the wrong answer's row, one option is marked with the red drawable and another with
        // the green one.
        assertEquals(R.drawable.red_attendance, shadowOf(wrong.findViewById(R.id.text2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.green_attendance, shadowOf(wrong.findViewById(R.id.text3).getBackground()).getCreatedFromResId());
        assertEquals("Correct", text(right, R.id.qtype));
        assertEquals("2", text(right, R.id.marksobtain));
        assertEquals("Unattempted", text(row(result, 5), R.id.qtype));
    }
}
