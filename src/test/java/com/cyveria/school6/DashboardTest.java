/*
 * Drives the login screen, the dashboard and the password screen through Robolectric against the
 * test server held by SchoolTest. The tests check toasts, stored preferences, started intents and
 * posted notifications. Each test logs a student in first, then starts screens directly and
 * asserts on what they show or launch. server.stop() is used to exercise the paths taken when
 * there is no network. Results that arrive off the main thread are awaited with waitUntil before
 * any assertion reads them.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log in, log out, the password, and the dashboard's own jobs. */
public class DashboardTest extends SchoolTest {

    /**
     * The three attempts run in order on one login screen. A missing password is refused on the
     * device with a toast. A wrong one reaches the server and leaves the stored Id at its default.
     * The right one finishes the screen.
     */
    @Test
    public void logInShowsTheSchoolAndTheStudentAndRefusesAWrongPassword() throws Exception {
        login screen = start(login.class);
        type(screen, R.id.userId, "1001");
        click(screen, R.id.loginButton);
        // Only the user id is filled, so the check fails before any request and the toast is read
        // at once without waiting.
        assertEquals("  Error! Please fill all Fields Correctly  ", toast());

        type(screen, R.id.password, "wrong");
        click(screen, R.id.loginButton);
        waitUntil(() -> toast().startsWith("Auth"));
        // "no value" is what getDefaults returns for an Id that was never stored, so the refused
        // password saved nothing.
        assertEquals("no value", SchoolActivity.getDefaults("Id", app));

        type(screen, R.id.password, "pass1001");
        click(screen, R.id.loginButton);
        // Finishing is the sign of a good login; the intent it fired is then used to start the
        // dashboard the way the app would.
        waitUntil(screen::isFinishing);
        HomeFeature home = start(HomeFeature.class, started().get(0));
        assertEquals("Green Valley Public School", ((TextView) home.findViewById(R.id.schoolNameText)).getText().toString());
        assertEquals(" Asha Verma", ((TextView) home.findViewById(R.id.textView16)).getText().toString());
    }

