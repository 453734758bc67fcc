/*
 * Edits the custom restore folder setting: a checkbox that turns it on and a path field, both
 * stored through SessionManagement. The screen opens from the stored values and writes both back
 * only when Save passes the empty-path check, then closes.
 */
package com.smart.photo.photorecovery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Keeps a custom restore folder in SessionManagement. MainActivity reads it on resume.
 */
public class SettingsActivity extends AppCompatActivity {

    private CheckBox cb_custom_folder;
    private EditText et_path;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.cb_custom_folder = findViewById(R.id.cb_custom_folder);
        this.et_path = findViewById(R.id.et_path);

        final SessionManagement sessionManagement = new SessionManagement(getApplicationContext());
        cb_custom_folder.setChecked(sessionManagement.isChecked());
        // When no custom folder is on, the field is prefilled with the current
        // MainActivity.RESTORE_DIR, so the user edits from the folder actually in use.
        et_path.setText(sessionManagement.isChecked() ? sessionManagement.getPath() : MainActivity.RESTORE_DIR);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a path of only spaces count as empty.
                String path = et_path.getText().toString().trim();
                // An empty path is refused only while the checkbox is ticked; with it unticked,
                // the path is saved as typed, even if empty.
                if (cb_custom_folder.isChecked() && path.isEmpty()) {
                    et_path.setError(getString(R.string.error_empty_path));
                    return;
                }
                // Both values are written only after the check passes, so a refused save leaves
                // the stored settings as they were.
                sessionManagement.setChecked(cb_custom_folder.isChecked());
                sessionManagement.setPath(path);
                finish();
            }
        });
    }
}
