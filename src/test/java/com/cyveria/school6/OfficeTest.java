/*
 * Tests the notice and message lists, the profile, the fee amount, online payment and the query
 * form. Most screens are opened from the dashboard with fromDashboard, and their rows are compared
 * with texts. The new-item counter behind each screen is checked to be reset to "0" after it
 * opens. assertDialogShowsWhole taps the first row and reads the dialog's title and message, which
 * shows that a row opens its full text.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Notices, messages, the profile, the fee, online payment and queries. */
public class OfficeTest extends SchoolTest {

    /**
     * The title is found by the appcompat alertTitle id, so this only works for a support
     * AlertDialog.
     */
    static void assertDialogShowsWhole(Activity list, String title, String text) {
        tapFirstRow(list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noticesListAndShowWhole() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n2", "2", app);
        // A row shows sender with role, date and time, and the text. A student with no notices
        // sees only "No Notice!".
        notice list = fromDashboard(R.id.noticeBtn, notice.class);
        assertEquals(Arrays.asList("Sunita Rao (Principal)", "2026-12-10  09:30:00", "The school is closed on 25 December for Christmas."),
                texts(row(list, 0)));
        assertEquals("0", HomeFeature.getDefaults("n2", app));
        assertDialogShowsWhole(list, "Holiday", "The school is closed on 25 December for Christmas.");

        logIn("1003");
        assertEquals(Arrays.asList("No Notice!"), texts(loaded(notice.class)));
    }

    @Test
    public void messagesListAndShowWhole() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n1", "2", app);
        message list = fromDashboard(R.id.message, message.class);
        // The count is read from the ListView adapter, so it covers both messages even if a row is
        // off screen.
        assertEquals(2, ((ListView) list.findViewById(R.id.listNew)).getCount());
        assertEquals(Arrays.asList("Anil Kumar (Teacher)", "2026-12-14 15:20:00", "Please bring your maths notebook tomorrow."),
                texts(row(list, 0)));
        assertEquals("0", HomeFeature.getDefaults("n1", app));
        assertDialogShowsWhole(list, "Homework", "Please bring your maths notebook tomorrow.");

        logIn("1003");
        assertEquals(Arrays.asList("No Message!"), texts(loaded(message.class)));
    }

    @Test
    public void profileShowsTheDetailsUnderTheirLabels() throws Exception {
        logIn("1001");
        profile details = fromDashboard(R.id.profile, profile.class);
        assertEquals(Arrays.asList("Name", "Asha Verma", "Address", "12 Park Road, Pune", "DOB", "2012-04-12", "Parent", "Ravi Verma",
                "Mobile", "9876500001", "BG", "B+", "Class", "VIII-A"), texts(details));
    }

    /**
     * Fee, paid and balance appear in that order, with the balance as the difference: 15000 -
     * 12000 = 3000.
     */
    @Test
    public void feeAmountIsComputedFromFeesAndPayments() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n4", "1", app);
        feeOption option = fromDashboard(R.id.fee, feeOption.class);
        assertEquals("0", HomeFeature.getDefaults("n4", app));
        click(option, R.id.optionBtn);
        assertEquals(Arrays.asList(amount.class.getName()), startedScreens());
        amount fee = loaded(amount.class);
        assertEquals(Arrays.asList("15000", "12000", "3000"), texts(fee));
    }

    /**
     * The payment screen shows the same 3000 as due, and paying returns the gateway's not-received
     * answer. The amount screen afterwards shows unchanged figures, so an unpaid attempt records
     * nothing.
     */
    @Test
    public void onlinePaymentShowsTheDueAmountAndTheGatewaysUnpaidAnswer() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n22", "1", app);
        Payment payment = fromDashboard(R.id.onlinePayment, Payment.class);
        TextView due = (TextView) payment.findViewById(R.id.payDue);
        waitUntil(() -> due.getText().length() > 0);
        assertEquals("Fee due: 3000", due.getText().toString());
        assertEquals("0", HomeFeature.getDefaults("n22", app));
        click(payment, R.id.payBtn);
        TextView answer = (TextView) payment.findViewById(R.id.payAnswer);
        waitUntil(() -> answer.getText().length() > 0);
        assertEquals("Payment not completed: the payment gateway has not received the amount", answer.getText().toString());
        assertEquals(Arrays.asList("15000", "12000", "3000"), texts(loaded(amount.class)));
    }

    /**
     * An empty form is refused on the device. Each spinner type is then sent once with its own
     * message. After the sent dialog is confirmed, the text is cleared, the spinner goes back to
     * position 0 and the button is enabled again.
     */
    @Test
    public void aQueryOfEachTypeIsStoredAndTheFormResets() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n23", "1", app);
        queryOption option = fromDashboard(R.id.queryBtn, queryOption.class);
        assertEquals("0", HomeFeature.getDefaults("n23", app));
        click(option, R.id.optionBtn);
        assertEquals(Arrays.asList(queryAdd.class.getName()), startedScreens());
        queryAdd query = start(queryAdd.class);
        click(query, R.id.submitBtn);
        assertEquals("  Error! Please fill all Fields Correctly  ", toast());

        Spinner types = (Spinner) query.findViewById(R.id.querySpinner);
        for (int type = 0; type < types.getCount(); type++) {
            types.setSelection(type);
            type(query, R.id.queryMessage, "Question " + type);
            click(query, R.id.submitBtn);
            // Submission answers asynchronously, so the test waits until a support AlertDialog is
            // the latest dialog and is showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
            sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets any work queued by the button run before the form is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", ((TextView) query.findViewById(R.id.queryMessage)).getText().toString());
            assertEquals(0, types.getSelectedItemPosition());
            assertTrue(query.findViewById(R.id.submitBtn).isEnabled());
        }
        // One stored query per spinner type gives nine. In each stored entry, index 1 holds the
        // type label and index 2 the message.
        assertEquals(9, server.queries.size());
        assertEquals("Other Activity", server.queries.get(8)[1]);
        assertEquals("Question 8", server.queries.get(8)[2]);
    }
}
