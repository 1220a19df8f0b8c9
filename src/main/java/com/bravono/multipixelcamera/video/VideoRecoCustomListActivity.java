/*
 * Lists the video sizes the default camera supports and lets the user pick one for recording. On
 * create it sets up ads, reads the sizes by briefly opening the camera, stores their labels in
 * Cons.listData and gives that list to the adapter. setListItemClick copies the chosen size into
 * Cons and opens the recording screen. The ad listener callbacks are empty.
 */
package com.bravono.multipixelcamera.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.utils.Utils;
import com.bravono.multipixelcamera.utils.Utils2;
import com.loqrahzxhi.ohsadrtmpf177675.AdConfig;
import com.loqrahzxhi.ohsadrtmpf177675.AdListener;
import com.loqrahzxhi.ohsadrtmpf177675.AdView;
import com.loqrahzxhi.ohsadrtmpf177675.Main;

import java.util.ArrayList;
import java.util.List;

public class VideoRecoCustomListActivity extends Activity implements AdListener {
    private static final String TAG = "VdRcCustomListActivity";
    /**
     * Same order as Cons.listData when reading succeeds, so one list position indexes both.
     */
    private List<Camera.Size> sizeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.configAirpushAds(VideoRecoCustomListActivity.this);
        setContentView(R.layout.activity_custom_list);
        Utils2.initAirpushBanner(VideoRecoCustomListActivity.this,R.id.myAirpushBanner);
        initAir();
        ListView listView = (ListView) findViewById(R.id.resolutionListView);

        getRes();
        VideoRecoCustomListAdapter customListAdapter = new VideoRecoCustomListAdapter(VideoRecoCustomListActivity.this, Cons.listData);
        listView.setAdapter(customListAdapter);

    }


    /**
     * Writes the height and width into the static Cons fields that VideoRecoActivity reads when
     * preparing its recorder, then replaces this screen with it.
     */
    public void setListItemClick(int mPosition) {
        Cons.CURRENT_RES_H=sizeList.get(mPosition).height;
        Cons.CURRENT_RES_W=sizeList.get(mPosition).width;

        Intent intent=new Intent(VideoRecoCustomListActivity.this,VideoRecoActivity.class);
        startActivity(intent);
        finish();
    }

    private void getRes() {
        try {
            // With no argument, open picks the first back-facing camera or returns null, and a
            // null result lands in the catch through getParameters.
            Camera myCamera = Camera.open();

            Camera.Parameters parameters = myCamera.getParameters();

            // Null when the device has no sizes separate from the preview sizes, in which case the
            // preview sizes are used.
            sizeList = parameters.getSupportedVideoSizes();

            if(sizeList==null){
                sizeList=parameters.getSupportedPreviewSizes();
            }
            List<String> strings = new ArrayList<>();

            for (int i = 0; i < sizeList.size(); i++) {
                // Labels put height first, so a size 1920 wide and 1080 high reads "1080 x 1920".
                strings.add(sizeList.get(i).height + " x " + sizeList.get(i).width);
            }
            Cons.listData = strings;

            // Released so that VideoRecoActivity can open the camera itself.
            myCamera.release();

        } catch (Exception e) {
            // No camera to read: sizes from an earlier visit are not offered.
            Log.e(TAG, e.toString());
            Cons.listData = new ArrayList<>();
        }

    }


    private void initAir(){
        Main airpushMain = new Main(this, VideoRecoCustomListActivity.this);
        // The static flag flips on each creation, so visits alternate between the smartwall
        // interstitial and the 360 banner.
        Cons.ADS_INDEX_FLAG =!Cons.ADS_INDEX_FLAG;
        Log.i(TAG, "adInt="+Cons.ADS_INDEX_FLAG);

        if(Cons.ADS_INDEX_FLAG) {
            airpushMain.startInterstitialAd(AdConfig.AdType.smartwall,this);
        }else {
            airpushMain.start360BannerAd(this);

        }
        AdView adView=(AdView)findViewById(R.id.myAirpushBanner);
        adView.loadAd();
    }

    /**
     * Every listener callback below does nothing, so ad events cause no reaction here.
     */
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

    @Override
    public void onAdCached(
            AdConfig.AdType smartwall) {

    }
}
