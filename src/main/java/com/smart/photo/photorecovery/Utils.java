package com.smart.photo.photorecovery;

import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

public class Utils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Roots of the mounted external storage: the primary one and every other mounted volume
     * under /storage (such as an SD card), each once.
     */
    public static HashSet<String> getExternalMounts() {
        HashSet<String> mounts = new HashSet<String>();
        mounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volume))) {
                    mounts.add(volume.getAbsolutePath());
                }
            }
        }
        return mounts;
    }

    /**
     * Tells pictures by their extension, in any case.
     */
    public static boolean isImageFile(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
