/*
 * Runs the still-camera screen on the legacy android.hardware.Camera API. It owns one Camera and
 * one CameraPreview surface inside the camera_preview frame: onPause releases both and removes the
 * view, and onResume reopens and re-adds them, so code that touches mCamera checks it for null
 * first. A capture, from the Capture button or volume down, may light the torch, takes a picture
 * whose JPEG is saved under DCIM/MultiPixelCamera with a thumbnail on the gallery button, and
 * restores the preview two seconds later. The picture size and the mpTV label come from
 * Utils.getMpKey, an array of label, width and height.
 */
package com.bravono.multipixelcamera.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CameraActivity";

    private ImageView flashIV;
    private FrameLayout preview;
    private CameraPreview mCameraPreview;
    private TextView mpTV;

    /**
     * User's flash toggle, starting on; it has an effect only when isFlash says the device has a
     * flash.
     */
    private boolean flashOn = true;
    /**
     * Set by setFlashProps from the package manager's camera-flash feature.
     */
    private boolean isFlash;

    private Camera mCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While the pixel-choice flag is set, this screen yields to the size chooser, which clears
        // the flag and starts this activity again.
        if (Utils.getCameraPixelActivityKeyFromSharedPref(this)) {
            startActivity(new Intent(this, CameraPixelActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_camera);
            setUIRef();
        }
    }

    private void setUIRef(){
        // Opened before the views are looked up so the new CameraPreview exists when it is added
        // to the frame; a null camera still yields a preview view, whose surfaceCreated then
        // returns without doing anything.
        createNewCamera();

        preview = (FrameLayout) findViewById(R.id.camera_preview);
        mpTV = (TextView)findViewById(R.id.mpTextView);
        flashIV = (ImageView) findViewById(R.id.Flash);
        ImageView galleyIV = (ImageView)findViewById(R.id.gallery);

        //setting data
        mpTV.setText((String)(Utils.getMpKey(this)[0]));
        setFlashProps();
        // Attaching the view leads to surfaceCreated, where the preview applies the stored picture
        // size and starts streaming.
        preview.addView(mCameraPreview);

        //onClick
        findViewById(R.id.CameraMenu).setOnClickListener(this);
        findViewById(R.id.Capture).setOnClickListener(this);
        galleyIV.setOnClickListener(this);
        flashIV.setOnClickListener(this);
    }

    private void captureIMGPre(){
        // No camera when it is busy or missing.
        if (mCamera == null){
            return;
        }
        // With a flash present and the toggle on, the torch is lit before the shot and stays lit
        // until captureIMG's delayed step reopens the camera.
        if (isFlash){
            if (flashOn){
                turnFlashOn();
            }
        }

        captureIMG();
    }

    /**
     * Shows the newest saved photo on the gallery button, decoded at an eighth of its size.
     */
    private void setGalleryImage(){
        if (Cons.photoPath != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 keeps one pixel in eight along each side, e.g. a 4000x3000 JPEG
            // decodes to a 500x375 bitmap, keeping the thumbnail small in memory.
            options.inSampleSize = 8;
            Bitmap thumb = BitmapFactory.decodeFile(Cons.photoPath, options);
            // decodeFile returns null for a file it cannot decode, leaving the previous thumbnail
            // in place.
            if (thumb != null){
                ((ImageView) findViewById(R.id.gallery)).setImageBitmap(thumb);
            }
        }
    }

    //CAPTURE
    Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Null when the DCIM folder cannot be created; the shot is then dropped without a
            // message.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
                // The preview stays stopped here; the timer step in captureIMG restarts it or
                // reopens the camera.
                mCamera.stopPreview();
                // photoPath is updated only after a complete write, so the thumbnail never points
                // at a file whose save failed.
                Cons.photoPath = pictureFile.getPath();
                setGalleryImage();
            } catch (Exception e) {
                Log.e(TAG, "onPictureTaken " + e.toString());
                Toast.makeText(CameraActivity.this, "Failed to save picture", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Scans the file just written so the picture shows up in galleries.
                MediaScannerConnection.scanFile(getBaseContext(), new String[]{Cons.PIC_URI}, new String[]{"image/jpg"}, null);
            } catch (Exception e) {
                Log.e(TAG, "onPictureTaken " + e.toString());
            }
        }
    };

    private void captureIMG() {
        try {
            // The JPEG arrives later in mPicture; this call only requests the shot.
            mCamera.takePicture(null, null, mPicture);
        } catch (RuntimeException e) {
            // The previous shot is still in progress and its preview is stopped.
            Log.e(TAG, "captureIMG " + e.toString());
            return;
        }

        Toast.makeText(this, "Capturing...", Toast.LENGTH_SHORT).show();
        // The Timer runs the restore step once, 2000 ms later, on its own thread; cancelling it
        // inside run ends that thread, and runOnUiThread moves the camera calls back to the main
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have paused and released the camera meanwhile.
                        if (mCamera == null){
                            return;
                        }
                        // Without a flash, or with the toggle off, only the preview needs
                        // restarting; with the torch lit, turnFlashOff reopens the camera,
                        // discarding the torch parameters, and the new preview starts itself.
                        if (isFlash){
                            if (!flashOn){
                                mCamera.startPreview();
                            } else{
                                turnFlashOff();
                            }
                        } else{
                            mCamera.startPreview();
                        }
                    }
                });
            }
        }, 2000);
    }

    private void setFlashProps(){
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)){
            flashIV.setVisibility(View.VISIBLE);
            isFlash = true;
        } else{
            flashIV.setVisibility(View.INVISIBLE);
            isFlash = false;
        }
    }

    private void turnFlashOff(){
        // Releasing and reopening the camera is what turns the torch off, because the reopened
        // camera gets only the picture size from CameraPreview and no flash mode.
        shutDownCamera();
        restartCamera();
    }

    /**
     * Parameters are changed with the preview stopped, and the stored picture size is set again in
     * the same batch so it still holds for the shot that follows.
     */
    private void turnFlashOn(){
        mCamera.stopPreview();
        Camera.Parameters mCameraParameters = mCamera.getParameters();

        mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCameraParameters.setPictureSize((Integer)(Utils.getMpKey(this)[1]), (Integer)(Utils.getMpKey(this)[2]));

        mCamera.setParameters(mCameraParameters);
        mCamera.startPreview();
    }

    /**
     * Camera.open with no argument opens the first back-facing camera and throws when the camera
     * is busy; that failure becomes null, which callers check before use.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Besides choosing the file, this records its path in Cons.PIC_URI, which the media scan and
     * the gallery button read later; names follow IMG_<yyyyMMdd>_<HHmmss>.jpg, resolved to the
     * second.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MultiPixelCamera");
        Log.i(TAG, "Path=" + mediaStorageDir.getPath());

        // When mkdirs fails, null tells the picture callback to discard the data.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");

        Cons.PIC_URI = mediaFile.getPath();
        return mediaFile;
    }

    private void viewImage(){
        if (Cons.PIC_URI != null){
            Uri imageUri = Uri.fromFile(new File(Cons.PIC_URI));
            //start activity for opening gallery

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(imageUri, "image/*");
            startActivity(intent);
        }
    }

    private void createNewCamera(){
        mCamera = getCameraInstance();
        mCameraPreview = new CameraPreview(this, mCamera);
    }

    /**
     * Recreates only what shutDownCamera cleared: on the first onResume after setUIRef both
     * objects already exist and only the label is refreshed, while after onPause both are rebuilt
     * and the new view is added to the frame.
     */
    private void restartCamera(){
        if (mCamera == null){
            mCamera = getCameraInstance();
        }
        if (mCameraPreview == null){
            mCameraPreview = new CameraPreview(this, mCamera);
            preview.addView(mCameraPreview);
            mCameraPreview.myStartPreview();
        }
        if (mpTV != null) {
            //set data
            mpTV.setText((String) Utils.getMpKey(this)[0]);
        }

    }

    /**
     * Order matters: the preview is stopped through the view's own flag, then the camera is
     * released, and only then is the view removed, which destroys its surface.
     */
    private void shutDownCamera(){
        // stop preview before making changes
        if (mCameraPreview != null){
            mCameraPreview.myStopPreview();
        }
        if (mCamera != null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mCameraPreview != null) {
            // Remove this surface view.
            preview.removeView(mCameraPreview);
            mCameraPreview = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.CameraMenu:
                startActivity(new Intent(this, CameraMenuActivity.class));
                break;

            case R.id.Capture:
                captureIMGPre();
                break;

            case R.id.Flash: //Flash icon
                // Taps are ignored while no camera is open, so the icon and flashOn change only
                // when a camera is available.
                if (mCamera != null){
                    if (flashOn){
                        flashIV.setImageResource(R.drawable.ic_flash_off);
                        flashOn = false;
                    } else{
                        flashIV.setImageResource(R.drawable.ic_flash_on);
                        flashOn = true;
                    }
                }
                break;

            case R.id.gallery: //GALLERY
                if (Cons.PIC_URI != null) {
                    viewImage();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, which released the camera and removed the preview view.
        restartCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shutDownCamera();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = false;

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Both volume keys are consumed on down and on up, so the system volume never changes on
        // this screen; all other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // volume down captures a picture
                if (action == KeyEvent.ACTION_DOWN) {
                    // Capturing only on ACTION_DOWN makes one press take one shot instead of two.
                    captureIMGPre();
                }
                isConsumed = true;
                break;

            //volume up is consumed and does nothing
            case KeyEvent.KEYCODE_VOLUME_UP:
                isConsumed = true;
                break;

            default:
                return super.dispatchKeyEvent(event);
        }
        return isConsumed;
    }
}
