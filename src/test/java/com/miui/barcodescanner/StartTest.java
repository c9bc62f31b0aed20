package com.miui.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.miui.barcodescanner.app.BarCodeScannerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start: the manifest's launcher, with the app's own Application, and its camera preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensScannerWithCameraPreview() throws Exception {
        BarCodeScannerApplication app = (BarCodeScannerApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        Scanner.createSurface(activity);
        Camera camera = Scanner.camera();
        assertTrue(shadowOf(camera).isPreviewing());
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        assertEquals(shadowOf(preview).getFakeSurfaceHolder(), shadowOf(camera).getPreviewDisplay());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomPanel).getVisibility());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
