/*
 * Base activity holding static helpers: two device checks fixed to false, a dialog-themed context
 * wrapper, and access to the application instance.
 */
package com.miui.barcodescanner.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;

import com.miui.barcodescanner.app.BarCodeScannerApplication;

import miui.R;
import miui.app.Activity;

public class BaseActivity extends Activity {

    /**
     * Always returns false, so any branch guarded by this check never runs.
     */
    public static boolean isMiPad() {
        return false;
    }

    public static boolean isPhoneV5() {
        return false;
    }

    /**
     * Builds a new wrapper on each call, applying the miui light alert-dialog theme to the given
     * context.
     */
    public static ContextWrapper getDialogStyle(Context context) {
        return new ContextThemeWrapper(context, R.style.Theme_Light_Dialog_Alert);
    }

    /**
     * Returns the application instance, not an activity context.
     */
    public static Context getAppContext() {
        return BarCodeScannerApplication.getInstance();
    }
}
