package com.smart.photo.photorecovery.constants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareActionUtils {

    /**
     * Opens the url in whatever app views it.
     */
    public static void goToUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
