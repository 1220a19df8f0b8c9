/*
 * Robolectric tests for video. The size list is filled from the camera's preview sizes when it
 * offers no video sizes. A tapped row sets the static Cons.CURRENT_RES_W and CURRENT_RES_H and
 * opens the recorder. The recorder records at that size and handles pause and resume. A recorder
 * that cannot be prepared, or a camera held elsewhere, sends the user back or shows a toast. The
 * private fields myCamera and mediaRecorder are read by reflection, so renaming them breaks these
 * tests.
 */
package com.bravono.multipixelcamera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravono.multipixelcamera.BusyCamera;
import com.bravono.multipixelcamera.R;
import com.bravono.multipixelcamera.cons.Cons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoRecoActivityTest {

    /**
     * Registers camera id 0 as back-facing with orientation 90, so the recorder screen finds a
     * back camera to open.
     */
    private static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    // Android creates and sizes the preview's surface.
    private static void showSurface(FrameLayout preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            // Reports a 480x640 surface, which is what lets the preview start.
            callback.surfaceChanged(holder, 0, 480, 640);
        }
    }

    @Test
    public void sizeListFallsBackToPreviewSizesAndOpensRecorder() {
        VideoRecoCustomListActivity list = Robolectric.setupActivity(VideoRecoCustomListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.resolutionListView);
        // The two rows are the shadow camera's preview sizes, as text with spaces around the x.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("240 x 320", rows.getAdapter().getItem(0));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("480 x 640", ((TextView) row).getText().toString());

        // Worked example: the row "480 x 640" sets CURRENT_RES_W to 640 and CURRENT_RES_H to 480,
        // so the row's first number becomes the height. The tap then finishes the list and starts
        // the recorder.
        row.performClick();
        assertEquals(640, Cons.CURRENT_RES_W);
        assertEquals(480, Cons.CURRENT_RES_H);
        assertTrue(list.isFinishing());
        assertEquals(VideoRecoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void controlStartsAndStopsRecordingAtChosenSize() {
        addBackCamera();
        // The profile is 1920x1080, yet the recorder must use the chosen 640x480, so the chosen
        // size overrides the profile's frame size.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 30, 8000000, 2, 1920, 1080, 128000, 1, 48000, 2));
        Cons.CURRENT_RES_W = 640;
        Cons.CURRENT_RES_H = 480;
        // This property makes Robolectric run CountDownTimer for real, so the timer text advances
        // as the looper is idled.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        ActivityController<VideoRecoActivity> controller = Robolectric.buildActivity(VideoRecoActivity.class).setup();
        VideoRecoActivity reco = controller.get();
        ImageView control = (ImageView) reco.findViewById(R.id.control);
        View timer = reco.findViewById(R.id.timer_linearLayout);
        FrameLayout preview = (FrameLayout) reco.findViewById(R.id.myVideoview);
        showSurface(preview);
        Camera previewCamera = ReflectionHelpers.getField(reco, "myCamera");
        assertTrue(shadowOf(previewCamera).isPreviewing());

        control.performClick();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(reco, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(640, recorder.getVideoWidth());
        assertEquals(480, recorder.getVideoHeight());
        // Worked example: the output name puts the height then the width (video__480_640__),
        // followed by 14 digits, inside DCIM/MultiPixelCamera.
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(".*/DCIM/MultiPixelCamera/video__480_640__\\d{14}\\.mp4"));
        assertEquals(R.drawable.rec_stop, shadowOf(control.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, timer.getVisibility());
        TextView time = (TextView) reco.findViewById(R.id.rec_textView);
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle shows 0:00:01, and two more idled seconds show 0:00:03.
        assertEquals("0:00:01", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:00:03", time.getText().toString());

        // Pause releases the camera and its preview; resume opens both again, ready to record.
        Camera camera = ReflectionHelpers.getField(reco, "myCamera");
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // Pausing also removes the preview view from its frame, leaving 0 children.
        assertEquals(0, preview.getChildCount());
        controller.resume();
        assertEquals(1, preview.getChildCount());
        // Resume adds one preview back and shows the start icon, so recording is not resumed on
        // its own. A new tap starts a fresh recorder.
        assertEquals(R.drawable.rec_start, shadowOf(control.getDrawable()).getCreatedFromResId());
        control.performClick();
        recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(reco, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        control.performClick();
        // Stopping releases that recorder, restores the start icon and hides the timer.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(R.drawable.rec_start, shadowOf(control.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, timer.getVisibility());
    }

    @Test
    public void recorderThatCannotBePreparedReturnsToSizeList() {
        // The device has a back camera but no recording profile.
        addBackCamera();
        VideoRecoActivity reco = Robolectric.setupActivity(VideoRecoActivity.class);
        reco.findViewById(R.id.control).performClick();
        // Without a profile the recorder cannot be prepared, so a toast shows, the screen finishes
        // and the size list is started again.
        assertEquals("Please Choose other Resolution \n\nOr\n\nTry Again", ShadowToast.getTextOfLatestToast());
        assertTrue(reco.isFinishing());
        Intent started = shadowOf(reco).getNextStartedActivity();
        assertEquals(VideoRecoCustomListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraGivesNoSizesAndNoPreview() {
        // Sizes listed on an earlier visit are not offered again.
        Cons.listData = Arrays.asList("480 x 640");
        VideoRecoCustomListActivity list = Robolectric.setupActivity(VideoRecoCustomListActivity.class);
        // The stale row is not offered. Since Arrays.asList is fixed-size, the activity cannot
        // clear it or add to it in place.
        assertEquals(0, ((ListView) list.findViewById(R.id.resolutionListView)).getAdapter().getCount());

        addBackCamera();
        VideoRecoActivity reco = Robolectric.setupActivity(VideoRecoActivity.class);
        // With the camera held elsewhere, the recorder shows this toast. Raising the surface
        // callbacks afterwards must not throw, which is all this last step checks.
        assertTrue(ShadowToast.showedToast("Fail to get camera"));
        showSurface((FrameLayout) reco.findViewById(R.id.myVideoview));
    }
}
