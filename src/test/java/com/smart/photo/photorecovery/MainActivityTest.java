/*
 * Runs MainActivity's scan flow against a temporary folder used as external storage. Scan tasks
 * queued through AsyncTask are captured in a list instead of running, so each test chooses when,
 * and on which thread, a scan runs and then drains the main looper to apply its results.
 * Scanner.folderImage is static, so it is cleared before every test. The helpers build picture
 * files of chosen sizes, run one scan and read a label's text.
 */
package com.smart.photo.photorecovery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home screen, deep and quick scans, pause, and Show pictures with its restore.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Each runnable is one queued AsyncTask, in the order it was submitted.
     */
    private final List<Runnable> scans = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // The static folder map would otherwise keep the previous test's results.
        Scanner.folderImage.clear();
        // Replacing the executor with scans::add queues tasks instead of running them in the
        // background.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs main-thread work posted during start-up, such as the ad load that fills the ad
        // title checked below.
        idle();
    }

    @After
    public void tearDown() {
        // Restores the default AsyncTask executor, so the capture doesn't leak into other test
        // classes.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void opensIdleHomeScreenWithAdAndDefaultRestoreFolder() {
        assertEquals("Scan to recover", text(R.id.tv_title));
        assertEquals("Recover your lost memories", text(R.id.tv_subtitle));
        assertEquals("Deep scan", text(R.id.show_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_Quickbutton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_settings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.number_text).getVisibility());
        ViewGroup ad = activity.findViewById(R.id.native_ad_container);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        // The default restore folder is the external storage root followed by "/Restored Photos/".
        assertEquals(Environment.getExternalStorageDirectory() + "/Restored Photos/", MainActivity.RESTORE_DIR);
    }

    @Test
    public void deepScanCountsPicturesInsideHiddenFoldersOnly() throws IOException {
        // Two pictures sit inside hidden folders: a.jpg (3000 B) and b.PNG (1500 B). c.jpg sits in
        // a visible folder, and notes.txt is not a picture.
        makeStorage();
        scan(R.id.show_button);

        // Only the two hidden pictures count. 3000 + 1500 = 4500 B, and 4500 / 1024 ≈ 4.39, shown
        // as "4.4 KB".
        assertEquals("Detected images: 2 Picture (4.4 KB)", text(R.id.number_text));
        assertEquals("Completed", text(R.id.tv_subtitle));
        assertEquals("Show pictures", text(R.id.show_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_button).getVisibility());
    }

    @Test
    public void scanWithoutHiddenPicturesSaysNoImageFound() throws IOException {
        // Neither file counts: c.jpg isn't in a hidden folder, and notes.txt is hidden but isn't a
        // picture.
        file("Pictures/c.jpg", 100);
        file(".hidden/notes.txt", 10);
        scan(R.id.show_button);

        assertEquals("No image found!", text(R.id.number_text));
        // On an empty result, the loading indicator is gone and both scan buttons can be used
        // again.
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_button).getVisibility());
        assertTrue(activity.findViewById(R.id.show_Quickbutton).isEnabled());
    }

    @Test
    public void quickScanStopsAtOneHundredPictures() throws IOException {
        // 120 one-byte pictures across two hidden folders, more than the quick scan takes.
        for (int i = 0; i < 60; i++) {
            file(".a/" + i + ".jpg", 1);
            file(".b/" + i + ".jpg", 1);
        }
        scan(R.id.show_Quickbutton);

        // The quick scan stops at 100 pictures, and 100 × 1 B gives "100 B".
        assertEquals("Detected images: 100 Picture (100 B)", text(R.id.number_text));
        assertEquals("Completed", text(R.id.tv_subtitle));
    }

    @Test
    public void leavingTheScreenMidScanStopsTheScanner() throws Exception {
        makeStorage();
        // The click only queues the scan, so the pause below happens before any scanning starts.
        activity.findViewById(R.id.show_button).performClick();
        // Leaving and returning to the screen sets the "pause" flag in the "file" preferences,
        // which is the flag the queued scan reads.
        controller.pause().resume();
        SharedPreferences flags = activity.getSharedPreferences("file", 0);
        assertTrue(flags.getBoolean("pause", false));

        // Runs the queued scan on its own thread and waits for it, then idles so its posted
        // results reach the views.
        Thread worker = new Thread(scans.remove(0));
        worker.start();
        worker.join();
        idle();
        // The scanner saw the pause flag and found nothing, and it reset both flags and re-enabled
        // the buttons.
        assertEquals("Detected images: 0 Picture (0 B)", text(R.id.number_text));
        assertTrue(Scanner.folderImage.isEmpty());
        assertFalse(flags.getBoolean("pause", true));
        assertFalse(flags.getBoolean("buttonclick", true));
        assertTrue(activity.findViewById(R.id.show_button).isEnabled());
        assertTrue(activity.findViewById(R.id.show_Quickbutton).isEnabled());
    }

    @Test
    public void showPicturesListsFoldersAndRestoresTheChosenOne() throws IOException {
        makeStorage();
        scan(R.id.show_button);
        // After a completed scan the same button reads "Show pictures", and a second click starts
        // ListActivity.
        activity.findViewById(R.id.show_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("size", 0));

        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        assertEquals("2 pictures found", ((TextView) list.findViewById(R.id.tv_count)).getText().toString());
        ListView folders = list.findViewById(R.id.list_folders);
        String thumbnails = new File(storage.getRoot(), "DCIM/.thumbnails").getPath();
        // Folders are sorted by path, and ".hidden/x" comes before "DCIM/.thumbnails" because '.'
        // sorts before 'D', so the thumbnails folder is row 1.
        assertEquals(thumbnails + " (1)", folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);

        File restored = new File(MainActivity.RESTORE_DIR, "a.jpg");
        // The bytes match exactly, which shows the file was copied and not rewritten. Each file's
        // first byte differs, so a mix-up would show.
        assertArrayEquals(Files.readAllBytes(new File(thumbnails, "a.jpg").toPath()), Files.readAllBytes(restored.toPath()));
        // Only the chosen folder is restored; b.PNG comes from the other folder.
        assertFalse(new File(MainActivity.RESTORE_DIR, "b.PNG").exists());
        assertEquals("1 pictures restored to " + MainActivity.RESTORE_DIR, ShadowToast.getTextOfLatestToast());
    }

    private void makeStorage() throws IOException {
        file("DCIM/.thumbnails/a.jpg", 3000);
        file(".hidden/x/b.PNG", 1500);
        file("Pictures/c.jpg", 100);
        file(".hidden/notes.txt", 10);
    }

    /**
     * Writes a zero-filled file of the given size under the temporary root, creating its folders.
     * The size must be at least 1, because the first byte is set to the path's length so files
     * differ in content.
     */
    private void file(String path, int size) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        bytes[0] = (byte) path.length();
        Files.write(file.toPath(), bytes);
    }

    /**
     * Clicks the button, runs the one scan it queued synchronously on the test thread, then drains
     * the main looper so the UI shows the result.
     */
    private void scan(int button) {
        activity.findViewById(button).performClick();
        scans.remove(0).run();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
