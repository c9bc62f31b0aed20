/*
 * Stand-in for the MIUI SDK's analytics service: the real service can't be had, so each session
 * and event is written to the log instead of being sent.
 */
package miui.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics sInstance = new Analytics();

    public static Analytics getInstance() {
        return sInstance;
    }

    public void startSession(Context context) {
        Log.d(TAG, "startSession " + context);
    }

    public void trackEvent(String event) {
        Log.d(TAG, "trackEvent " + event);
    }

    public void trackEvent(String event, String parameter) {
        Log.d(TAG, "trackEvent " + event + " " + parameter);
    }

    public void trackEvent(String event, long value) {
        Log.d(TAG, "trackEvent " + event + " " + value);
    }

    public void endSession() {
        Log.d(TAG, "endSession");
    }
}
