/*
 * Robolectric tests for the dashboard. They check which screen the launcher reaches, how the
 * stored default window and the static Cons.NO_CHECK_DEF_ACTIVITY flag decide between showing the
 * dashboard and routing to the camera, where each of the ten tiles leads, and the output-folder
 * tile in both outcomes. getNextStartedActivity pops the next started intent from the shadow, so
 * each check reads the intent from the click just made.
 */
package com.bravono.multipixelcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravono.multipixelcamera.camera.CameraActivity;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.tutorial.TutorialActivity;
import com.bravono.multipixelcamera.utils.Utils;
import com.bravono.multipixelcamera.video.VideoRecoCustomListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    /** The README's start command: launches what the manifest names as launcher. */
    @Test
    public void launcherStartsDashboard() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bravono.multipixelcamera");
        // Class.forName and asSubclass fail at once if the manifest's launcher names a class that
        // is missing or is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, launch).setup().get();
        // The first and last tile labels are only printed for reading in the test output; nothing
        // asserts on them.
        System.out.println("Reached: " + reached.getClass().getSimpleName() + " with tiles "
                + ((TextView) reached.findViewById(R.id.Dash_Menu_Layout0)).getText() + " to "
                + ((TextView) reached.findViewById(R.id.Dash_Menu_Layout9)).getText());
        assertEquals(DashActivity.class, screen);
        assertFalse(reached.isFinishing());
    }

    @Test
    public void startRoutesByStoredWindow() {
        // Stores 5, which is neither 0 nor 1; the dashboard layout is still inflated, since its
        // first tile is found.
        Utils.setDefActivityToSharedPref(RuntimeEnvironment.getApplication(), 5);
        assertNotNull(Robolectric.setupActivity(DashActivity.class).findViewById(R.id.Dash_Menu_Layout0));

        // With window 1 stored, the dashboard finishes during setup and starts CameraActivity
        // instead.
        Utils.setDefActivityToSharedPref(RuntimeEnvironment.getApplication(), 1);
        DashActivity dash = Robolectric.setupActivity(DashActivity.class);
        assertTrue(dash.isFinishing());
        assertEquals(CameraActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // After the camera menu's "main menu" the dashboard shows once.
        Cons.NO_CHECK_DEF_ACTIVITY = true;
        // With the flag set, the dashboard stays open and starts nothing, even though window 1 is
        // still stored.
        dash = Robolectric.setupActivity(DashActivity.class);
        assertFalse(dash.isFinishing());
        assertNull(shadowOf(dash).getNextStartedActivity());
        // The flag covers only that one launch: the next setup, with 1 still stored, routes away
        // again.
        assertTrue(Robolectric.setupActivity(DashActivity.class).isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        DashActivity dash = Robolectric.setupActivity(DashActivity.class);
        // Tiles are reached as children of the first tile's parent, so targets[i] must follow the
        // child order in the layout.
        ViewGroup tiles = (ViewGroup) dash.findViewById(R.id.Dash_Menu_Layout0).getParent();
        String[] targets = {CameraActivity.class.getName(), VideoRecoCustomListActivity.class.getName(), null,
                SettingsActivity.class.getName(), TutorialActivity.class.getName(), Cons.URL_STR_APP_RATING,
                AboutActivity.class.getName(), Cons.URL_STR_APP_MORE_APPS,
                "https://play.google.com/store/apps/details?id=com.example.bestphotoeditor",
                "https://play.google.com/store/apps/details?id=com.example.lovecalculator"};
        for (int i = 0; i < targets.length; i++) {
            // Index 2 is the output-folder tile, whose result depends on whether a viewer app
            // exists.
            if (targets[i] == null) continue; // the output folder has a test of its own
            tiles.getChildAt(i).performClick();
            Intent started = shadowOf(dash).getNextStartedActivity();
            // Tiles that open a screen carry an explicit component and are compared by class name.
            // Store-link tiles carry no component, so their data string is compared instead.
            assertEquals(targets[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
        }
    }

    @Test
    public void outputFolderOpensViewerOrShowsToast() {
        DashActivity dash = Robolectric.setupActivity(DashActivity.class);
        dash.findViewById(R.id.Dash_Menu_Layout2).performClick();
        // Before any app is registered for the folder intent, the tap starts nothing and shows
        // this toast instead.
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals("Unable to find application to perform this action", ShadowToast.getTextOfLatestToast());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MultiPixelCamera");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(folder.getAbsolutePath()), "resource/folder");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "files.app";
        viewer.activityInfo.name = "files.app.FolderActivity";
        // Registers a fake viewer for exactly this action, data and type, so the next tap resolves
        // and starts the intent.
        shadowOf(dash.getPackageManager()).addResolveInfoForIntent(view, viewer);
        dash.findViewById(R.id.Dash_Menu_Layout2).performClick();
        Intent started = shadowOf(dash).getNextStartedActivity();
        assertEquals(folder.getAbsolutePath(), started.getDataString());
        assertEquals("resource/folder", started.getType());

        // Back on the dashboard finishes it.
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    private static String shownText(Activity screen) {
        // Assumes the layout's root is a scrolling container whose first child is the TextView
        // holding the screen's text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void tutorialAndAboutShowTheirText() {
        assertTrue(shownText(Robolectric.setupActivity(TutorialActivity.class)).contains("volume down"));
        assertTrue(shownText(Robolectric.setupActivity(AboutActivity.class)).startsWith("MultiPixel Camera\nVersion 1.0"));
    }
}
