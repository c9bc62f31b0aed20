/*
 * The one camera of the scanner screen: opens it on a preview surface, switches its torch, hands
 * single preview frames and autofocus results to a handler, and knows the framing rect that the
 * viewfinder draws and the laser sweeps.
 */
package com.zxing.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.miui.barcodescanner.R;

import java.io.IOException;

public final class CameraManager {
    /**
     * Time between two autofocus runs.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager sCameraManager;

    private final Context mContext;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private Rect mFramingRect;

    /**
     * Each screen that scans calls it in onCreate; the manager it makes serves that screen.
     */
    public static void init(Context context) {
        sCameraManager = new CameraManager(context);
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    private CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the camera, shows its preview on the holder and starts it; nothing happens while it
     * is open already.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(90);
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.startPreview();
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void turnOnFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame's width and
     * height as arg1 and arg2 and its bytes as obj.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, mPreviewSize.width, mPreviewSize.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Focuses once, then sends message what to the handler after a short wait, so that the
     * handler can focus again.
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (mCamera != null) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }

    /**
     * The frame in screen coordinates: framingRectWidth by framingRectHeight, centred on the
     * screen.
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            Resources resources = mContext.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int width = resources.getDimensionPixelSize(R.dimen.framingRectWidth);
            int height = resources.getDimensionPixelSize(R.dimen.framingRectHeight);
            int left = (metrics.widthPixels - width) / 2;
            int top = (metrics.heightPixels - height) / 2;
            mFramingRect = new Rect(left, top, left + width, top + height);
        }
        return mFramingRect;
    }
}
