/*
 * Drives the app from the command line as a Robolectric run and prints the visible text of each
 * screen it reaches. It looks up the launcher activity through the package manager, optionally
 * points external storage at the "storage" property, and starts the activity. When the "scan"
 * property is set, it clicks the matching scan button and polls the main looper until the scan
 * ends or times out. It then opens the list screen only when the scan completed. print walks the
 * view tree depth first.
 */
package com.smart.photo.photorecovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: opens the app's launcher activity as the manifest
 * declares it, with external storage at -Dstorage, and prints what its screens show. With
 * -Dscan=deep or quick it presses that scan button, waits for the scan, and when pictures were
 * found presses Show pictures and prints the list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        }
        // The class name comes from the launch intent declared in the manifest, so the launcher
        // activity isn't named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, leaving the activity in its resumed state before it
        // is printed.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Idling runs work already posted to the main thread, so views filled by posted callbacks
        // show up in the printout.
        shadowOf(Looper.getMainLooper()).idle();
        print("Home screen", activity);

        String scan = System.getProperty("scan", "");
        if (scan.isEmpty()) {
            return;
        }
        // Any value other than "quick" presses the deep scan button.
        activity.findViewById(scan.equals("quick") ? R.id.show_Quickbutton : R.id.show_button).performClick();
        TextView subtitle = activity.findViewById(R.id.tv_subtitle);
        TextView number = activity.findViewById(R.id.number_text);
        // At most 3000 turns of 20 ms each, about 60 s. The loop stops early when the subtitle
        // reads "Completed" or the count label shows the no-image message.
        for (int i = 0; i < 3000 && !subtitle.getText().toString().equals("Completed")
                && !number.getText().toString().equals(activity.getString(R.string.no_image_found)); i++) {
            Thread.sleep(20);
            // Each turn drains the main looper, so scan results posted back to the UI thread reach
            // the labels being polled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        print("After the " + scan + " scan", activity);
        // After a timeout or a no-image result, the subtitle isn't "Completed", so no list screen
        // is printed.
        if (subtitle.getText().toString().equals("Completed")) {
            activity.findViewById(R.id.show_button).performClick();
            // Robolectric records the started intent instead of launching it, so the list screen
            // is built by hand from that intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity list = Robolectric.buildActivity(ListActivity.class, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            print("List screen", list);
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * Hidden or gone views are skipped together with all their children. Buttons print too,
     * because they are TextViews.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
