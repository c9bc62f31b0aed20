/*
 * Reads a code from an image at a URI with zxing. Made with (context, uri), it shows the result
 * as a live scan does; a picked image with no code goes to PictureDisplayActivity for a crop, and
 * a crop with no code shows recognize_fail. Made with (context, uri, true), it only decodes, for
 * handleRecognise().
 */
package com.miui.barcodescanner.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.miui.barcodescanner.R;
import com.miui.barcodescanner.activity.CaptureActivity;
import com.miui.barcodescanner.activity.PictureDisplayActivity;
import com.miui.barcodescanner.activity.QRCodeType;
import com.miui.barcodescanner.activity.ResultDisplayActivity;
import com.miui.barcodescanner.zxing.QRCodeMatcher;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Hashtable;

public class RecogniseBarCodePicture {
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    /**
     * Charsets whose bytes a reader may have taken for ISO-8859-1, tried in this order.
     */
    private static final String[] MISREAD_CHARSETS = {"UTF-8", "GBK"};

    private final Context mContext;
    private Uri mImageUri;

    public RecogniseBarCodePicture(Context context, Uri imageUri) {
        this(context, imageUri, false);
    }

    public RecogniseBarCodePicture(Context context, Uri imageUri, boolean onlyDecode) {
        mContext = context;
        mImageUri = imageUri;
        if (!onlyDecode) {
            recognise();
        }
    }

    public void setImageUri(Uri imageUri) {
        mImageUri = imageUri;
        recognise();
    }

    private void recognise() {
        String text = handleRecognise();
        if (text != null) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_RECOGNISE_SUCCESS_COUNT);
            trackType(QRCodeMatcher.match(text));
            Intent intent = new Intent(mContext, ResultDisplayActivity.class);
            intent.putExtra(CaptureActivity.KEY_RESULT, recode(text));
            mContext.startActivity(intent);
        } else if (mContext instanceof PictureDisplayActivity) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_RECOGNISE_FAIL_COUNT);
            Toast.makeText(mContext, R.string.recognize_fail, Toast.LENGTH_LONG).show();
        } else {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_NEED_SECOND_RECOGNISE_COUNT);
            Intent intent = new Intent(mContext, PictureDisplayActivity.class);
            intent.putExtra("img_uri", mImageUri);
            mContext.startActivity(intent);
        }
    }

    private static void trackType(QRCodeType type) {
        if (type == QRCodeType.WEB_URL) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_RECOGNISE_BARCODE_URL_COUNT);
        } else if (type == QRCodeType.MECARD || type == QRCodeType.VCARD || type == QRCodeType.CARD) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_RECOGNISE_BARCODE_CARD_COUNT);
        } else if (type == QRCodeType.TEXT) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_RECOGNISE_BARCODE_TEXT_COUNT);
        } else if (type == QRCodeType.WIFI) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_RECOGNISE_BARCODE_WIFI_COUNT);
        }
    }

    /**
     * The text of the code in the image, or null when the image can't be read or holds no code.
     */
    public String handleRecognise() {
        Bitmap bitmap;
        try {
            InputStream in = mContext.getContentResolver().openInputStream(mImageUri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
                    .getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Repairs text whose UTF-8 or GBK bytes were read as ISO-8859-1; any other text comes back
     * as it is.
     */
    public static String recode(String text) {
        if (text == null || text.matches("\\p{ASCII}*") || !ISO_8859_1.newEncoder().canEncode(text)) {
            return text;
        }
        byte[] bytes = text.getBytes(ISO_8859_1);
        for (String charset : MISREAD_CHARSETS) {
            try {
                return Charset.forName(charset).newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                // Not this charset's bytes: try the next.
            }
        }
        return text;
    }
}