    /**
     * The server is stopped before the screen opens, so the login fails with the network toast and
     * the screen stays open.
     */
    @Test
    public void logInWithoutTheServerSaysSo() throws Exception {
        server.stop();
        login screen = start(login.class);
        type(screen, R.id.userId, "1001");
        type(screen, R.id.password, "pass1001");
        click(screen, R.id.loginButton);
        waitUntil(() -> "Check Network Connection!".equals(toast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * The first refresh finds two new messages and two new assignments but no fee, and posts one
     * notification. A fresh dashboard shows the stored message count without refreshing. A second
     * refresh finds nothing new, so the notification total stays at 1.
     */
    @Test
    public void refreshCountsNewItemsOnceAndKeepsThemForTheNextStart() throws Exception {
        logIn("1001");
        HomeFeature home = start(HomeFeature.class);
        click(home, R.id.refreshBtn);
        TextView messages = (TextView) home.findViewById(R.id.fabMessage);
        waitUntil(() -> messages.getVisibility() == View.VISIBLE);
        assertEquals("2", messages.getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.fabAssign)).getText().toString());
        // With no new fee, the fee badge stays hidden rather than showing a zero.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fabFee).getVisibility());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        HomeFeature next = start(HomeFeature.class);
        assertEquals("2", ((TextView) next.findViewById(R.id.fabMessage)).getText().toString());
        click(next, R.id.refreshBtn);
        waitUntil(() -> "No New Notification !!".equals(toast()));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * Student 1002 has an overdue fee, so each guarded button shows an alert instead of opening
     * its screen. Student 1001 passes the same check and reaches the screens.
     */
    @Test
    public void accountCheckStopsOnlyTheStudentWithAnOverdueFee() throws Exception {
        // A fixed device id lets the test confirm that the account check sends it to the server
        // for this student.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-7");
        logIn("1002");
        HomeFeature.setDefaults("mainfunctionCheck2", "off", app);
        HomeFeature home = start(HomeFeature.class);
        // The check counts as done once al_me_show leaves "no"; for the student without a fee
        // block it ends empty.
        waitUntil(() -> !HomeFeature.getDefaults("al_me_show", app).equals("no"));
        assertEquals("phone-7", server.deviceIds.get("1002"));
        // The list of started intents is taken and thrown away, so the emptiness check after the
        // loop sees only what the clicks started.
        started();
        // All four guarded buttons are tried, and each must show the overdue text and open
        // nothing.
        for (int button : new int[]{R.id.noticeBtn, R.id.assignmentBtn, R.id.onlinetest, R.id.circularBtn}) {
            click(home, button);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("Rs 5000 is overdue"));
            alert.dismiss();
        }
        assertTrue(started().isEmpty());

        logIn("1001");
        HomeFeature.setDefaults("mainfunctionCheck2", "off", app);
        HomeFeature other = start(HomeFeature.class);
        waitUntil(() -> HomeFeature.getDefaults("al_me_show", app).isEmpty());
        started();
        click(other, R.id.noticeBtn);
        click(other, R.id.onlinetest);
        // Both buttons open their own screens, in click order, once no fee block applies.
        assertEquals(Arrays.asList(notice.class.getName(), Online_Exam_Option.class.getName()), startedScreens());
    }

    /**
     * The menu items are used in sequence on the screens they lead to: change password, Hindi,
     * English, then logout.
     */
    @Test
    public void optionsMenuLogsOutChangesThePasswordAndTheLanguage() throws Exception {
        logIn("1001");
        HomeFeature home = start(HomeFeature.class);
        started();
        shadowOf(home).clickMenuItem(R.id.action_changePass);
        assertEquals(Arrays.asList(Change_Password.class.getName()), startedScreens());

        shadowOf(home).clickMenuItem(R.id.action_Hindi);
        // Choosing Hindi stores "hi" as languagePreference, finishes the dashboard and relaunches
        // it through the intent it fired.
        assertTrue(home.isFinishing());
        Intent hindi = started().get(0);
        assertEquals("hi", HomeFeature.getDefaults("languagePreference", app));
        HomeFeature inHindi = start(HomeFeature.class, hindi);
        // The relaunched dashboard shows the Hindi label, so the stored preference is applied when
        // the dashboard starts.
        assertTrue(texts(inHindi).contains("प्रोफ़ाइल"));

        shadowOf(inHindi).clickMenuItem(R.id.action_English);
        HomeFeature inEnglish = start(HomeFeature.class, started().get(0));
        assertTrue(texts(inEnglish).contains("Profile"));

        // Logout opens the logout screen, which resets Id and Pass to "no", finishes itself and
        // sends the user back to login.
        shadowOf(inEnglish).clickMenuItem(R.id.action_Logout);
        logout out = start(logout.class, started().get(0));
        assertTrue(out.isFinishing());
        assertEquals("no", SchoolActivity.getDefaults("Id", app));
        assertEquals("no", SchoolActivity.getDefaults("Pass", app));
        assertEquals(Arrays.asList(login.class.getName()), startedScreens());
    }

    /**
     * A mismatch between the new passwords is caught on the device with a toast. A matching pair
     * changes the password both on the server and in the stored Pass. After that, the old password
     * is refused.
     */
    @Test
    public void changePasswordChecksTheFieldsAndChangesItOnTheServer() throws Exception {
        logIn("1001");
        Change_Password screen = start(Change_Password.class);
        type(screen, R.id.oldPassword, "pass1001");
        type(screen, R.id.newPassword, "river42");
        type(screen, R.id.repeatPassword, "river43");
        click(screen, R.id.changeButton);
        assertEquals("The new passwords do not match", toast());

        type(screen, R.id.repeatPassword, "river42");
        click(screen, R.id.changeButton);
        waitUntil(screen::isFinishing);
        assertEquals("Password changed", toast());
        assertEquals("river42", SchoolActivity.getDefaults("Pass", app));
        // The profile loads with the new stored password, which shows the server accepted the
        // change.
        profile details = start(profile.class);
        waitUntil(() -> ((TextView) details.findViewById(R.id.name)).getText().toString().equals("Asha Verma"));

        // Sending the old password after the change is refused by the server, and that refusal
        // leads to the logout screen.
        Change_Password again = start(Change_Password.class);
        type(again, R.id.oldPassword, "pass1001");
        type(again, R.id.newPassword, "x");
        type(again, R.id.repeatPassword, "x");
        click(again, R.id.changeButton);
        waitUntil(() -> startedScreens().contains(logout.class.getName()));
    }

    /**
     * Back on the dashboard asks before exiting. Each drawer item then opens its own screen in
     * menu order, and the web account item fires a browser view intent instead of opening a
     * screen.
     */
    @Test
    public void backAsksBeforeExitAndTheDrawerOpensItsScreens() throws Exception {
        logIn("1001");
        HomeFeature home = start(HomeFeature.class);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit Application?", ((TextView) exit.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        exit.dismiss();

        started();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_tools, R.id.nav_call, R.id.nav_send, R.id.nav_child};
        for (int item : items) {
            // Items are passed straight to the listener, so the drawer never has to be opened.
            home.onNavigationItemSelected(drawer.findItem(item));
        }
        // The started screens must match the drawer items one for one and in the same order.
        assertEquals(Arrays.asList(iotsmarthub.class.getName(), FileDownloadAll.class.getName(), Online_Exam_Option.class.getName(),
                Video_Lecture_Search.class.getName(), DynamicContact.class.getName(), Payment.class.getName(),
                Sibling_list.class.getName()), startedScreens());
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_webacc));
        Intent browser = started().get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18086/demo/index.stu", browser.getDataString());
    }
}
