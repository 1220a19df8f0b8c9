/*
 * Shows the about screen: on create it inflates one fixed layout and keeps no state, and the
 * dashboard test checks that the layout's text begins with the app name and version.
 */
package com.bravono.multipixelcamera;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
