package com.miui.barcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zxing.camera.CameraManager;

import java.lang.reflect.Field;

/** Test helper: plays the system's part for the scanner's preview surface and camera. */
final class Scanner {

    /** Creates the preview surface as the system would, calling every callback of its holder. */
    static void createSurface(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The camera that CameraManager holds open, or null. */
    static Camera camera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }
}
