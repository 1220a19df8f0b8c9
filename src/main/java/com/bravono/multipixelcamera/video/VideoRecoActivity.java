/*
 * Records video from the back camera at the size stored in Cons and saves it as an MP4 file. On
 * create, a preview surface view is added to the layout, and the control image toggles between
 * recording and idle. Starting releases the preview camera, then reopens it and hands it,
 * unlocked, to a newly configured MediaRecorder, while a one-second timer updates the elapsed-time
 * text; stopping releases the recorder and relocks the camera. Any exception in the click handler
 * sends the user back to the resolution list. Pausing tears down the recorder, camera and surface
 * view, and resuming rebuilds whichever of them is missing and resets the recording state.
 */
package com.bravono.multipixelcamera.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.utils.Utils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoRecoActivity extends Activity {
    /**
     * Last rotation in degrees computed by setCameraDisplayOrientation; it is static and is read
     * by prepareMediaRecorder as the recorder's orientation hint, so it must be set before the
     * hint is applied.
     */
    public static int orientation;
    private static final String TAG = "VideoRecoActivity";
    private Camera         myCamera;
    private MyCameraSurfaceView myCameraSurfaceView;
    private MediaRecorder mediaRecorder;

    /**
     * True from a successful start until the next stop or resume; it decides which branch the
     * control click takes.
     */
    boolean             recording;

    private ImageView controlIV;

    private FrameLayout myCameraPreviewLayout;
    private LinearLayout timerLayout;
    private TextView recText;

    private CountDownTimer countDownTimer;
    /**
     * Elapsed recording seconds, zeroed on each start and on resume, and incremented by each timer
     * tick.
     */
    private int cnt;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        recording           = false;
        setContentView( R.layout.activity_video_reco );

        setUpRef();
    }

    private void setUpRef() {

        recText=(TextView)findViewById(R.id.rec_textView);
        timerLayout=(LinearLayout)findViewById(R.id.timer_linearLayout);
        // This may be null; the surface view below is still built with it, and surfaceCreated only
        // logs the resulting preview failure.
        myCamera = getCameraInstance();

        if (myCamera == null) {
            Toast.makeText(VideoRecoActivity.this,
                    "Fail to get camera", Toast.LENGTH_SHORT).show();
        }

        myCameraSurfaceView = new MyCameraSurfaceView(this, myCamera,VideoRecoActivity.this);
        myCameraPreviewLayout =((FrameLayout) findViewById(R.id.myVideoview));
        myCameraPreviewLayout.addView(myCameraSurfaceView);

        controlIV = (ImageView) findViewById(R.id.control);
        controlIV.setImageResource(R.drawable.rec_start);

        initMyCountDownTimer();
        Utils2.displayToast1(VideoRecoActivity.this,"Click Start Button to Start Recording...");
        controlIV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {
                    if( recording ) {
                        // stop recording and release the recorder
                        mediaRecorder.stop();  // stop the recording
                        releaseMediaRecorder(); // release the MediaRecorder object
                        recording = false;
                        controlIV.setImageResource(R.drawable.rec_start);

                        setRecHUDVisibility(View.INVISIBLE);
                        // Cancelling stops further ticks; the text keeps its last value until cnt
                        // is reset on the next start.
                        countDownTimer.cancel();

                    } else {
                        // The preview camera is released first, so that prepareMediaRecorder can
                        // open the back camera afresh for the recorder.
                        releaseCamera();

                        if( !prepareMediaRecorder() ) {
                            finish();
                        }

                        mediaRecorder.start();   // Camera is available and unlocked, MediaRecorder is prepared,
                        // now you can start recording
                        recording = true;
                        controlIV.setImageResource(R.drawable.rec_stop);

                        // Reset before the timer starts, so the first tick shows 0:00:01.
                        cnt=0;
                        setRecHUDVisibility(View.VISIBLE);
                        countDownTimer.start();
                    }
                }catch (Exception e){
                    // Failures here, such as a size the recorder rejects at start, return the user
                    // to the resolution list and close this screen.
                    Utils2.displayToast1(VideoRecoActivity.this,"Please Choose other Resolution \n\nOr\n\nTry Again");
                    startActivity(new Intent(VideoRecoActivity.this,VideoRecoCustomListActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Reopens the back camera and sets its display orientation, which also fills orientation. It
     * then gives the unlocked camera to a new MediaRecorder configured from the high-quality
     * profile with the chosen frame size, an output file, the preview surface and the orientation
     * hint. If prepare throws, it releases the recorder and returns false.
     */
    private boolean prepareMediaRecorder(){

        boolean prepared=true;

        myCamera = getCameraInstance();

        setCameraDisplayOrientation(VideoRecoActivity.this,0,myCamera);

        mediaRecorder = new MediaRecorder();

        // Unlock must come before setCamera so the recorder can drive the camera;
        // releaseMediaRecorder locks it again.
        myCamera.unlock();
        mediaRecorder.setCamera(myCamera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
        // Only the frame size is overridden; bit rate, frame rate, codecs and container stay those
        // of the high-quality profile.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        profile.videoFrameWidth=Cons.CURRENT_RES_W;
        profile.videoFrameHeight=Cons.CURRENT_RES_H;
        mediaRecorder.setProfile(profile);

        // The name carries height, width and a ddMMyyyyHHmmss stamp, so height 1080 and width 1920
        // give video__1080_1920__ followed by 14 digits.
        if(Utils2.createDirIfNotExists()) {
            String outputPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM) + File.separator + "MultiPixelCamera/video__" + Cons.CURRENT_RES_H + "_" + Cons.CURRENT_RES_W + "__" + new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()) + ".mp4";
            mediaRecorder.setOutputFile(outputPath);
        }else {
           // When the folder is not available, the file goes to the storage root, with a single
           // underscore after "video".
           String outputPath= Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_" + Cons.CURRENT_RES_H + "_" + Cons.CURRENT_RES_W+ "__" + new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date()) + ".mp4";
            mediaRecorder.setOutputFile(outputPath);
        }

        // Set the preview output
        mediaRecorder.setPreviewDisplay(myCameraSurfaceView.getHolder().getSurface());
        // The hint tags the file so that players rotate it on playback; the recorded frames
        // themselves are not rotated.
        mediaRecorder.setOrientationHint(orientation);

        // Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {

            // On failure the recorder is reset and released, and the camera is relocked. The
            // caller gets false.
            releaseMediaRecorder();

            prepared=false;
        }
        return prepared;
    }

    /**
     * Opens camera id CAMERA_FACING_BACK (0) and returns null instead of throwing when the open
     * fails.
     */
    private Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

        } catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Does nothing when no recorder exists, so onPause can call it whether or not a recording ran.
     */
    private void releaseMediaRecorder(){

        if (mediaRecorder != null) {
            // clear recorder configuration
            mediaRecorder.reset();
            // release the recorder object
            mediaRecorder.release();
            // Cleared so mediaRecorder is never left pointing at a released object.
            mediaRecorder = null;
            // Lock camera for later use i.e taking it back from MediaRecorder
            if( myCamera != null)
                myCamera.lock();

        }
    }

    /**
     * Releases the camera without stopping the preview; it is used just before recording so that
     * the camera can be reopened.
     */
    private void releaseCamera(){

        if (myCamera != null){
            // release the camera for other applications
            myCamera.release();
            myCamera = null;
        }
    }

    /**
     * Converts the display rotation into degrees and combines it with the sensor orientation of
     * camera cameraId to get the preview rotation, which it also stores in orientation. Example: a
     * back sensor at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360 = 0. A front
     * sensor at 270 with ROTATION_0 gives 270, and then (360 - 270) % 360 = 90.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees=0;
        int result=0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            // Adding 360 keeps the value non-negative before the modulo, e.g. 90 - 270 + 360 =
            // 180.
            result = (info.orientation - degrees + 360) % 360;
        }

        orientation=result;
        camera.setDisplayOrientation(result);

    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseMediaRecorder();
        shutdownCam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartCam();
    }

    /**
     * Rebuilds the camera and surface view only if onPause cleared them, so the first resume after
     * onCreate reuses the ones built in setUpRef. It then resets the timer, counter, HUD and
     * button.
     */
    private void restartCam(){
        if(myCamera==null){
            myCamera = getCameraInstance();
        }

        if (myCameraSurfaceView==null){
            myCameraSurfaceView = new MyCameraSurfaceView(this, myCamera,VideoRecoActivity.this);
            myCameraPreviewLayout.addView(myCameraSurfaceView);
        }

        try {

            // onPause reset the recorder, so a recording cut by the pause is over.
            recording = false;
            countDownTimer.cancel();
            cnt=0;
            setRecHUDVisibility(View.INVISIBLE);
            controlIV.setImageResource(R.drawable.rec_start);

        }catch (Exception e){
        }

    }

    /**
     * Stops the preview before releasing the camera; removing the view destroys its surface, and
     * restartCam adds a new one.
     */
    private void shutdownCam(){
        if(myCamera!=null){
            myCamera.stopPreview();
            myCamera.release();
            myCamera=null;

        }
        if (myCameraSurfaceView!=null) {
            myCameraPreviewLayout.removeView(myCameraSurfaceView);
            myCameraSurfaceView=null;

        }

    }

    /**
     * Preview surface: once its surface exists, it starts preview of the camera given at
     * construction, and on each size or format change it reapplies the display orientation.
     */
    private class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder mHolder;
        private Camera mCamera;
        private Activity mActivity;

        public MyCameraSurfaceView(Context context, Camera camera,Activity activity) {
            super(context);
            mCamera = camera;
            mActivity=activity;

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = getHolder();
            mHolder.addCallback(this);
            // This type is ignored on newer Android versions and was needed for camera preview on
            // older ones.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated: " );
            // Shows the camera on this surface until recording hands it to the recorder.
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "surfaceCreated " + e.toString());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // This also refreshes the static orientation that the recorder later uses as its
                // hint.
                setCameraDisplayOrientation(mActivity,0,mCamera);
            } catch (Exception e) {
                // The camera is busy or missing, or the start click released it.
                Log.e(TAG, "surfaceChanged " + e.toString());
            }
            Log.i(TAG, "surfaceChanged: " );

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed: " );
        }
    }

    private void setRecHUDVisibility(int visibility){
        timerLayout.setVisibility(visibility);
    }
    private void initMyCountDownTimer(){
        // A duration of Long.MAX_VALUE makes it tick every second until it is cancelled, so
        // onFinish is not reached in practice.
        countDownTimer=new CountDownTimer(Long.MAX_VALUE, 1000) {
            public void onTick(long millisUntilFinished) {

                cnt++;

                // cnt counts seconds, so 3725 reads "1:02:05".
                int minutes = cnt / 60;
                // Example: minutes = 3725 / 60 = 62, hours = 62 / 60 = 1, minutes becomes 62 % 60
                // = 2, and seconds are 3725 % 60 = 5.
                int hours = minutes / 60;
                minutes = minutes % 60;

                recText.setText(String.format("%d:%02d:%02d", hours, minutes, cnt % 60));

            }

            public void onFinish() {

            }
        };
    }
}
