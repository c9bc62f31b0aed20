/*
 * The format number that a scan result's broadcast carries: a fixed number for each zxing
 * format, its place in this list, which only grows at its end.
 */
package com.miui.barcodescanner.activity;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

public class BarcodeFormatWrapper {
    private static final List<BarcodeFormat> FORMATS = Arrays.asList(
            BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
            BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_EAN_EXTENSION);

    public static int barcodeFormatToInt(BarcodeFormat format) {
        return FORMATS.indexOf(format);
    }
}
