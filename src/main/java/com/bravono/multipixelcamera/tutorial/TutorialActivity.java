package com.bravono.multipixelcamera.tutorial;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bravono.multipixelcamera.R;

/**
 * How to use the camera, the picker and the recorder.
 */
public class TutorialActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }
}
