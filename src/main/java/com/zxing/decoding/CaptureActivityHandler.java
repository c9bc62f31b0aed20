/*
 * Runs the live scan of CaptureActivity: preview frames are decoded with zxing on a thread of
 * their own, the next frame is asked for until one decodes, and the result goes back to the
 * activity on the main thread.
 */
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.miui.barcodescanner.R;
import com.miui.barcodescanner.activity.CaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mRunning = true;

    /**
     * decodeFormats and characterSet narrow the decoding; null leaves zxing's defaults.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        mActivity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        mReader.setHints(hints);
        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }

    /**
     * On the decode thread: a decoded frame goes to the activity as decode_succeeded with the
     * Result and a greyscale thumbnail of the frame; any other frame as decode_failed.
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        Result result = null;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            mReader.reset();
        }
        if (result == null) {
            sendEmptyMessage(R.id.decode_failed);
        } else {
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(R.id.decode_succeeded, 0, 0, new Object[] {result, thumbnail}).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == R.id.auto_focus) {
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        } else if (message.what == R.id.decode_failed) {
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
        } else if (message.what == R.id.decode_succeeded) {
            Object[] decoded = (Object[]) message.obj;
            mActivity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
        }
    }

    /**
     * Stops scanning and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        mRunning = false;
        mDecodeThread.quit();
        try {
            mDecodeThread.join();
        } catch (InterruptedException e) {
            // Going on to drop the messages.
        }
        removeCallbacksAndMessages(null);
    }
}
