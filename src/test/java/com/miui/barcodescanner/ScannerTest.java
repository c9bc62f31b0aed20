/*
 * Runs CaptureActivity under Robolectric with native graphics and creates its preview surface by
 * hand so that the camera opens and previews. The tests feed it preview frames, taps and lifecycle
 * steps, then check the result intent, the beep and vibration, the torch state across pause and
 * resume, and the tips shown for a calling app. Results arrive from other threads, so the tests
 * wait by sleeping or polling while idling the main looper.
 */
package com.miui.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.miui.barcodescanner.activity.CaptureActivity;
import com.miui.barcodescanner.activity.QRCodeType;
import com.miui.barcodescanner.activity.ResultDisplayActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The scanner screen: live scan, flash, a calling app's tips, pause and resume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

    @Before
    public void setUp() {
        // Gives every sound source a length of 150 ms with no preparation delay, so the beep
        // player can be prepared and started under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    private static ActivityController<CaptureActivity> scanner(Intent intent) {
        // setup runs create, start and resume; the surface is created afterwards, as the system
        // would, because the camera preview needs a surface holder.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        TestSupport.createSurface(controller.get());
        return controller;
    }

    @Test
    public void liveScanBroadcastsResultThatOpensResultScreen() throws Exception {
        CaptureActivity activity = scanner(new Intent()).get();
        Camera camera = TestSupport.camera();

        // A blank frame must not start anything; the sleep gives decoding on other threads time to
        // finish and hand back before the looper is idled.
        shadowOf(camera).invokePreviewCallback(TestSupport.previewFrame(null));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(TestSupport.previewFrame("http://www.example.com/"));
        // A one-slot array lets the lambda store the intent it polled, since lambdas cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(ResultDisplayActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("http://www.example.com/", started[0].getStringExtra(CaptureActivity.KEY_RESULT));
        assertEquals(QRCodeType.WEB_URL.ordinal(), started[0].getIntExtra(CaptureActivity.KEY_TYPE, -1));
        assertEquals(11, started[0].getIntExtra(CaptureActivity.KEY_BARCODE, -1));

        // A successful decode also vibrates for 200 ms and starts the beep player, which is read
        // from the private field by reflection.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        Field player = CaptureActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.STARTED,
                shadowOf((MediaPlayer) player.get(activity)).getState());
    }

    @Test
    public void flashTurnsTorchOnAndOffAndComesBackAfterResume() throws Exception {
        ActivityController<CaptureActivity> controller = scanner(new Intent());
        View flash = controller.get().findViewById(R.id.flash);

        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TestSupport.camera().getParameters().getFlashMode());
        assertEquals(R.drawable.flash_open, shadowOf(flash.getBackground()).getCreatedFromResId());

        // Pausing releases the camera, so CameraManager holds null until resume opens it again.
        controller.pause();
        assertEquals(null, TestSupport.camera());
        controller.resume();
        assertTrue(shadowOf(TestSupport.camera()).isPreviewing());
        // The torch is back after resume, so the flash state outlives the camera object it was
        // first set on.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TestSupport.camera().getParameters().getFlashMode());

        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, TestSupport.camera().getParameters().getFlashMode());
        assertEquals(R.drawable.flash_close, shadowOf(flash.getBackground()).getCreatedFromResId());
    }

    @Test
    public void callingAppGetsTipsAndLinkAndEmptyResultFinishes() {
        // A calling app's extras set the tips title, and a linked subtitle is underlined and
        // starts an intent with the given action when tapped.
        Intent intent = new Intent().putExtra("fromApp", "com.example.caller").putExtra("title", "Scan the ticket")
                .putExtra("subTitle", "Help").putExtra("subTitleLink", true)
                .putExtra("subTitleLinkAction", "com.example.HELP");
        CaptureActivity activity = scanner(intent).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scanBarcodeTips).getVisibility());
        assertEquals("Scan the ticket", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        TextView subTitle = activity.findViewById(R.id.subTitleTextView);
        assertTrue((subTitle.getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        subTitle.performClick();
        assertEquals("com.example.HELP", shadowOf(activity).getNextStartedActivity().getAction());

        assertFalse(activity.isFinishing());
        // A decode result with empty text finishes the activity instead of opening a result
        // screen.
        activity.handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(activity.isFinishing());
    }
}
