// The binder interface of RemoteService: other apps make QR images from text and read the text
// of a code image.
package com.miui.barcodescanner.lib.utils;

import android.graphics.Bitmap;
import android.net.Uri;

interface IRemoteService {
    Bitmap createQRImage(String text, int qrImageSize);
    String recogniseQRImage(in Uri uri);
}
