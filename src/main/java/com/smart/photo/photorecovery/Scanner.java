/*
 * Walks the device's external mounts on a background thread and collects image files found under
 * hidden directories, meaning any path containing "/.", into the static folderImage map keyed by
 * folder path. doInBackground drives a depth-first walk with a stack and publishes the map after
 * each folder that yields images, and onProgressUpdate then refreshes the running count and total
 * size. The walk stops early when the optional image limit is reached or when the "pause" flag in
 * the "file" preferences is set. onPostExecute switches the buttons, text and indicator to a
 * finished or no-result state and loads an interstitial ad to show when results are opened.
 */
package com.smart.photo.photorecovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Stack;

public class Scanner extends AsyncTask<Void, HashMap<String, ArrayList<String>>, Void> {

    private Activity activity;
    AVLoadingIndicatorView indicatorView;
    TextView tv_subtitle;
    private TextView number_text, show_text;
    private LinearLayout show_button, quick_show_btn, more_button;
    private ImageView scan_icon;
    /**
     * Static, so it outlives this task and is shared by every instance; nothing here clears it, so
     * folders from an earlier run stay unless the same path is put again, which replaces its list.
     */
    public static HashMap<String, ArrayList<String>> folderImage = new HashMap<String, ArrayList<String>>();
    int count = 0;
    long total_size = 0;
    /**
     * Zero means no cap; any positive value stops the walk once count reaches it.
     */
    int limit = 0;

    /* Ads load for Interstitaial */
    AdRequest adRequest2;
    InterstitialAd mInterstitialAd;

    public Scanner(Activity _activity, TextView textView, LinearLayout showbutton, TextView subtitle, LinearLayout quickshowbtn,
                   AVLoadingIndicatorView indicatorView,
                   ImageView scanicon, TextView show, int limit) {

        tv_subtitle = subtitle;
        activity = _activity;
        this.indicatorView = indicatorView;
        this.number_text = textView;
        this.show_button = showbutton;
        this.quick_show_btn = quickshowbtn;
        this.scan_icon=scanicon;
        this.show_text = show;
        this.count = 0;
        this.limit = limit;

        /* Code for Interstitaial Ads */
        adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(activity.getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reloading when the ad closes keeps a fresh ad ready for the next click on the show
        // button.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest2);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mInterstitialAd.loadAd(adRequest2);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Seeded with the top-level entries of each mount; popping from the top makes the walk
        // depth-first.
        Stack<String> stack = new Stack<String>();
        HashSet<String> externalPaths = Utils.getExternalMounts();

        if (externalPaths != null && externalPaths.size() > 0) {
            for (String path : externalPaths) {

                File f = new File(path);
                File[] listFiles = f.listFiles();

                if (listFiles != null && listFiles.length >= 1)
                    for (File subFile : listFiles) {
                        stack.push(subFile.getAbsolutePath());
                    }
            }
        }

        // Walk all directories; only images inside hidden directories are collected
        while (!stack.isEmpty()) {
            String pop = stack.pop();
            File lister = new File(pop);

            // Only directories are expanded, so plain files at the top level are dropped here.
            if (lister.isFile()) {
                continue;
            }
            File[] subLister = lister.listFiles();

            if (subLister != null && subLister.length >= 1) {
                ArrayList<String> fileArray = new ArrayList<String>();
                for (File subFile : subLister) {
                    if (subFile.isDirectory()) {
                        stack.push(subFile.getAbsolutePath());
                    } else {
                        // The test is on the whole folder path, so images in nested folders below
                        // a hidden one also count, e.g. /storage/x/.cache/a/img.jpg matches
                        // through "/.cache".
                        if (pop.contains("/.") && Utils.isImageFile(subFile)) {
                            fileArray.add(subFile.getAbsolutePath());
                            total_size = total_size + subFile.length();
                            count++;

                            // With limit 50, the 50th image is added and counted first, then the
                            // walk ends; the break leaves this folder's partial list to be stored
                            // below.
                            if (limit != 0 && count >= limit) {
                                stack.clear();
                                break;
                            }
                            Log.e("Restore Image", subFile.getName());
                        }
                    }
                    // The pause flag is re-read for every entry so a request takes effect
                    // mid-folder. It is reset here so the next run starts unpaused. Clearing the
                    // stack ends the whole walk, and the cancel keeps onPostExecute from showing
                    // results.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("file", Context.MODE_PRIVATE);
                    boolean pause = sharedPreferences.getBoolean("pause", false);
                    if (pause) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("pause", false);
                        editor.putBoolean("buttonclick", false);
                        editor.commit();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quick_show_btn.setEnabled(true);
                                show_button.setEnabled(true);
                            }
                        });
                        stack.clear();
                        cancel(false);
                        break;
                    }
                }

