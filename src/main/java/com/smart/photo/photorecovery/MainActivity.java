/*
 * Drives the main recovery screen. onCreate inflates the drawer layout, wires the navigation
 * drawer and hamburger button, starts loading a native ad and an interstitial, and picks the
 * restore folder. onResume resets the idle screen and binds the deep and quick scan buttons. Each
 * button hides the controls, shows a progress indicator and a zeroed counter, then hands the same
 * set of views to a Scanner with mode 0 or 100. Scan state is also tracked in the private
 * preferences file "file": a scan click sets "buttonclick", onPause turns that into "pause", and
 * onDestroy clears both. Back press closes the drawer first; otherwise it shows any loaded
 * interstitial and then a quit dialog built by createFullDialog.
 */
package com.smart.photo.photorecovery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.photo.photorecovery.constants.IDBCallback;
import com.smart.photo.photorecovery.constants.ShareActionUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and static so it can be read without an instance; onCreate assigns it a fixed package
     * string.
     */
    public static String PKG;
    /**
     * Folder for restored photos. It is recomputed in both onCreate and onResume, so a path stored
     * while another screen was open is picked up on return.
     */
    public static String RESTORE_DIR;
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;

    TextView ct;
    InterstitialAd mInterstitialAd;
    AlertDialog lala;
    View dialoglayout;
    private LinearLayout loadingPanel;
    public AVLoadingIndicatorView indicatorView;
    DrawerLayout mDrawerLayout;
    AdRequest adRequest2;
    private TextView show_text;

    /**
     * Filled in onCreate and used only by createFullDialog: mTextColor colours the negative
     * button, mAccentColor the positive one, and mBgColor the dialog background.
     */
    public int mTextColor;
    public int mBgColor;
    public int mAccentColor;

    /*
        Font and Color material design
     */
    public Typeface mTypefaceLight;
    /**
     * Loaded from assets in onCreate and passed to the dialog builder as its bold and light faces.
     */
    public Typeface mTypefaceBold;
    private LinearLayout show_Quickbutton;
    /**
     * Supplies the value drawn in showQuitDialog.
     */
    private Random mRandom;
    private ImageView btn_settings;
    private LinearLayout show_button;
    ImageView img_main_bg;
    TextView tv_subtitle;
    TextView tv_title;
    private ImageView btn_hamburger;
    private ImageView scan_icon;
    private TextView number_text;
    private Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Any exception during view and ad setup is only logged, so the activity still opens. The
        // theme colours and fonts after the catch are loaded either way.
        try {



            // Set before setContentView, so the first layout pass already runs without the status
            // bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_main_drawer);
            this.toolbar = findViewById(R.id.toolbar);

            // Must follow setContentView, because when the ad arrives inflateAd looks up the ad
            // container views in this layout.
            loadNativeAd();
            setSupportActionBar(toolbar);
            // Blanks the toolbar title, since the layout shows its own tv_title text.
            getSupportActionBar().setTitle("");
            mDrawerLayout = findViewById(R.id.drawer_layout);

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            indicatorView = findViewById(R.id.avi);

            // One request object is reused for every interstitial load, both here and after each
            // show or close.
            adRequest2 = new AdRequest.Builder()
                    .build();

            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            // Reloading on close means the next back press can find a fresh ad ready.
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

            MainActivity.PKG = "gpaddy.com.restoreimage";


            this.btn_hamburger = findViewById(R.id.btn_hamburger);
            img_main_bg = findViewById(R.id.img_main_bg);
            this.loadingPanel = findViewById(R.id.loadingPanel);
            this.number_text = findViewById(R.id.number_text);
            this.tv_subtitle = findViewById(R.id.tv_subtitle);
            this.tv_title = findViewById(R.id.tv_title);
            this.show_text = findViewById(R.id.show_text);
            this.scan_icon = findViewById(R.id.scan_icon);
            this.show_button = findViewById(R.id.show_button);
            this.show_Quickbutton = findViewById(R.id.show_Quickbutton);

            SessionManagement sessionManagement = new SessionManagement(getApplicationContext());


            btn_hamburger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });


            // The counter stays hidden until a scan button sets its text and shows it.
            number_text.setVisibility(View.GONE);

            // When the session flag is set, the stored path is used; otherwise the default is a
            // "Restored Photos" folder under external storage root.
            if (sessionManagement.isChecked()) {
                MainActivity.RESTORE_DIR = sessionManagement.getPath();
            } else {
                MainActivity.RESTORE_DIR = Environment.getExternalStorageDirectory().toString() + "/Restored Photos/";
            }


        } catch (Exception ex) {

            Log.i("MainActivvvity", "onCreate: " + ex.toString());
        }
        // getResColor yields 0 if the attribute does not resolve, and createFullDialog then passes
        // that 0 as a button colour.
        mTextColor = getResColor(android.R.attr.textColor);
        mBgColor = Color.WHITE;
        mAccentColor = getResColor(R.attr.colorAccent);
        mTypefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        mTypefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        mRandom = new Random();
    }


    /**
     * Rebuilds the idle screen each time the activity returns. Both scan buttons and settings are
     * made clickable and visible, titles are reset, and the counter and indicator are hidden, so a
     * scan's UI changes do not linger.
     */
    protected void onResume() {
        Log.i("-----------------", "Resume");

        // Looked up again here because onResume also runs on later returns, and the listeners
        // below are rebound each time.
        this.show_button = findViewById(R.id.show_button);
        this.show_Quickbutton = findViewById(R.id.show_Quickbutton);

        show_button.setClickable(true);
        show_Quickbutton.setClickable(true);

        btn_settings = findViewById(R.id.btn_settings);


        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));

            }
        });
        this.tv_title.setVisibility(View.VISIBLE);
        this.tv_subtitle.setVisibility(View.VISIBLE);
        this.tv_title.setText(getString(R.string.scan_to_recover));
        this.tv_subtitle.setText(getString(R.string.recover_memories));
        Log.i("-------------", "title");
        this.number_text.setVisibility(View.GONE);
        img_main_bg.setImageResource(R.drawable.main_background);
        this.show_text.setText(getString(R.string.deep_scan));
        this.scan_icon.setBackgroundResource(R.drawable.ic_scan);
        this.indicatorView.setVisibility(View.GONE);
        show_Quickbutton.setVisibility(View.VISIBLE);
        btn_settings.setVisibility(View.VISIBLE);
        show_button.setVisibility(View.VISIBLE);
        Log.i("-------------", "show");
        // The flag is committed first (commit writes synchronously), so onPause can see that a
        // scan started. Both scan buttons and settings are then hidden and disabled so a second
        // scan cannot be launched, and the counter starts at "0 Picture (0 B)".
        show_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("buttonclick", true);
                editor.commit();
                MainActivity.this.tv_title.setText(MainActivity.this.getString(R.string.deep_scan));
                MainActivity.this.tv_subtitle.setVisibility(View.GONE);
                MainActivity.this.show_button.setEnabled(false);
                MainActivity.this.show_Quickbutton.setEnabled(false);
                MainActivity.this.show_Quickbutton.setVisibility(View.INVISIBLE);
                MainActivity.this.show_button.setVisibility(View.INVISIBLE);
                MainActivity.this.img_main_bg.setImageResource(R.drawable.main_background);
                MainActivity.this.btn_settings.setVisibility(View.INVISIBLE);
                MainActivity.this.number_text.setVisibility(View.VISIBLE);
                MainActivity.this.number_text.setText("Detected images: 0 Picture (0 B)");
                MainActivity.this.indicatorView.setVisibility(View.VISIBLE);
                MainActivity.this.indicatorView.show();


                // Scanner receives the very views just changed, plus mode 0; the quick scan below
                // passes 100 instead.
                new Scanner(MainActivity.this,
                        MainActivity.this.number_text,
                        MainActivity.this.show_button,
                        MainActivity.this.tv_subtitle,
                        MainActivity.this.show_Quickbutton,
                        MainActivity.this.indicatorView,
                        MainActivity.this.scan_icon,
                        MainActivity.this.show_text,
                        0).execute();
            }
        });
        Log.i("-------------", "quick");
        // Same sequence as the deep scan apart from the quick-scan title and mode 100.
        show_Quickbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("file", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("buttonclick", true);
                editor.commit();
                MainActivity.this.tv_title.setText(MainActivity.this.getString(R.string.quick_scan));
                MainActivity.this.tv_subtitle.setVisibility(View.GONE);
                MainActivity.this.show_button.setEnabled(false);
                MainActivity.this.show_button.setVisibility(View.INVISIBLE);
                MainActivity.this.show_Quickbutton.setEnabled(false);
                MainActivity.this.show_Quickbutton.setVisibility(View.INVISIBLE);
                MainActivity.this.btn_settings.setVisibility(View.INVISIBLE);
                MainActivity.this.number_text.setVisibility(View.VISIBLE);
                MainActivity.this.img_main_bg.setImageResource(R.drawable.main_background);
                MainActivity.this.number_text.setText("Detected images: 0 Picture (0 B)");
                MainActivity.this.indicatorView.setVisibility(View.VISIBLE);
                MainActivity.this.indicatorView.show();


                new Scanner(MainActivity.this,
                        MainActivity.this.number_text,
                        MainActivity.this.show_button,
                        MainActivity.this.tv_subtitle,
                        MainActivity.this.show_Quickbutton,
                        MainActivity.this.indicatorView,
                        MainActivity.this.scan_icon,
                        MainActivity.this.show_text,
                        100).execute();
            }
        });


        // Repeats the onCreate choice so RESTORE_DIR reflects the session state on every resume.
        SessionManagement sessionManagement = new SessionManagement(getApplicationContext());

        if (sessionManagement.isChecked()) {

            MainActivity.RESTORE_DIR = sessionManagement.getPath();

        } else {

            MainActivity.RESTORE_DIR = Environment.getExternalStorageDirectory().toString() + "/Restored Photos/";

        }


        Log.i("-------------", "end");
        super.onResume();
    }

    /**
     * An open drawer takes priority: one back press only closes it, and a second press reaches the
     * ad and quit dialog.
     */
    public void onBackPressed() {
        if (this.mDrawerLayout.isDrawerOpen(Gravity.START)) {
            this.mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // With no loaded ad, nothing is shown. After a show, loadAd is requested right away
            // for the next time.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adRequest2);
            }

            // Shown whether or not the interstitial appeared; the activity only finishes from the
            // dialog's positive button.
            showQuitDialog();


        }


    }

    /**
     * "pause" becomes true only once a scan button has set "buttonclick". Otherwise the editor is
     * created but nothing is written.
     */
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = getSharedPreferences("file", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();


        if (sharedPreferences.getBoolean("buttonclick", false)) {
            editor.putBoolean("pause", true);
            editor.commit();
        }
        Log.i("-----------------", "Pause 1 : pause : " + sharedPreferences.getBoolean("pause", false));

        Log.i("-----------------", "Pause 2 : btn : " + sharedPreferences.getBoolean("buttonclick", false));

    }

    /**
     * Resets both flags on destroy, so the next launch starts with "buttonclick" and "pause"
     * false.
     */
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPreferences = getSharedPreferences("file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pause", false);
        editor.putBoolean("buttonclick", false);
        editor.commit();

    }

    /**
     * Every item, including an unmatched id, ends with the drawer closed. Returning true marks the
     * item as selected in the NavigationView.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.nav_more_apps:
                // ACTION_VIEW on the store developer page lets whichever app handles that link
                // open it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                break;
            case R.id.nav_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared link is built from getPackageName, so it follows whatever package the
                // app is installed under.
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Photo Recovery Tool");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.nav_settings_screen:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }



    /**
     * Positive button finishes the activity; negative button opens the store developer page.
     * nextInt(5) gives 0 to 4, and the negative callback branches on whether that value is odd.
     */
    public void showQuitDialog() {
        final int random = this.mRandom.nextInt(5);
        MaterialDialog dialog = createFullDialog(R.drawable.ic_dustbin, R.string.title_confirm, R.string.title_yes, R.string.title_more_apps, R.string.info_close_app, new IDBCallback() {
            @Override
            public void onAction() {

                MainActivity.this.finish();
            }
        }, new IDBCallback() {
            @Override
            public void onAction() {
                if (random % 2 != 0) {
                    ShareActionUtils.goToUrl(MainActivity.this, "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                    return;
                }
                ShareActionUtils.goToUrl(MainActivity.this, "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
            }
        });
        dialog.show();
    }


    /**
     * Pass -1 as icon for no icon. A zero mBgColor leaves the builder's default background. A null
     * callback makes that button just dismiss, because autoDismiss closes the dialog on any
     * button.
     */
    public MaterialDialog createFullDialog(int icon, int title, int textPositive, int textNegative, int info, final IDBCallback mCallback, final IDBCallback mNeCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this);
        if (mBgColor != 0) {
            builder.backgroundColor(mBgColor);
        }

        builder.title(title);

        if (icon != -1) {
            builder.iconRes(icon);
        }
        builder.titleColor(Color.BLACK);
        builder.content(info);
        builder.contentColor(Color.BLACK);
        builder.positiveColor(mAccentColor);
        builder.negativeColor(mTextColor);
        builder.negativeText(textNegative);
        builder.positiveText(textPositive);
        builder.autoDismiss(true);
        builder.typeface(mTypefaceBold, mTypefaceLight);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                if (mCallback != null) {
                    mCallback.onAction();
                }
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
                super.onNegative(materialDialog);
                if (mNeCallback != null) {
                    mNeCallback.onAction();
                }
            }
        });
        return builder.build();
    }

    /**
     * Resolves a theme attribute, following references because of the true flag, and returns its
     * raw data word. If the attribute is missing or an exception occurs, it returns 0.
     */
    private int getResColor(int id) {
        int color = 0;
        try {
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(id, typedValue, true)) {
                color = typedValue.data;
            }
            return color;
        } catch (Exception e) {
            e.printStackTrace();
            return color;
        }
    }

    /**
     * Only onAdLoaded acts; errors, clicks and impressions are ignored, so a failed load leaves
     * the container as the layout defines it.
     */
    private void loadNativeAd() {

        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (nativeAd == null || nativeAd != ad) {
                    // Ignore an ad that is not the current one
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * unregisterView first detaches the ad from any views it was bound to before, so it can be
     * registered to the newly inflated ones below.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added explicitly, so the cast to LinearLayout
        // applies to the ad view itself rather than the container.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, nativeAdLayout);
        // Clearing first keeps exactly one options view in the container, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is registered, with media and icon views supplied, but only the title
        // and call-to-action button respond to clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }
}
