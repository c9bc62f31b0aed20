/*
 * Robolectric tests of reading codes from pictures, run with native graphics so that bitmaps hold
 * real pixels for zxing. The scanner's picker asks for an image. The picked Uri leads to
 * ResultDisplayActivity when the image holds a code, or to PictureDisplayActivity for a crop when
 * it does not. PictureDisplayActivity starts a crop, reads the cropped file, and either shows the
 * text or toasts recognize_fail; back returns to the scanner. The bound RemoteService is checked
 * both ways: images it makes decode to their text, and images it reads give their text or null.
 */
package com.miui.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.miui.barcodescanner.activity.CaptureActivity;
import com.miui.barcodescanner.activity.PictureDisplayActivity;
import com.miui.barcodescanner.activity.ResultDisplayActivity;
import com.miui.barcodescanner.lib.utils.IRemoteService;
import com.miui.barcodescanner.utils.RemoteService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Pictures: picked on the scanner, cropped and retried, and read or made through the bound service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

    /**
     * Creates RemoteService, binds it with an empty Intent and wraps the returned binder; each
     * call makes a new service.
     */
    private static IRemoteService boundService() {
        return IRemoteService.Stub.asInterface(
                Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void pickedPictureShowsItsCodeOrGoesToCrop() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scanner.findViewById(R.id.picker).performClick();
        // The picker starts an activity for a result; the chooser asks for content of any image
        // type.
        Intent chooser = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        // The result is handed back under the same intent that was started, as the scanner would
        // get it from the chooser.
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(TestSupport.picture("WIFI:S:Home;T:WPA;P:secret;;")));
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ResultDisplayActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", result.getStringExtra("result"));

        // The tests treat a null text as a picture without a code; such a picture goes to the crop
        // screen, which gets the same Uri under img_uri.
        Uri blank = TestSupport.picture(null);
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(blank));
        Intent crop = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PictureDisplayActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(blank, crop.getParcelableExtra("img_uri"));
    }

    @Test
    public void cropIsRecognisedOrFailsAndBackReturnsToScanner() throws Exception {
        Uri picture = TestSupport.picture(null);
        // Runs the crop flow twice: once with a crop that holds text, once with one that holds
        // none.
        for (String cropped : new String[] {"Hello from the crop", null}) {
            PictureDisplayActivity activity = Robolectric.buildActivity(PictureDisplayActivity.class,
                    new Intent().putExtra("img_uri", picture)).setup().get();
            Intent crop = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(picture, crop.getData());
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The cropped image is written to the crop's output file before the result arrives,
            // because the activity reads it from there.
            TestSupport.picture(new File(output.getPath()), cropped);

            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getNextStartedActivity();
            if (cropped != null) {
                assertEquals("Hello from the crop", result.getStringExtra("result"));
            } else {
                // No code in the crop starts nothing and shows recognize_fail as a toast.
                assertNull(result);
                assertEquals(activity.getString(R.string.recognize_fail), ShadowToast.getTextOfLatestToast());
            }
        }

        PictureDisplayActivity activity = Robolectric.buildActivity(PictureDisplayActivity.class,
                new Intent().putExtra("img_uri", picture)).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
                .getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceMakesQrImageThatDecodesToItsText() throws Exception {
        // One ASCII link and one non-ASCII text, so the image must keep multibyte characters.
        for (String text : new String[] {"https://www.example.com/", "扫一扫：你好"}) {
            Bitmap image = boundService().createQRImage(text, 300);
            // 300 by 300 pixels, the size asked of the service; the stride is one row of 300.
            int[] pixels = new int[300 * 300];
            image.getPixels(pixels, 0, 300, 0, 0, 300, 300);
            assertEquals(text, new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)))).getText());
        }
    }

    @Test
    public void serviceReadsImageTextOrNull() throws Exception {
        assertEquals("MECARD:N:Doe,John;;", boundService().recogniseQRImage(TestSupport.picture("MECARD:N:Doe,John;;")));
        assertNull(boundService().recogniseQRImage(TestSupport.picture(null)));
    }
}
