/*
 * Sends single analytics events; each call opens a session on the application context from
 * BaseActivity, tracks one event and closes it again.
 */
package com.miui.barcodescanner.utils;

import com.miui.barcodescanner.activity.BaseActivity;

import miui.analytics.Analytics;

public class BarcodeAnalyticsUtils extends AnalyticsUtils {

    public static void trackEvent(final String event) {
        Analytics analytics = Analytics.getInstance();
        analytics.startSession(BaseActivity.getAppContext());
        analytics.trackEvent(event);
        analytics.endSession();
    }

    public static void trackEvent(final String event, final String parameter) {
        Analytics analytics = Analytics.getInstance();
        analytics.startSession(BaseActivity.getAppContext());
        analytics.trackEvent(event, parameter);
        analytics.endSession();
    }

    public static void trackEvent(final String key, final long time) {
        Analytics analytics = Analytics.getInstance();
        analytics.startSession(BaseActivity.getAppContext());
        analytics.trackEvent(key, time);
        analytics.endSession();
        // Calls the one-argument overload, so the timed key is also logged as a plain event in a
        // second session.
        trackEvent(key);
    }
}
