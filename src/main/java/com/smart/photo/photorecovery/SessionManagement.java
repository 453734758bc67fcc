/*
 * Reads and writes a checked flag and a stored path in the private "myPrefs" preferences, with
 * each setter committing at once through a single shared editor.
 */
package com.smart.photo.photorecovery;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagement {

    SharedPreferences myPrefs;
    SharedPreferences.Editor editor;

    public SessionManagement(Context context) {
        myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        editor = myPrefs.edit();
    }

    public boolean isChecked() {
        return myPrefs.getBoolean("isChecked", false);
    }

    public void setChecked(boolean isChecked) {
        editor.putBoolean("isChecked", isChecked);
        editor.commit();
    }

    public String getPath() {
        // Returns the literal "d_path" when no path has been stored yet.
        return myPrefs.getString("d_path","d_path");
    }

    public void setPath(String d_path) {
        editor.putString("d_path", d_path);
        editor.commit();
    }
}
