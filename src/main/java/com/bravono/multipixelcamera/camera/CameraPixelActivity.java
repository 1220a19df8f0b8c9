/*
 * Lets the user choose the picture size used by the camera screens. On creation it sets up the ad
 * library, opens the camera only long enough to read its supported picture sizes, and fills a grid
 * with one tile per size, showing a megapixel-style figure and a [width x height] text from two
 * lists kept in the same order as the sizes. A tap goes through gridViewItemCliCk, which stores
 * the label, width and height with Utils.setMpKEY and moves on to CameraActivity. If the sizes
 * could not be read, a message is shown instead of the grid.
 */
package com.bravono.multipixelcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.utils.Utils;
import com.bravono.multipixelcamera.utils.Utils2;
import com.loqrahzxhi.ohsadrtmpf177675.AdConfig;
import com.loqrahzxhi.ohsadrtmpf177675.AdListener;
import com.loqrahzxhi.ohsadrtmpf177675.Main;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CameraPixelActivity extends Activity implements AdListener {
    private static final String TAG = "CameraPixelActivity";

    // Declare variables
    private List<Camera.Size> cameraResSizes;
    private TextView displayTV;

    /**
     * Filled in the same loop that walks cameraResSizes, so one grid position indexes the same
     * size in all three lists.
     */
    private ArrayList<String> pxlArr = new ArrayList<String>();
    private ArrayList<String> resolutionArr = new ArrayList<String>();

    private Camera mCamera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.configAirpushAds(this);
        setContentView(R.layout.activity_camera_pixel);
        initAirpushAds();

        Utils2.initAirpushBanner(this, R.id.myAirpushBanner);


        getAvailableCameraResolutions(); //get available mp for camera resolution of device
        setUIReferences();

        // cameraResSizes stays null when opening the camera or reading its parameters failed.
        if (cameraResSizes != null){
            setUpGridView();

            if (displayTV.getVisibility() == View.VISIBLE){
                displayTV.setVisibility(View.INVISIBLE);
            }
        } else{
            displayTV.setText(R.string.no_pixel_str);
            displayTV.setVisibility(View.VISIBLE);
        }
    }

    private void setUpGridView() {
        GridView grid = (GridView)findViewById(R.id.gridView);

        // Appends to the lists without clearing them, so it runs once per creation.
        getCameraResArr();
        // Create a GridViewAdapter and set it on the GridView
        GridViewAdapter adapter = new GridViewAdapter(CameraPixelActivity.this,
                pxlArr, resolutionArr);
        grid.setAdapter(adapter);
    }

    private void setUIReferences(){
        displayTV = (TextView)findViewById(R.id.displayTextView);

        GridView grid = (GridView) findViewById(R.id.gridView);
        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_2);
        grid.startAnimation(alphaAnim);
    }

    private void getAvailableCameraResolutions() {

        try {
            // get user camera resolution
            mCamera = Camera.open();
            Camera.Parameters params = mCamera.getParameters();
            // Get the list of supported picture sizes
            cameraResSizes = params.getSupportedPictureSizes();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // The release has its own try so a camera that never opened, leaving mCamera null, cannot
        // end onCreate; releasing right away lets CameraActivity open the camera next.
        try {
            mCamera.release();
        } catch (Exception e2) {

        }
    }

    public void getCameraResArr() {
        // Calculate
        for (int i = 0; i < cameraResSizes.size(); i++) {
            int width = cameraResSizes.get(i).width;
            int height = cameraResSizes.get(i).height;

            // SETTING RESOLUTION STRING DATA
            String res = "[" + width + "x" + height + "]";
            // Pixel count divided by 1.024E06, formatted to two decimals, e.g. 4000x3000 gives
            // 12000000 / 1024000 = 11.72; this string is also the label stored on selection.
            String resPxl = new DecimalFormat("#0.00").format(width * height / 1.024E06F);

            pxlArr.add(resPxl);
            resolutionArr.add(res);
        }
    }

    /**
     * pos comes from the grid adapter and indexes cameraResSizes and pxlArr alike.
     */
    public void gridViewItemCliCk(int pos){
        if (cameraResSizes != null) {
            int wid = cameraResSizes.get(pos).width;
            int hei = cameraResSizes.get(pos).height;

            Utils.setMpKEY(this, pxlArr.get(pos), wid, hei);

            // Clearing the flag stops CameraActivity from redirecting straight back to this
            // chooser.
            Utils.setCameraPixelActivityKeyToSharedPref(this, false);
            startActivity(new Intent(this, CameraActivity.class));
            finish();
        }
    }

    private void initAirpushAds() {
        final Main airpushMain = new Main(CameraPixelActivity.this, this);
        // The static flag flips on every creation, so within one process successive visits
        // alternate between an interstitial and a banner.
        Cons.ADS_INDEX_FLAG = !Cons.ADS_INDEX_FLAG;

        Log.i(TAG, "initAirpushAds: adInt=" + Cons.ADS_INDEX_FLAG);
        if (Cons.ADS_INDEX_FLAG) {
            airpushMain.startInterstitialAd(AdConfig.AdType.smartwall, this);
        } else {
            airpushMain.start360BannerAd(this);
        }

        // Each cached-ad call has its own try, so a failure in one still lets the later ad types
        // be tried.
        try {
            airpushMain.showCachedAd(AdConfig.AdType.smartwall, this);
        } catch (Exception e) {
        }

        try {
            airpushMain.showCachedAd(AdConfig.AdType.appwall, this);
        } catch (Exception e) {
        }

        try {
            airpushMain.showCachedAd(AdConfig.AdType.interstitial, this);
        } catch (Exception e) {
        }
    }

    /**
     * The listener methods are required by AdListener and do nothing on any ad event.
     */
    @Override
    public void onAdCached(AdConfig.AdType adType) {

    }

    @Override
    public void onError(AdListener.ErrorType errorType, String s) {

    }

    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdExpanded() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {

    }
}
