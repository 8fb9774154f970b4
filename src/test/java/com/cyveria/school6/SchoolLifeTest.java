/*
 * Checks the calendar, attendance, contacts, siblings, a stored login that the server refuses, and
 * the web pages reached from the dashboard. Screens open through the SchoolTest helpers for a
 * logged-in student, and their rows are compared as text. List counters are checked to be reset.
 * Intents and WebView loads are read back through Robolectric shadows.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import java.util.Arrays;
import org.junit.Test;

/** The calendar, attendance, contacts, siblings, the web pages and the developer's page. */
public class SchoolLifeTest extends SchoolTest {

    @Test
    public void calendarListsTheSchoolsEvents() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n28", "3", app);
        calender_view calendar = fromDashboard(R.id.calenderBtn, calender_view.class);
        // All three events are listed, and the first row carries the title, the date and the
        // description.
        assertEquals(3, ((ListView) calendar.findViewById(R.id.listNew)).getCount());
        assertEquals(Arrays.asList("Christmas holiday", "2026-12-25", "The school is closed."), texts(row(calendar, 0)));
        assertEquals("0", HomeFeature.getDefaults("n28", app));
    }

    @Test
    public void attendanceShowsPresentDaysOnGreenAndAbsentOnRed() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n24", "3", app);
        AttendanceOption attendance = fromDashboard(R.id.attendanceBtn, AttendanceOption.class);
        // The row background follows the status: the green drawable for present and the red one
        // for absent.
        View present = row(attendance, 0);
        View absent = row(attendance, 1);
        assertEquals(Arrays.asList("2026-12-14", "Present"), texts(present));
        assertEquals(R.drawable.green_attendance, shadowOf(present.getBackground()).getCreatedFromResId());
        assertEquals(Arrays.asList("2026-12-15", "Absent"), texts(absent));
        assertEquals(R.drawable.red_attendance, shadowOf(absent.getBackground()).getCreatedFromResId());
        assertEquals("0", HomeFeature.getDefaults("n24", app));
    }

    @Test
    public void contactsListAndDialOnATap() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n26", "3", app);
        DynamicContact contacts = fromDashboard(R.id.contact, DynamicContact.class);
        assertEquals(Arrays.asList("Sunita Rao", "Principal", "02012345601"), texts(row(contacts, 0)));
        assertEquals("0", HomeFeature.getDefaults("n26", app));
        // Tapping a contact fires a dial intent with the number as a tel URI, so nothing is called
        // without the user.
        tapFirstRow(contacts);
        Intent dial = started().get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02012345601", dial.getDataString());
    }

    /**
     * Student 1001 has one sibling in the list. Student 1003 has none and sees only the
     * not-available text.
     */
    @Test
    public void siblingsAreTheStudentsWithTheSameParent() throws Exception {
        logIn("1001");
        Sibling_list siblings = loaded(Sibling_list.class);
        assertEquals(1, ((ListView) siblings.findViewById(R.id.listNew)).getCount());
        assertEquals(Arrays.asList("Kabir Verma", "V-B"), texts(row(siblings, 0)));

        logIn("1003");
        assertEquals(Arrays.asList("Not Available !"), texts(loaded(Sibling_list.class)));
    }

    /**
     * Changing the stored Pass makes the next server request fail, and that failure opens the
     * logout screen.
     */
    @Test
    public void aRefusedLoginOpensLogout() throws Exception {
        logIn("1001");
        SchoolActivity.setDefaults("Pass", "changed elsewhere", app);
        start(Sibling_list.class);
        waitUntil(() -> startedScreens().contains(logout.class.getName()));
    }

    @Test
    public void theWebPagesAndTheDevelopersPageOpenFromTheDashboard() throws Exception {
        logIn("1001");
        HomeFeature home = start(HomeFeature.class);
        started();
        click(home, R.id.website);
        WebView school = (WebView) start(website.class, started().get(0)).findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18086/demo", shadowOf(school).getLastLoadedUrl());

        // The drawer item is passed straight to the listener without opening the drawer.
        home.onNavigationItemSelected(((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_home));
        WebView maker = (WebView) start(iotsmarthub.class, started().get(0)).findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18086/", shadowOf(maker).getLastLoadedUrl());

        click(home, R.id.contact_developer);
        // The developer screen's only text is the address it was given.
        assertEquals(Arrays.asList("http://127.0.0.1:18086/"), texts(start(Developer.class, started().get(0))));
    }
}
