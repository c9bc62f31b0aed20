package com.miui.barcodescanner.activity;

/**
 * Content categories returned by QRCodeMatcher.match for decoded text.
 */
public enum QRCodeType {
    WECHAT,
    WEB_URL_APK,
    WEB_URL_QQ,
    WEB_URL_CLOUD_ALBUM,
    WEB_URL,
    WIFI,
    MARKET,
    MECARD,
    VCARD,
    CARD,
    TEXT,
    NONE,
}
