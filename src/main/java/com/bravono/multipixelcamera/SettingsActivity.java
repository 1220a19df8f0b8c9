/*
 * Lets the user pick which screen opens at launch, the value DashActivity reads, through a radio
 * group whose child index is the stored integer. The current choice is loaded into the group,
 * selection changes only update def_win_new_int, and nothing is stored until back is pressed and
 * the user confirms in a Yes/No dialog.
 */
package com.bravono.multipixelcamera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravono.multipixelcamera.utils.Utils;

public class SettingsActivity extends AppCompatActivity{
    private static final String TAG = "SettingsActivity";

    private RadioGroup defWindRadioGroup;

    /**
     * Pending, unsaved choice as the index of the checked child in defWindRadioGroup;
     * onBackPressed compares it with the stored value.
     */
    int def_win_new_int;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUIRef();
    }

    private void setUIRef(){
        // The stored integer is used directly as a child index, so it must be below the group's
        // child count and that child must be a RadioButton for the cast and setChecked to work.
        defWindRadioGroup = (RadioGroup)findViewById(R.id.def_window_radio_group);

        //Setting data
        def_win_new_int = Utils.getDefActivityFromSharedPref(this);
        ((RadioButton) defWindRadioGroup.getChildAt(def_win_new_int)).setChecked(true);

        defWindRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                View radioButton = defWindRadioGroup.findViewById(i);
                // The listener receives a view id, not a position; indexOfChild converts it so the
                // pending value uses the same index scale as the stored preference.
                def_win_new_int = defWindRadioGroup.indexOfChild(radioButton);
            }
        });
    }

    /**
     * With an unchanged selection the screen closes at once; otherwise the dialog appears, and
     * dismissing it with back or an outside tap triggers neither button, so the screen stays open.
     */
    @Override
    public void onBackPressed() {
        //if previous selection is not clicked button than ask to save changes else finish activity
        if (Utils.getDefActivityFromSharedPref(this) == def_win_new_int){
            super.onBackPressed();
        } else{
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        // Yes stores the pending index through Utils and then finishes; No
                        // finishes and discards it.
                        case DialogInterface.BUTTON_POSITIVE:
                            //Yes button clicked
                            Utils.setDefActivityToSharedPref(SettingsActivity.this, def_win_new_int);
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            finish();
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Save changes?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }
    }

    private void addInDB(){
        try{
            SharedPreferences pref = getSharedPreferences("multipixel_camera_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt("DEF_WIN_INT_LABEL", def_win_new_int);
            editor.apply();
        } catch (Exception e){
            Log.i(TAG, "addInDB: " );
        }
    }

    private int getFromDefWinFromDB(){
        SharedPreferences pref = getSharedPreferences("multipixel_camera_pref", Context.MODE_PRIVATE);
        return pref.getInt("DEF_WIN_INT_LABEL", 0);
    }
}
