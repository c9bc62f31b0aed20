/*
 * The type number that a scan result's broadcast carries: the position of the text's matched
 * QRCodeType.
 */
package com.miui.barcodescanner.activity;

import com.miui.barcodescanner.zxing.QRCodeMatcher;

public class BarcodeType {

    public static int getBarcodeType(String text) {
        return QRCodeMatcher.match(text).ordinal();
    }
}
