/*
 * Shows a small menu over the camera with two exits, and each one finishes this screen: one opens
 * the picture-size chooser, the other returns to the dashboard in a fresh task.
 */
package com.bravono.multipixelcamera.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bravono.multipixelcamera.DashActivity;
import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;

public class CameraMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_menu);
    }

    public void openCameraPixelActivity(View v){
        startActivity(new Intent(this, CameraPixelActivity.class));
        finish();
    }

    public void openMainMenu(View v){
        Intent intent = new Intent(this, DashActivity.class);

        // Raised before the launch so DashActivity shows its menu even when the saved default is
        // the camera; the flags clear the old task so back cannot return to the camera.
        Cons.NO_CHECK_DEF_ACTIVITY = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
