/*
 * Exposes a bound service whose binder lets other processes either get a QR code bitmap built from
 * text or get the text decoded from a barcode image at a URI. onBind gives every client the same
 * ServiceStub, which is created once with the service instance. The stub keeps that instance so
 * that recognition can use it as a Context. Both calls return null instead of throwing when
 * encoding or decoding fails.
 */
package com.miui.barcodescanner.utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miui.barcodescanner.lib.utils.IRemoteService;

import java.util.Hashtable;

public class RemoteService extends Service {
    /**
     * One stub per service instance, shared by every client that binds.
     */
    private IBinder mBinder = new ServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    static class ServiceStub extends IRemoteService.Stub {
        private RemoteService mService;
        ServiceStub(RemoteService svc) {
            mService = svc;
        }

        @Override
        public Bitmap createQRImage(String text, int qrImageSize) throws RemoteException {
            try {
                // UTF-8 is requested so that non-ASCII text is encoded as multi-byte characters.
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                //设置编码
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, qrImageSize, qrImageSize, hints);
                int width = qrImageSize;
                int height = qrImageSize;
                // Row-major buffer: pixel (x, y) sits at y * width + x, which is the layout
                // setPixels reads with a stride of width.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            //黑像素颜色
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            //白像素颜色
                            pixels[y * width + x] = 0xffffffff;
                        }

                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                //内存不足
            }
            return null;
        }

        @Override
        public String recogniseQRImage(Uri uri) throws RemoteException {
            String result = null;
            try {
                RecogniseBarCodePicture img = new RecogniseBarCodePicture(mService, uri, true);
                result = img.handleRecognise();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
