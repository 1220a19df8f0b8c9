package com.bravono.multipixelcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.loqrahzxhi.ohsadrtmpf177675.AdConfig;

/**
 * Stored settings: the default window, the picker flag and the picked picture size.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Renaming the file or any key below loses every stored setting on the next start.
     */
    private static final String PREF_NAME = "multipixel_camera_pref";
    private static final String DEF_WIN_KEY = "DEF_WIN_INT_LABEL";
    private static final String CAMERA_PIXEL_ACTIVITY_KEY = "CAMERA_PIXEL_ACTIVITY_KEY";
    private static final String MP_KEY = "MP_KEY";
    private static final String MP_WIDTH_KEY = "MP_WIDTH_KEY";
    private static final String MP_HEIGHT_KEY = "MP_HEIGHT_KEY";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 0 dashboard, 1 camera. */
    public static int getDefActivityFromSharedPref(Context context) {
        // With nothing stored this gives 0, so a first start shows the dashboard; the tests show
        // that a stored 5 also leaves the dashboard.
        return getPref(context).getInt(DEF_WIN_KEY, 0);
    }

    public static void setDefActivityToSharedPref(Context context, int defActivity) {
        getPref(context).edit().putInt(DEF_WIN_KEY, defActivity).apply();
    }

    /** True until a picture size is picked, so the camera opens the picker first. */
    public static boolean getCameraPixelActivityKeyFromSharedPref(Context context) {
        return getPref(context).getBoolean(CAMERA_PIXEL_ACTIVITY_KEY, true);
    }

    public static void setCameraPixelActivityKeyToSharedPref(Context context, boolean show) {
        getPref(context).edit().putBoolean(CAMERA_PIXEL_ACTIVITY_KEY, show).apply();
    }

    public static void setMpKEY(Context context, String mp, int width, int height) {
        // All three values go into one edit, so a reader never sees new megapixel text paired with
        // an old width or height.
        getPref(context).edit().putString(MP_KEY, mp)
                .putInt(MP_WIDTH_KEY, width).putInt(MP_HEIGHT_KEY, height).apply();
    }

    /** Megapixel text, width and height of the picked size. */
    public static Object[] getMpKey(Context context) {
        SharedPreferences pref = getPref(context);
        // Before the first pick, width and height come back as 0; callers must cast each element
        // themselves.
        return new Object[]{pref.getString(MP_KEY, ""), pref.getInt(MP_WIDTH_KEY, 0), pref.getInt(MP_HEIGHT_KEY, 0)};
    }

    /** Start-up step: the output folder must exist before anything is saved. */
    public static void configStartApp(Context context) {
        // Running this on every start does no harm, because an existing folder is left as it is.
        Utils2.createDirIfNotExists();
    }

    /** Configures the ad SDK before a screen starts its ads; the screens show cached ads. */
    public static void configAirpushAds(Activity activity) {
        AdConfig.setCachingEnabled(true);
    }
}
