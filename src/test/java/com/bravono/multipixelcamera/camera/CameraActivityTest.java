/*
 * Robolectric tests for taking photos. They cover the first-visit redirect to the size picker,
 * storing the picked size and applying it to the camera, a device with no picture sizes, capture
 * by button and by volume-down, opening the newest photo, the flash switch with its torch reset, a
 * camera held by another app, and the camera menu. Shared state lives in static Cons fields and in
 * the stored settings. cameraWithPickedSize pre-stores a size and clears the picker flag so the
 * camera screen opens directly.
 */
package com.bravono.multipixelcamera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravono.multipixelcamera.BusyCamera;
import com.bravono.multipixelcamera.DashActivity;
import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;
import com.bravono.multipixelcamera.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The Cons fields are static, so each test resets them here to start with no photo and
        // with the routing flag off, whatever an earlier test left.
        Cons.PIC_URI = null;
        Cons.photoPath = null;
        Cons.NO_CHECK_DEF_ACTIVITY = false;
    }

    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Otherwise it assumes the started intent has an
        // explicit component.
        return started == null ? null : started.getComponent().getClassName();
    }

    private ActivityController<CameraActivity> cameraWithPickedSize() {
        // Stores "0.30" at 640x480 as the picked size. The false flag tells CameraActivity not to
        // send the user to the picker first.
        Utils.setMpKEY(app, "0.30", 640, 480);
        Utils.setCameraPixelActivityKeyToSharedPref(app, false);
        return Robolectric.buildActivity(CameraActivity.class).setup();
    }

    @Test
    public void firstVisitOpensPicker() {
        // Only create() runs: the picker flag still has its default of true, so the camera
        // finishes during create and starts the picker.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).create().get();
        assertTrue(camera.isFinishing());
        assertEquals(CameraPixelActivity.class.getName(), next(camera));
    }

    @Test
    public void pickedSizeIsStoredAndApplied() {
        CameraPixelActivity picker = Robolectric.setupActivity(CameraPixelActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // The shadow camera offers three picture sizes, and the cell at position 2 is 800x600.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("0.47", ((TextView) cell.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("[800x600]", ((TextView) cell.findViewById(android.R.id.text2)).getText().toString());

        // The tap stores the picker flag as false, finishes the picker and starts the camera.
        // Building the camera from that very intent shows the picked "0.47".
        cell.performClick();
        assertFalse(Utils.getCameraPixelActivityKeyFromSharedPref(app));
        assertTrue(picker.isFinishing());
        Intent started = shadowOf(picker).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        assertEquals("0.47", ((TextView) camera.findViewById(R.id.mpTextView)).getText().toString());

        // Android creates the preview's surface; the preview then applies the picked size.
        SurfaceView preview = (SurfaceView) ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder does not raise surfaceCreated by itself, so the test calls each
        // registered callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The size is read back through Camera.open(), relying on the shadow to return the
        // parameters the preview set.
        Camera.Size size = Camera.open().getParameters().getPictureSize();
        assertEquals(800, size.width);
        assertEquals(600, size.height);
    }

    @Test
    public void pickerWithoutSizesShowsMessage() {
        // The device lists no picture sizes.
        Camera.open().getParameters().remove("picture-size-values");
        CameraPixelActivity picker = Robolectric.setupActivity(CameraPixelActivity.class);
        TextView display = (TextView) picker.findViewById(R.id.displayTextView);
        assertEquals(app.getString(R.string.no_pixel_str), display.getText().toString());
        assertEquals(View.VISIBLE, display.getVisibility());
        // When there are no sizes, the grid gets no adapter and only the message view is shown.
        assertNull(((GridView) picker.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void captureSavesScansAndShowsPhoto() throws Exception {
        ActivityController<CameraActivity> controller = cameraWithPickedSize();
        CameraActivity camera = controller.get();
        ImageView gallery = (ImageView) camera.findViewById(R.id.gallery);
        // The flash switch stays invisible because this device does not report
        // FEATURE_CAMERA_FLASH.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.Flash).getVisibility());
        Drawable placeholder = gallery.getDrawable();
        // Before any capture PIC_URI is null, so a gallery tap starts nothing.
        gallery.performClick();
        assertNull(next(camera));

        camera.findViewById(R.id.Capture).performClick();
        File photo = new File(Cons.photoPath);
        // A capture sets PIC_URI and photoPath to the same file path.
        assertEquals(Cons.PIC_URI, Cons.photoPath);
        assertEquals("MultiPixelCamera", photo.getParentFile().getName());
        // The file is named IMG_, then 8 digits, an underscore, 6 digits and .jpg, inside the
        // MultiPixelCamera folder, and it exists on disk.
        assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg") && photo.exists());
        // The new photo is handed to the media scanner, and the gallery thumbnail replaces the
        // placeholder drawable.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Cons.PIC_URI));
        assertNotSame(placeholder, gallery.getDrawable());

        Cons.photoPath = null;
        // Volume up is consumed (the call returns true) but takes no photo, since photoPath stays
        // null.
        assertTrue(camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(Cons.photoPath);
        // Volume down is consumed and takes a photo, and the file it writes exists.
        assertTrue(camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(new File(Cons.photoPath).exists());

        gallery.performClick();
        Intent view = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(new File(Cons.PIC_URI)), view.getData());

        // Leaving within 2 s of the shots: the delayed preview restart finds no camera.
        controller.pause();
        // The test sleeps past the 2 s delay and idles the main looper so that the delayed task
        // runs; with no assertion after it, the test passes when the task does not throw.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraLeavesScreenIdle() {
        // Reports a flash so the flash switch is shown, even though the camera cannot be opened.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraActivity camera = cameraWithPickedSize().get();
        SurfaceView preview = (SurfaceView) ((FrameLayout) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Creating and destroying the surface with no camera must not throw.
            callback.surfaceCreated(holder);
            callback.surfaceDestroyed(holder);
        }
        // Capture with no camera writes no photo, so photoPath stays null.
        camera.findViewById(R.id.Capture).performClick();
        assertNull(Cons.photoPath);
    }

    @Test
    public void flashTogglesAndTorchCaptureRebuildsCamera() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<CameraActivity> controller = cameraWithPickedSize();
        CameraActivity camera = controller.get();
        ImageView flash = (ImageView) camera.findViewById(R.id.Flash);
        // The switch is visible because the device reports FEATURE_CAMERA_FLASH. Each tap flips
        // its icon, first to off and then back to on.
        assertEquals(View.VISIBLE, flash.getVisibility());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        FrameLayout preview = (FrameLayout) camera.findViewById(R.id.camera_preview);
        View before = preview.getChildAt(0);
        camera.findViewById(R.id.Capture).performClick();
        // With the flash on, a capture sets the flash mode to torch.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
        // The torch is cleared 2 s after the shot by rebuilding the camera and its preview.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the delay the preview frame still has exactly one child, but it is a new view,
        // which shows the preview was rebuilt.
        assertEquals(1, preview.getChildCount());
        assertNotSame(before, preview.getChildAt(0));

        // With the camera closed the switch does nothing.
        controller.pause();
        flash.performClick();
        // The icon stays "on" after the pause.
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuOpensPickerOrDashboardAlone() {
        // Stores the camera as the default window, so a plain dashboard launch would route away.
        Utils.setDefActivityToSharedPref(app, 1);
        CameraMenuActivity menu = Robolectric.setupActivity(CameraMenuActivity.class);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // The menu's first button opens the picker and closes the menu.
        buttons.getChildAt(0).performClick();
        assertEquals(CameraPixelActivity.class.getName(), next(menu));
        assertTrue(menu.isFinishing());

        menu = Robolectric.setupActivity(CameraMenuActivity.class);
        buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), started.getComponent().getClassName());
        // The second button starts the dashboard with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        DashActivity dash = Robolectric.buildActivity(DashActivity.class, started).setup().get();
        // Built from that intent, the dashboard stays open and starts nothing despite the stored
        // 1, because the menu set the show-once flag.
        assertFalse(dash.isFinishing());
        assertNull(next(dash));
    }
}
