/*
 * Robolectric test for the default-window setting. The helper opens settings, switches the radio
 * group from the first option to the second, presses back and answers the "Save changes?" dialog.
 * The test then reads the stored value through Utils and checks that the dashboard obeys it. A
 * further check confirms that back with no change closes the screen without a dialog.
 */
package com.bravono.multipixelcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravono.multipixelcamera.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens settings, picks the other window, presses back and answers the dialog. */
    private SettingsActivity changeAndAnswer(int which) {
        // The helper expects option 0 to be checked on open. In the test, the second call passes
        // that check only because the first call answered negative and left 0 stored.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        RadioGroup group = (RadioGroup) settings.findViewById(R.id.def_window_radio_group);
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        settings.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save changes?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // `which` is a DialogInterface button constant. The main looper is idled next so the work
        // queued by the click, which saves or discards and then finishes, runs before the asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        return settings;
    }

    @Test
    public void backAsksToSaveChangedWindow() {
        changeAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        // A negative answer discards the change, so 0 stays stored.
        assertEquals(0, Utils.getDefActivityFromSharedPref(app));

        changeAndAnswer(DialogInterface.BUTTON_POSITIVE);
        // A positive answer stores the second option as 1, and the dashboard then routes away at
        // once.
        assertEquals(1, Utils.getDefActivityFromSharedPref(app));
        assertTrue(Robolectric.setupActivity(DashActivity.class).isFinishing());

        // The saved window is checked on open; back with no change just closes.
        Dialog shown = ShadowDialog.getLatestDialog();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        RadioGroup group = (RadioGroup) settings.findViewById(R.id.def_window_radio_group);
        // The stored 1 is reflected by the second radio button being checked when settings opens.
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The latest dialog is still the one captured before, so pressing back without a change
        // showed no new dialog.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
