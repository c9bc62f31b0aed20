/*
 * Holds the event-name strings passed to BarcodeAnalyticsUtils.trackEvent. The string values are
 * the names that reach the analytics service, so changing one files later data under a new name.
 * BarcodeAnalyticsUtils extends this class, so every key can also be reached through it.
 */
package com.miui.barcodescanner.utils;

public class AnalyticsUtils {
    public static final String KEY_BARCODE_WIFI_COUNT = "barcode_wifi_count";    
    public static final String KEY_BARCODE_URL_COUNT = "barcode_url_count";
    public static final String KEY_BARCODE_TEXT_COUNT = "barcode_text_count";

    public static final String KEY_BARCODE_SUCCESS_COUNT = "barcode_success_count";
    public static final String KEY_BARCODE_FAIL_COUNT = "barcode_fail_count";  
    
    /**
     * Counts of hand-offs to other apps; AlipayListener sends the payment-app and app-store keys
     * just before each launch attempt, so a count is recorded even when that launch fails.
     */
    public static final String KEY_CALL_YELLOW_PAGE_COUNT = "call_yellowpage_count";    
    public static final String KEY_CALL_ALIPAY_COUNT = "call_alipay_count";
    public static final String KEY_CALL_MIACCOUNT_COUNT = "call_miaccount_count";
    public static final String KEY_CALL_APPSTORE_COUNT = "call_appstore_count";
    
    // Time
    public static final String KEY_BARCODE_URL_TIME = "barcode_url_time";
    public static final String KEY_BARCODE_TEXT_TIME = "barcode_text_time";
    public static final String KEY_BARCODE_WIFI_TIME = "barcode_wifi_time";

    public static final String KEY_BARCODE_BY_CALL_COUNT = "barcode_by_call_count";
    public static final String KEY_SUCCESS_BY_WIFI = "barcode_success_by_wifi";    
    
    public static final String KEY_BARCODE_NONE_COUNT = "barcode_none_count";
    public static final String KEY_BARCODE_NEED_SECOND_RECOGNISE_COUNT = "barcode_need_second_recognise_count";
    public static final String KEY_BARCODE_RECOGNISE_FAIL_COUNT = "barcode_recognise_fail_count";
    public static final String KEY_BARCODE_RECOGNISE_SUCCESS_COUNT = "barcode_recognise_success_count";
    public static final String KEY_BARCODE_CARD_COUNT = "barcode_card_count";    
    /**
     * The constant's name says CARD_BUTTON_CLICK while its value contains time_button; reports use
     * the value.
     */
    public static final String KEY_CARD_BUTTON_CLICK_COUNT = "card_time_button_click_count";
    
    public static final String KEY_WIFI_BUTTON_CLICK_COUNT = "wifi_time_button_click_count";
    public static final String KEY_URL_BUTTON_CLICK_COUNT = "url_time_button_click_count";
    public static final String KEY_TEXT_BUTTON_CLICK_COUNT = "text_time_button_click_count";
    
    public static final String KEY_RECOGNISE_BARCODE_CARD_COUNT = "barcode_recognise_card_count";
    public static final String KEY_RECOGNISE_BARCODE_URL_COUNT = "barcode_recognise_url_count";
    public static final String KEY_RECOGNISE_BARCODE_TEXT_COUNT =  "barcode_recognise_text_count";
    public static final String KEY_RECOGNISE_BARCODE_WIFI_COUNT =  "barcode_recognise_wifi_count";
    
    /**
     * When a key is passed to trackEvent(key, long), the same key is also logged once as a plain
     * event.
     */
    public static final String KEY_BARCODE_CARD_TIME = "barcode_card_time";
    
    public static final String KEY_BARCODE_ACTIVE_DAY = "barcode_active_day";
    
    /**
     * These two values carry collect names rather than success; the value is what the report
     * shows.
     */
    public static final String KEY_BARCODE_SUCCESS_URL = "barcode_collect_url";
    public static final String KEY_BARCODE_SUCCESS_TEXT = "barcode_collect_text";
}
