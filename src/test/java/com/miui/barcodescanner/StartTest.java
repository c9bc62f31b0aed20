/*
 * Starts the app the way a launcher does: resolves the package's launch intent from the manifest,
 * builds whichever activity class it names, and creates its preview surface. It then checks that
 * the camera previews onto that view's holder and that the bottom panel is visible. Next it draws
 * the viewfinder into a bitmap and samples three pixels against the framing rectangle, and finally
 * it checks that pausing releases the camera.
 */
package com.miui.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.miui.barcodescanner.app.BarCodeScannerApplication;
import com.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, and the README's start command: the manifest's launcher with the app's own
 * Application, its preview surface created as the system would, and the camera preview running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensScannerWithCameraPreview() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        BarCodeScannerApplication app = (BarCodeScannerApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        TestSupport.createSurface(activity);

        Camera camera = TestSupport.camera();
        assertTrue(shadowOf(camera).isPreviewing());
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        assertEquals(shadowOf(preview).getFakeSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomPanel).getVisibility());
        System.out.println("Started " + activity.getClass().getName() + " in " + app.getClass().getName()
                + ", camera preview running: " + shadowOf(camera).isPreviewing());

        // The viewfinder: mask outside the frame, the frame's border, and the laser sweep it starts.
        View viewfinder = activity.findViewById(R.id.viewfinder_view);
        // Drawing onto a fresh transparent bitmap means that any pixel the viewfinder leaves
        // untouched reads as 0.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        viewfinder.draw(new Canvas(screen));
        Rect frame = CameraManager.get().getFramingRect();
        // The point halfway to the frame's top-left corner lies outside the frame, in the mask;
        // for a frame at left 200 and top 400, the sample is taken at (100, 200).
        assertEquals(activity.getColor(R.color.viewfinder_mask), screen.getPixel(frame.left / 2, frame.top / 2));
        // Two pixels above the top edge falls on the frame's border; the centre stays transparent
        // because nothing is painted inside the frame.
        assertEquals(0xff00e676, screen.getPixel(frame.centerX(), frame.top - 2));
        assertEquals(0, screen.getPixel(frame.centerX(), frame.centerY()));
        assertNotNull(activity.findViewById(R.id.laser_scanner).getAnimation());

        controller.pause();
        // The camera variable still holds the object taken before pause, so its released state can
        // be checked after CameraManager has let go of it.
        assertTrue(shadowOf(camera).isReleased());
    }
}
