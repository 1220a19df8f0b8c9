/*
 * Static helpers shared by the screens: creating the DCIM output folder, showing a short toast and
 * loading an ad banner found by its view id.
 */
package com.bravono.multipixelcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.loqrahzxhi.ohsadrtmpf177675.AdView;

import java.io.File;

/**
 * Output folder, toasts and the ad banner.
 */
public class Utils2 {
    private static final String TAG = "Utils2";

    /** DCIM/MultiPixelCamera; true when it exists or was made. */
    public static boolean createDirIfNotExists() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MultiPixelCamera");
        // exists() is checked first because mkdirs returns false for a folder that is already
        // there. The result is false only when the folder is absent and cannot be made.
        return mediaStorageDir.exists() || mediaStorageDir.mkdirs();
    }

    public static void displayToast1(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view under adViewId must be an AdView, or the cast fails; an id that is not in the
     * layout gives null and the call throws.
     */
    public static void initAirpushBanner(Activity activity, int adViewId) {
        ((AdView) activity.findViewById(adViewId)).loadAd();
    }
}
