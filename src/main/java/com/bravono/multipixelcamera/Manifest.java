package com.bravono.multipixelcamera;

/**
 * Holds the permission name string used by the app's flash code.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows access to the flashlight
         */
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
