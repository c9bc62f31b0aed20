package com.miui.barcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miui.barcodescanner.activity.ResultDisplayActivity;
import com.miui.barcodescanner.receiver.BarCodescannerReceiver;
import com.miui.barcodescanner.utils.PreferenceHelper;
import com.zxing.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** Test helpers: the host's part (preview surface, camera frames, files) and the app's own joins. */
final class TestSupport {

    /** Creates the preview surface as the system would, calling every callback of its holder. */
    static void createSurface(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The camera that CameraManager holds open, or null. */
    static Camera camera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.get());
    }

    /** PreferenceHelper keeps the first application's preferences; each test has its own. */
    static void resetPreferences() throws Exception {
        Field field = PreferenceHelper.class.getDeclaredField("sPref");
        field.setAccessible(true);
        field.set(null, null);
    }

    static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    /** A 640x480 preview frame in NV21, white, with the code of text in its middle when given. */
    static byte[] previewFrame(String text) throws Exception {
        int width = 640;
        int height = 480;
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        if (text != null) {
            BitMatrix matrix = qr(text, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    frame[(y + 90) * width + x + 170] = matrix.get(x, y) ? 0 : (byte) 0xff;
                }
            }
        }
        return frame;
    }

    /** Writes a PNG picture, holding the code of text when given, to file, and returns its URI. */
    static Uri picture(File file, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
            BitMatrix matrix = qr(text, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    bitmap.setPixel(x + 50, y + 50, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Uri picture(String text) throws Exception {
        return picture(File.createTempFile("picture", ".png"), text);
    }

    /** Runs the main looper until condition holds, for work that other threads hand back to it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity that the app started last, as Android would create it. */
    static <T extends Activity> ActivityController<T> startedActivity(Class<T> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || !started.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getName() + ", but " + started);
        }
        return Robolectric.buildActivity(type, started).setup();
    }

    /** ResultDisplayActivity as the scan receiver starts it for this result. */
    static ResultDisplayActivity openResult(String result) {
        Intent scan = new Intent("com.miui.barcodescanner.receiver.senderbarcodescanner");
        scan.putExtra("result", result);
        new BarCodescannerReceiver().onReceive(RuntimeEnvironment.getApplication(), scan);
        return startedActivity(ResultDisplayActivity.class).get();
    }
}
