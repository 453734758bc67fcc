/*
 * Tests MainActivity's navigation: the settings round trip for a custom restore folder, the drawer
 * items, and Back with the quit dialog. Opened screens are checked through the intents Robolectric
 * records, and each one is built by hand when its contents matter. Drawer movement is animated, so
 * opening and closing it goes through idle, which steps the looper frame by frame and drives the
 * drawer's scroll.
 */
package com.smart.photo.photorecovery;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, the drawer, and Back with the quit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The store address that both the more-apps item and the quit dialog's negative button are
     * expected to open.
     */
    private static final String STORE = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        drawer = activity.findViewById(R.id.drawer_layout);
        // Runs main-thread work posted while the activity started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedRestoreFolderIsUsedAfterResumeAndAnEmptyOneIsRefused() {
        activity.findViewById(R.id.btn_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText path = settings.findViewById(R.id.et_path);
        // With no custom folder saved, settings opens showing the default restore folder.
        assertEquals(MainActivity.RESTORE_DIR, path.getText().toString());

        ((CheckBox) settings.findViewById(R.id.cb_custom_folder)).setChecked(true);
        // A ticked checkbox with an empty path must be refused: the field gets an error, the
        // screen stays open and nothing is stored.
        path.setText("");
        settings.findViewById(R.id.btn_save).performClick();
        assertNotNull(path.getError());
        assertFalse(settings.isFinishing());
        assertFalse(new SessionManagement(activity).isChecked());

        path.setText("/sdcard/Mine");
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        // MainActivity reads the stored setting on resume, so a pause and resume is needed before
        // RESTORE_DIR changes.
        controller.pause().resume();
        assertEquals("/sdcard/Mine", MainActivity.RESTORE_DIR);
    }

    @Test
    public void drawerItemsStartTheirScreensAndCloseTheDrawer() {
        Intent about = select(R.id.nav_about_us);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The version label shows the app's versionName through the version string.
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(STORE, select(R.id.nav_more_apps).getDataString());
        Intent share = select(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is expected to carry the app's package id as a query parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.smart.photo.photorecovery&"));
        assertEquals(SettingsActivity.class.getName(), select(R.id.nav_settings_screen).getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeQuitting() {
        // The hamburger button opens the drawer, and the first Back only closes it, showing no
        // dialog.
        activity.findViewById(R.id.btn_hamburger).performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer closed, Back shows the quit dialog. Its negative button opens the store
        // page and leaves the activity running.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // The positive button is the one that finishes the activity.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the drawer, fires the menu item as a tap would, checks that the drawer closed, and
     * returns the intent the item started.
     */
    private Intent select(int item) {
        activity.findViewById(R.id.btn_hamburger).performClick();
        idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the frames that move the drawer; Robolectric draws nothing, so computeScroll is called here. */
    private void idle() {
        // 60 frames of 16 ms each give about 0.96 s of animation time for the drawer to settle.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
