package com.bravono.multipixelcamera.cons;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared between the app's screens.
 */
public class Cons {
    /** Set by the camera menu so DashActivity shows the dashboard once instead of routing. */
    public static boolean NO_CHECK_DEF_ACTIVITY = false;
    /** Flipped by every ad screen so the ad types alternate. */
    public static boolean ADS_INDEX_FLAG = false;

    /**
     * Opened by the rating tile; the dashboard test compares the started intent's data string with
     * this value.
     */
    public static final String URL_STR_APP_RATING = "https://play.google.com/store/apps/details?id=com.bravono.multipixelcamera";
    public static final String URL_STR_APP_MORE_APPS = "https://play.google.com/store/apps/developer?id=Bravono";

    /** Path of the newest photo, set before it is written; null until the first capture. */
    public static String PIC_URI;
    /** Path of the newest photo once it is saved. */
    public static String photoPath;

    /** Video size picked in the size list. */
    public static int CURRENT_RES_W;
    /**
     * Both stay 0 until a row is picked; the recorder test sets them directly and expects the
     * recorder to use them.
     */
    public static int CURRENT_RES_H;

    /** Rows of the video size list, filled by VideoRecoCustomListActivity. */
    public static List<String> listData = new ArrayList<>();
}
