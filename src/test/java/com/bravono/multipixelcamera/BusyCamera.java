package com.bravono.multipixelcamera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test shadow: another app holds the camera, so opening it fails as on a device.
 */
@Implements(Camera.class)
public class BusyCamera extends ShadowCamera {
    @Implementation
    protected static Camera open() {
        // Routing the no-argument open through open(int) makes both overloads fail in the same
        // way.
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        // A RuntimeException is used because Camera.open declares no checked exception.
        throw new RuntimeException("Fail to connect to camera service");
    }
}
