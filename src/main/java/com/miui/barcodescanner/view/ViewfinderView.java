package com.miui.barcodescanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.miui.barcodescanner.R;
import com.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Decoded once in the constructor and reused by every onDraw; each draw wraps it in a new
     * NinePatch.
     */
    private Bitmap mFramingRectBmp;
    private final int mMaskColor;
    private final int mResultPointColor;
    private final Paint mPaint = new Paint();
    private Bitmap mResultBitmap;

    private Collection<ResultPoint> mPossibleResultPoints;

    private FramingRectLayoutDefinedListener mListener;

    public interface FramingRectLayoutDefinedListener {
        void onFramingRectLayoutDefined(Rect framingRect);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        Resources resources = getResources();
        mFramingRectBmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.framing_rect);
        mMaskColor = resources.getColor(R.color.viewfinder_mask);
        mResultPointColor = resources.getColor(R.color.possible_result_points);

        mPossibleResultPoints = new HashSet<ResultPoint>(5);
    }

    public void setFramingRectLayoutDefinedListener(FramingRectLayoutDefinedListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // Without a framing rect nothing is drawn and the listener is not called.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        mPaint.setColor(mMaskColor);
        // The four bands treat the frame's right and bottom edges as inclusive. A frame
        // (100,200,400,500) leaves x 100 to 400 and y 200 to 500 unmasked.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                mPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

        // A decoded result is shown in the framing rect until drawViewFinder clears it.
        if (mResultBitmap != null) {
            canvas.drawBitmap(mResultBitmap, null, frame, null);
        }

        // Draw the framing rect corner UI elements
        int padding = (int) getResources().getDimension(R.dimen.framingRectCornerPatternWidth);
        // Grows the frame by the corner-pattern width on every side so the corners sit outside the
        // clear area. With padding 12, frame left 100 and right 400 become 88 and 412.
        Rect paddingFrame = new Rect(frame.left - padding, frame.top - padding,
                frame.right + padding, frame.bottom + padding);
        NinePatch ninePatch = new NinePatch(mFramingRectBmp, mFramingRectBmp.getNinePatchChunk(), null);
        ninePatch.draw(canvas, paddingFrame);

        // Marks the possible result points added since the last draw, then forgets them.
        mPaint.setColor(mResultPointColor);
        for (ResultPoint point : mPossibleResultPoints) {
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, mPaint);
        }
        mPossibleResultPoints.clear();

        // Fires on every draw, not once, so the listener must tolerate repeated calls with the
        // same rect.
        if (mListener != null) {
            mListener.onFramingRectLayoutDefined(frame);
        }
    }

    public void drawViewFinder() {
        // Clearing the result bitmap before invalidate() makes the next draw show the live
        // viewfinder.
        mResultBitmap = null;
        invalidate();
    }

    /**
     * Stores the decoded barcode image and redraws the view.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        mResultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        mPossibleResultPoints.add(point);
        postInvalidate();
    }

}
