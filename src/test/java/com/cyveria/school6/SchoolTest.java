package com.cyveria.school6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.SchoolServer;

/** Runs each test against a fresh school server stand-in, as the app's host does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTest {
    SchoolServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(new File("stubs"));
        // The student has granted what HomeFeature asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        // The support FileProvider caches its paths in a static field, and each test has new folders.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What login stores for a student of the demo school. */
    void logIn(String id) {
        SchoolActivity.setDefaults("Id", id, app);
        SchoolActivity.setDefaults("Pass", "pass" + id, app);
        SchoolActivity.setDefaults("Rschoolpath", "demo", app);
        SchoolActivity.setDefaults("Rschoolname", "Green Valley Public School", app);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts a screen and waits until it shows its list, or a text in its place. */
    static <T extends Activity> T loaded(Class<T> screen) throws Exception {
        T list = start(screen);
        waitUntil(() -> list.findViewById(R.id.listNew) != null || !texts(list).isEmpty());
        return list;
    }

    /** Opens a screen from the dashboard's button. */
    static <T extends Activity> T fromDashboard(int button, Class<T> screen) throws Exception {
        HomeFeature home = start(HomeFeature.class);
        started();
        click(home, button);
        assertEquals(Arrays.asList(screen.getName()), startedScreens());
        return loaded(screen);
    }

    /** Runs the main looper until the condition holds, while the requests run on their threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The screens started since the last call, the first one first. */
    static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, intent);
        }
        return started;
    }

    /** The class names of the screens started since the last call. */
    static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent intent : started()) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
    }

    /** The shown list's row at a position, as its adapter makes it. */
    static View row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listNew);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the shown list's first row. */
    static void tapFirstRow(Activity screen) {
        ((ListView) screen.findViewById(R.id.listNew)).performItemClick(row(screen, 0), 0, 0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts that a screen shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }
}
