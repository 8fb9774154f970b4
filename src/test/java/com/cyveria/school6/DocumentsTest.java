/*
 * Checks the document lists, search, downloading and opening a file, the video lecture list and
 * player, and the audio tutorial list and player. Each list is opened for a logged-in student, and
 * its rows are read through the SchoolTest helpers. The new-item counter behind each list is
 * checked to be reset to "0" once the list loads. The icon helper reads back the drawable a row's
 * file icon was created from, so file types are compared by resource id. Downloads are written to
 * external storage and opened through a content URI.
 */
package com.cyveria.school6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Documents, video lectures and audio tutorials. */
public class DocumentsTest extends SchoolTest {

    /**
     * Returns the resource id that Robolectric recorded when the row's icon drawable was created,
     * so tests compare ids rather than images.
     */
    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageview_file_new)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each dashboard button stores its own Filetype and opens the same list screen. The nine
     * buttons, types, counters, titles and icons are parallel arrays read at the same index.
     */
    @Test
    public void eachDocumentButtonListsItsTypeForTheStudent() throws Exception {
        logIn("1001");
        HomeFeature home = start(HomeFeature.class);
        started();
        int[] buttons = {R.id.assignmentBtn, R.id.galleryBtn, R.id.resultBtn, R.id.sportBtn, R.id.syllabusBtn, R.id.timeTablebtn,
                R.id.softwareupdateBtn, R.id.testSeries, R.id.roboticsBtn};
        String[] types = {"1", "3", "4", "5", "6", "7", "8", "9", "11"};
        String[] counters = {"n5", "n7", "n6", "n8", "n9", "n10", "n11", "n12", "n29"};
        String[] titles = {"Algebra worksheet", "Annual day", "Half-yearly result", "Sports day", "Science syllabus", "Class time table",
                "Geometry tool guide", "Maths test series 1", "Line follower robot"};
        int[] icons = {R.drawable.z_pdf, R.drawable.z_jpg, R.drawable.z_pdf, R.drawable.z_doc, R.drawable.z_pdf, R.drawable.z_jpg,
                R.drawable.z_doc, R.drawable.z_pdf, R.drawable.z_pdf};
        for (int i = 0; i < buttons.length; i++) {
            // The counter is set to a nonzero value first, so that its reset after loading can be
            // seen.
            HomeFeature.setDefaults(counters[i], "3", app);
            click(home, buttons[i]);
            assertEquals(Arrays.asList(FileDownloadAll.class.getName()), startedScreens());
            assertEquals(types[i], HomeFeature.getDefaults("Filetype", app));
            FileDownloadAll list = loaded(FileDownloadAll.class);
            assertEquals(titles[i], text(row(list, 0), R.id.text_file_new1));
            assertEquals(icons[i], icon(row(list, 0)));
            // Opening a list clears the new-item counter for that type.
            assertEquals("0", HomeFeature.getDefaults(counters[i], app));
        }

        // Circulars are reached through their own option screen, which sets Filetype "2" and
        // clears n3.
        circularOption circulars = start(circularOption.class);
        click(circulars, R.id.optionBtn);
        assertEquals("2", HomeFeature.getDefaults("Filetype", app));
        assertEquals(Arrays.asList(FileDownloadAll.class.getName()), startedScreens());
        assertEquals("Winter uniform", text(row(loaded(FileDownloadAll.class), 0), R.id.text_file_new1));
        assertEquals("0", HomeFeature.getDefaults("n3", app));
    }

    /**
     * A search keeps all rows but moves matches to the top: "river" lifts the essay above the
     * worksheet that was first. Student 1003 has no files of type 11, so that list shows only the
     * not-available text and still clears n29.
     */
    @Test
    public void searchMovesMatchesToTheTopAndNoneSaysNotAvailable() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("Filetype", "1", app);
        FileDownloadAll list = loaded(FileDownloadAll.class);
        assertEquals("Algebra worksheet", text(row(list, 0), R.id.text_file_new1));
        type(list, R.id.etSearch, "river");
        assertEquals("Essay on rivers", text(row(list, 0), R.id.text_file_new1));
        assertEquals("Algebra worksheet", text(row(list, 1), R.id.text_file_new1));

        logIn("1003");
        HomeFeature.setDefaults("Filetype", "11", app);
        HomeFeature.setDefaults("n29", "2", app);
        FileDownloadAll none = loaded(FileDownloadAll.class);
        assertEquals(Arrays.asList("Not Available !"), texts(none));
        assertEquals("0", HomeFeature.getDefaults("n29", app));
    }

    /**
     * The first tap downloads the file behind a progress dialog, saves it to external storage and
     * fires a view intent through the provider. With the server stopped, the same row opens again
     * from the saved copy. Another row fails and leaves no file behind.
     */
    @Test
    public void aRowDownloadsItsFileThenOpensItThroughTheFileProvider() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("Filetype", "1", app);
        FileDownloadAll list = loaded(FileDownloadAll.class);
        started();
        row(list, 0).findViewById(R.id.imagebutton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> !progress.isShowing());
        Intent view = started().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://in.iotsmarthub.student.provider/downloads/notes.pdf"), view.getData());
        // The read-grant flag is what lets the viewing app read the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "iotsmarthub/notes.pdf");
        // The saved file must match the stub byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/notes.pdf").toPath()), Files.readAllBytes(saved.toPath()));

        server.stop();
        row(list, 0).findViewById(R.id.imagebutton).performClick();
        // The file already on disk is reopened without a download, so the stopped server does not
        // matter.
        assertEquals(view.getData(), started().get(0).getData());
        row(list, 1).findViewById(R.id.imagebutton).performClick();
        waitUntil(() -> !progress.isShowing());
        // A failed download starts nothing.
        assertTrue(started().isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "iotsmarthub/essay.txt").exists());
    }

    /**
     * The video list shows the mp4 icon and clears n14. After a search, the first row's button
     * starts the player with the file path as the image_path extra. The player sets that path on
     * its VideoView and starts playing.
     */
    @Test
    public void videoLecturesListSearchAndPlay() throws Exception {
        logIn("1001");
        HomeFeature.setDefaults("n14", "2", app);
        Video_Lecture_Search list = loaded(Video_Lecture_Search.class);
        assertEquals("Photosynthesis", text(row(list, 0), R.id.text_file_new1));
        assertEquals(R.drawable.z_mp4, icon(row(list, 0)));
        assertEquals("0", HomeFeature.getDefaults("n14", app));
        type(list, R.id.etSearch, "fraction");
        started();
        row(list, 0).findViewById(R.id.imagebutton).performClick();
        Intent play = started().get(0);
        assertEquals("http://127.0.0.1:18086/demo/files/lesson.mp4", play.getStringExtra("image_path"));
        VideoView video = (VideoView) start(Video_Lecture_Play.class, play).findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:18086/demo/files/lesson.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    /**
     * Only audio rows show the play button; the other row keeps it invisible. The player loads and
     * plays, then shows Play again when paused. Destroying the activity releases the MediaPlayer.
     */
    @Test
    public void audioTutorialsShowPlayOnlyForAudioAndPlayIt() throws Exception {
        logIn("1001");
        tutorial_Search list = loaded(tutorial_Search.class);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imagebutton).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.imagebutton).getVisibility());
        started();
        row(list, 0).findViewById(R.id.imagebutton).performClick();
        Intent play = started().get(0);
        // Robolectric's MediaPlayer needs media info registered for a data source before it can
        // prepare it. The 2000 ms duration gives playback something to run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("audio_path")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityController<tutorial_play> controller = Robolectric.buildActivity(tutorial_play.class, play).setup();
        tutorial_play player = controller.get();
        // Playback and the tutorial image both load asynchronously, so the test waits for both
        // before reading the screen.
        waitUntil(() -> player.mediaPlayer.isPlaying() && ((ImageView) player.findViewById(R.id.tutorialImage)).getDrawable() != null);
        assertEquals(Arrays.asList("Reading aloud", "A poem read slowly, to read along", "Pause"), texts(player));
        click(player, R.id.playBtn);
        assertEquals("Play", ((TextView) player.findViewById(R.id.playBtn)).getText().toString());
        assertFalse(player.mediaPlayer.isPlaying());
        controller.destroy();
        // END is the state after release, so destroying the activity must release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }
}
