/*
 * Stores three boolean flags in one private SharedPreferences file, opened lazily through
 * BaseActivity's application context and cached in a static field that all getters and setters
 * share.
 */
package com.miui.barcodescanner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.miui.barcodescanner.activity.BaseActivity;

public class PreferenceHelper {
    private static SharedPreferences sPref = null;
    /**
     * Creates the cached instance on first use; it stays null until BaseActivity.getAppContext()
     * returns non-null, so every accessor below needs that context set first.
     */
    private static SharedPreferences getDefaultPreferences() {
        if (sPref == null && BaseActivity.getAppContext() != null) {
            sPref = BaseActivity.getAppContext().getSharedPreferences(BARCODESCANNER_TABLE, Context.MODE_PRIVATE);
        }
        return sPref;
    }
    public static final String BARCODESCANNER_TABLE = "barcodescanner";
    public static final String IS_SHOW_DIALOG = "check_website_secutity";
    public static final String FIRST_ENTER_APP = "first_enter_app";
    public static final String CHECK_WEBSITE = "check_website";

    public static void setHideDialog(boolean flag) {
        // commit() writes synchronously and blocks the calling thread until the value is saved.
        getDefaultPreferences().edit().putBoolean(IS_SHOW_DIALOG, flag).commit();
    }

    public static boolean getHideDialog() {
        // Reads false when the key was never written.
        return getDefaultPreferences().getBoolean(IS_SHOW_DIALOG, false);
    }

    public static void setFirstEnterApp(boolean flag) {
        getDefaultPreferences().edit().putBoolean(FIRST_ENTER_APP, flag).commit();
    }

    public static boolean getFirstEnterApp() {
        return getDefaultPreferences().getBoolean(FIRST_ENTER_APP, false);
    }

    public static void setCheckWebsite(boolean flag) {
        getDefaultPreferences().edit().putBoolean(CHECK_WEBSITE, flag).commit();
    }

    public static boolean getCheckWebsite() {
        // by default it is off
        return getDefaultPreferences().getBoolean(CHECK_WEBSITE, false);
    }
}