                // Folders without images never enter the map, and the whole map is passed on each
                // publish.
                if (fileArray.size() > 0) {
                    folderImage.put(pop, fileArray);
                    publishProgress(folderImage);
                }
            }

        }

        return null;
    }

    @Override
    protected void onProgressUpdate(HashMap<String, ArrayList<String>>... progress) {
        super.onProgressUpdate(progress);
        if (count != 0) {
            // Example: 3 images totalling 2,500,000 bytes show as "Detected images: 3 Picture (2.4
            // MB)".
            number_text.setText("Detected images: " + count + " Picture (" + convertStorage(total_size) + ")");
            Log.i("===========",count+" : "+limit+" : "+total_size);
        } else {
            number_text.setText("No image found!");
        }

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        SharedPreferences sharedPreferences1 = activity.getSharedPreferences("file", Context.MODE_PRIVATE);
        Log.i("----------", "Scanner 1: " + sharedPreferences1.getBoolean("pause", false));
        // This branch covers a pause set after the background walk made its last check, such as
        // during the final folder's publish or after the walk ended.
        if (sharedPreferences1.getBoolean("pause", false)) {
            SharedPreferences.Editor editor = sharedPreferences1.edit();
            editor.putBoolean("pause", false);
            editor.putBoolean("buttonclick", false);
            editor.commit();
            Log.i("----------", "Scanner 2 : pause : "+sharedPreferences1.getBoolean("pause", false));
            Log.i("----------", "Scanner 3 : btn : "+sharedPreferences1.getBoolean("buttonclick", false));
            quick_show_btn.setEnabled(true);
            show_button.setEnabled(true);
        } else {
            Log.i("----------", "Scanner 4 : "+ "Completed");
            // count is the total from the background walk, including images stopped at the limit.
            if (count != 0) {
                indicatorView.hide();
                tv_subtitle.setVisibility(View.VISIBLE);
                tv_subtitle.setText("Completed");
                show_button.setEnabled(true);
                quick_show_btn.setEnabled(true);
                show_button.setVisibility(View.VISIBLE);
                quick_show_btn.setVisibility(View.GONE);
                show_text.setText(activity.getString(R.string.show_pictures));
                scan_icon.setBackgroundResource(R.drawable.ic_show);
                // The listener is set only on a completed scan with images, and passes the image
                // count as the "size" extra.
                show_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(activity, ListActivity.class);
                        in.putExtra("size", count);
                        activity.startActivity(in);
                        // The activity is started before the ad is shown, and a new ad is
                        // requested at once so a later click can show one too.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.loadAd(adRequest2);
                        }
                    }
                });
            } else {
                number_text.setText(activity.getString(R.string.no_image_found));
                indicatorView.hide();
                show_button.setEnabled(true);
                quick_show_btn.setEnabled(true);
                show_button.setVisibility(View.VISIBLE);
                quick_show_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Formats a byte count with 1024-based units, keeping one decimal until the value exceeds 100
     * in its unit. Examples: 500 gives "500 B", 1536 gives "1.5 KB", 153600 gives "150 KB", and
     * exactly 100 MB gives "100.0 MB"; the decimal mark follows the default locale.
     */
    public static String convertStorage(long size) {

        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format((f > 100 ? "%.0f MB" : "%.1f MB"), f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format((f > 100 ? "%.0f KB" : "%.1f KB"), f);
        } else
            return String.format("%d B", size);
    }
}
