/*
 * Recognises results meant for the payment app, meaning URLs on the qr.alipay.com host or 17–18
 * digit codes starting with 28. It opens them in that app through a custom-scheme link. If no
 * activity accepts the link, it falls back to the app's page in a specific app-store activity.
 * handleBarcode reports whether anything was launched.
 */
package com.miui.barcodescanner.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class AlipayListener implements BarcodeScannerListener {
    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    private static final String SOURCEID = "xiaomiScan";
    private static final String APPID = "10000007";
    private static final String ACTION_TYPE = "route";

    private static final Pattern NUMBER = Pattern.compile("[0-9]*");

    private Context mContext;

    private static final String ALIPAY_URL = "alipays://platformapi/startApp?";
    private static final String ALIPAY_HOST = "qr.alipay.com";

    public AlipayListener(Context context) {
        mContext = context;
    }

    private boolean startAlipay(String result) {
        boolean ret = false;
        Uri uri = Uri.parse(getAlipayUrl(result));
        try {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_CALL_ALIPAY_COUNT);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            mContext.startActivity(intent);
            ret = true;
        } catch (ActivityNotFoundException e) {
            // A missing handler for the link is treated as the app being absent, so its store page
            // is opened instead.
            ret = startAppStore();
        }
        return ret;
    }

    private boolean startAppStore() {
        boolean ret = false;
        try {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_CALL_APPSTORE_COUNT);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ALIPAY_PACKAGE_NAME));
            // With an explicit component, this fallback fails and returns false when that store
            // activity is not installed.
            intent.setClassName("com.xiaomi.market",
                    "com.xiaomi.market.ui.AppDetailActivity");
            intent.putExtra("ref", "barcodeScanner");
            mContext.startActivity(intent);
            ret = true;
        } catch (ActivityNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    private static boolean isAlipayUrl(String url) {
        String host = Uri.parse(url).getHost();
        // Host is compared case-insensitively; text with no host goes on to the digit check.
        return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(ALIPAY_HOST)
                || isAlipayNumber(url);
    }

    /**
     * Example: "28 1234 5678 9012 345" loses its spaces to 17 characters, starts with 28 and is
     * all digits, so it matches; the length test runs first, so substring(0, 2) cannot fail.
     */
    private static boolean isAlipayNumber(String url) {
        String trim = url.replace(" ", "");
        if ((trim.length() == 17 || trim.length() == 18)
                && trim.substring(0, 2).equals("28")) {
            return NUMBER.matcher(trim).matches();
        }
        return false;

    }

    private static String getAlipayUrl(String url) {
        // Only results with a tradeNo query parameter are URL-encoded; others, such as bare digit
        // codes, are appended unencoded after qrcode=.
        if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("tradeNo"))) {
            url = URLEncoder.encode(url);
        }
        return ALIPAY_URL + "appId=" + APPID + "&sourceId=" + SOURCEID
                + "&actionType=" + ACTION_TYPE + "&qrcode=" + url;
    }

    @Override
    public boolean handleBarcode(String result) {
        boolean ret = isAlipayUrl(result);
        if (ret) {
            ret = startAlipay(result);
        }
        return ret;
    }

}
