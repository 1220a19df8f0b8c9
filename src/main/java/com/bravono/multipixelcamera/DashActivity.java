/*
 * Acts as the launcher dashboard: on creation it either shows a grid of ten menu tiles or, when
 * the saved default screen is the camera, hands straight off to CameraActivity and finishes. The
 * static Cons.NO_CHECK_DEF_ACTIVITY flag, raised by CameraMenuActivity before it relaunches this
 * screen, suppresses that hand-off once and is then lowered. Tile clicks go through one onClick
 * switch to other activities, to a viewer for the photo folder, or to web pages opened with
 * ACTION_VIEW.
 */
package com.bravono.multipixelcamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bravono.multipixelcamera.camera.CameraActivity;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.tutorial.TutorialActivity;
import com.bravono.multipixelcamera.utils.Utils;
import com.bravono.multipixelcamera.video.VideoRecoCustomListActivity;

import java.io.File;

public class DashActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "DashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-up configuration runs before switchingActivity reads the default-screen value.
        Utils.configStartApp(this);
        switchingActivity();
    }

    private void switchingActivity() {
        // The stored value picks the screen; any value other than 1, including ones outside 0 and
        // 1, falls through to the dashboard.
        switch (Utils.getDefActivityFromSharedPref(this)){
            case 0: //main win act
                setContentView(R.layout.activity_dash);
                setUIRef();
                break;
            case 1: //camera act
                // Only the relaunch from the camera menu sets this; clearing it here means the
                // next cold start honours the camera default again.
                if (Cons.NO_CHECK_DEF_ACTIVITY){
                    setContentView(R.layout.activity_dash);
                    setUIRef();
                    Cons.NO_CHECK_DEF_ACTIVITY = false;
                } else{
                    startActivity(new Intent(this, CameraActivity.class));
                    // Finishing keeps the dashboard off the back stack, so leaving the camera does
                    // not land here.
                    finish();
                }

                break;
            default:
                setContentView(R.layout.activity_dash);
                setUIRef();
                break;
        }
    }

    private void setUIRef(){
        // All ten tiles share this activity as listener and onClick tells them apart by view id,
        // so a new tile needs both a listener here and a case in onClick.
        findViewById(R.id.Dash_Menu_Layout0).setOnClickListener(this);

        findViewById(R.id.Dash_Menu_Layout1).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout2).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout3).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout4).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout5).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout6).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout7).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout8).setOnClickListener(this);
        findViewById(R.id.Dash_Menu_Layout9).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.Dash_Menu_Layout0:
                startActivity(new Intent(this, CameraActivity.class));
                break;

            case R.id.Dash_Menu_Layout1:
                startActivity(new Intent(this, VideoRecoCustomListActivity.class));
                break;

            case R.id.Dash_Menu_Layout2:
                openOutputFolder();
                break;

            case R.id.Dash_Menu_Layout3:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.Dash_Menu_Layout4:
                startActivity(new Intent(this, TutorialActivity.class));
                break;

            case R.id.Dash_Menu_Layout5:
                openUrlWeb(Cons.URL_STR_APP_RATING);
                break;

            case R.id.Dash_Menu_Layout6:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.Dash_Menu_Layout7:
                openUrlWeb(Cons.URL_STR_APP_MORE_APPS);
                break;

            case R.id.Dash_Menu_Layout8:
                openUrlWeb("https://play.google.com/store/apps/details?id=com.example.bestphotoeditor");
                break;

            case R.id.Dash_Menu_Layout9:
                openUrlWeb("https://play.google.com/store/apps/details?id=com.example.lovecalculator");
                break;

            default:
                break;
        }
    }

    /**
     * Targets DCIM/MultiPixelCamera, the folder CameraActivity writes photos to; the folder is not
     * created here, and the plain absolute path is parsed as the Uri.
     */
    private void openOutputFolder(){
        try{
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MultiPixelCamera");
            Uri selectedUri = Uri.parse(mediaStorageDir.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(selectedUri, "resource/folder");

            // resolveActivityInfo returns null when no installed app accepts this data and type,
            // so a toast is shown instead of calling startActivity, which would throw
            // ActivityNotFoundException.
            if (intent.resolveActivityInfo(getPackageManager(), 0) != null)
            {
                startActivity(intent);
            }
            else
            {
                Toast.makeText(DashActivity.this, "Unable to find application to perform this action", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(DashActivity.this, "An error occurred while opening the file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; if starting it throws, the exception is
     * caught and the tap has no visible effect.
     */
    private void openUrlWeb(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back leaves the app instead of returning to a screen opened earlier.
        ActivityCompat.finishAffinity(this);
        finish();
    }
}
