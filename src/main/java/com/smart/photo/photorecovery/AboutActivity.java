/*
 * Shows the about screen and fills its version label with the versionName that the package manager
 * reports for the app's own package.
 */
package com.smart.photo.photorecovery;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flag 0 asks for no extra package details; only versionName is read, and it becomes
            // the single argument of the version string resource.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException ex) {
            // The running app always finds its own package.
        }
    }
}
