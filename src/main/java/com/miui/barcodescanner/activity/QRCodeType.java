package com.miui.barcodescanner.activity;

/**
 * Content categories returned by QRCodeMatcher.match for decoded text.
 * WEB_URL is the general case; the more specific URL kinds are listed before it.
 */
public enum QRCodeType {
    /* wechat type */
    WECHAT,
    /* web url of apk */
    WEB_URL_APK,
    /* web url of qq type */
    WEB_URL_QQ,
    /* web url of cloudalbum */
    WEB_URL_CLOUD_ALBUM,
    /* web url */
    WEB_URL,
    /* wifi type */
    WIFI,
    /* market type */
    MARKET,
    /* mecard type */
    MECARD,
    /* vcard type */
    VCARD,
    /* business card type */
    CARD,
    /* text type */
    TEXT,
    /* none code */
    NONE,
}
