/*
 * Shows one list row per folder in Scanner.folderImage, each with its picture count, under a
 * header giving the total passed in the "size" extra. Tapping a row copies that folder's pictures
 * into MainActivity.RESTORE_DIR and reports how many were copied in a toast. The folders list and
 * the labels list are filled in the same sorted order, so a row's position picks the right folder.
 */
package com.smart.photo.photorecovery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lists the folders that Scanner found with their picture counts. Choosing one copies its
 * pictures into MainActivity.RESTORE_DIR.
 */
public class ListActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Without the extra, the header reads 0.
        int size = getIntent().getIntExtra("size", 0);
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.found_pictures, size));

        final ArrayList<String> folders = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        // The TreeMap copy sorts the folder paths alphabetically, which gives both lists a stable
        // order that the click handler relies on.
        for (String folder : new TreeMap<String, ArrayList<String>>(Scanner.folderImage).keySet()) {
            folders.add(folder);
            // The count comes from the live map. For a folder holding a.jpg, this gives "<folder>
            // (1)".
            labels.add(folder + " (" + Scanner.folderImage.get(folder).size() + ")");
        }
        ListView list_folders = findViewById(R.id.list_folders);
        list_folders.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list_folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes folders, not labels, to get the key back; both lists were
                // built in step, so they line up.
                int restored = restore(Scanner.folderImage.get(folders.get(position)));
                Toast.makeText(ListActivity.this, getString(R.string.restored, restored, MainActivity.RESTORE_DIR), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the pictures into the restore folder, creating it when missing, and returns how many
     * were copied.
     */
    private int restore(ArrayList<String> paths) {
        File restoreDir = new File(MainActivity.RESTORE_DIR);
        // The result of mkdirs is ignored; if the folder can't be made, each copy throws and is
        // logged, and the toast reports 0.
        restoreDir.mkdirs();
        int restored = 0;
        for (String path : paths) {
            File source = new File(path);
            try {
                // Only the file name is kept, so an earlier restore with the same name is
                // overwritten rather than failing.
                Files.copy(source.toPath(), new File(restoreDir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                restored++;
            } catch (IOException ex) {
                // A failed copy is logged and skipped, so the returned count covers only the files
                // actually written.
                Log.i("ListActivity", "restore: " + ex.toString());
            }
        }
        return restored;
    }
}
