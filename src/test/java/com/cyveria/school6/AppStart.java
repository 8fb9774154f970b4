package com.cyveria.school6;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, which the README's start command runs: the school server stand-in, then the
 * launcher HomeFeature in Robolectric, then the screen that it opens. What each screen shows goes
 * to target/screens/: its texts, and a picture where Robolectric's native graphics draw one.
 */
@RunWith(AppStart.Runner.class)
public class AppStart extends SchoolTest {
    static final boolean DRAWN = System.getProperty("os.arch").matches("amd64|x86_64");

    /** Robolectric's native graphics run on Linux on x86_64 only. */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (DRAWN) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        Activity home = start(HomeFeature.class);
        show("1-HomeFeature", home);
        Intent next = started().get(0);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show("2-" + screen.getSimpleName(), Robolectric.buildActivity(screen, next).setup().get());
    }

    static void show(String name, Activity activity) throws Exception {
        File folder = new File("target/screens");
        folder.mkdirs();
        String texts = String.join("\n", texts(activity));
        System.out.println("== " + name + "\n" + texts);
        Files.write(new File(folder, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        if (DRAWN) {
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
