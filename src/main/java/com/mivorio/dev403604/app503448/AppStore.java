package com.mivorio.dev403604.app503448;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Tells which app store the device has and opens store pages.
 */
class AppStore {

    /*
    true on an Amazon device
     */
    static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /*
    true on a Samsung device
     */
    static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /*
    the Samsung Apps link of a package
     */
    static String samsungAppsLink(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    /*
    opens the store link, or the web address where nothing takes the store link
     */
    static void open(Context context, String storeLink, String webAddress) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
        }
    }
}
