/*
 * Hosts the camera preview on a SurfaceView and drives the Camera from the surface lifecycle
 * callbacks. When the surface appears it applies the stored picture size and starts the preview,
 * and when the surface is destroyed it stops the preview and releases the camera it was given.
 * previewIsRunning guards myStartPreview and myStopPreview, which CameraActivity also calls, so a
 * repeated start or stop does not reach the camera a second time.
 */
package com.bravono.multipixelcamera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bravono.multipixelcamera.utils.Utils;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Context context;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * Set only by myStartPreview and myStopPreview; surfaceCreated starts the preview without
     * setting it, so the following surfaceChanged still calls startPreview and then records the
     * running state.
     */
    private boolean previewIsRunning;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        mCamera = camera;

        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // No camera when it is busy or missing.
        if (mCamera == null) {
            return;
        }
        // Camera settings
        try {
            Camera.Parameters cParams = mCamera.getParameters();

            cParams.setPictureSize((Integer)(Utils.getMpKey(context)[1]), (Integer)(Utils.getMpKey(context)[2]));
            mCamera.setParameters(cParams);

            // The surface must be attached before startPreview, or the frames have nowhere to
            // draw.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        myStopPreview();

        if (mCamera == null) {
            return;
        }
        // Nulling the field after release makes the later null checks skip a camera this view no
        // longer holds.
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        myStartPreview();
    }

    public void myStartPreview(){
        if (!previewIsRunning && (mCamera != null)) {
            mCamera.startPreview();
            previewIsRunning = true;
        }
    }

    public void myStopPreview(){
        if (previewIsRunning && (mCamera != null)) {
            mCamera.stopPreview();
            previewIsRunning = false;
        }
    }
}
