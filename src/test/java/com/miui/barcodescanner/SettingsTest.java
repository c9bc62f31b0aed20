/*
 * Checks how SettingsActivity's check-website box maps onto PreferenceHelper's hide-dialog flag,
 * both on a fresh store and after the result screen has shown its website dialog once. On the
 * fresh store, a tap leaves the box checked and the flag true; after the dialog, a new settings
 * screen shows the box unchecked, and a tap checks it and clears the flag.
 */
package com.miui.barcodescanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.miui.barcodescanner.activity.SettingsActivity;
import com.miui.barcodescanner.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: the check-website box, mapped onto the hide-dialog preference before and after the first dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static CheckBoxPreference tapCheckWebsite(SettingsActivity settings) {
        ListView list = settings.getListView();
        // Taps position 0, so the helper depends on the box being the first row; the key is then
        // read back as spelled.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        return (CheckBoxPreference) settings.findPreference("check_website_secutity");
    }

    @Test
    public void checkWebsiteBoxMapsOntoHideDialog() throws Exception {
        // Starts from an empty preference store so the first half sees the state before any
        // dialog.
        TestSupport.resetPreferences();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(tapCheckWebsite(settings).isChecked());
        assertTrue(PreferenceHelper.getHideDialog());

        TestSupport.openResult("http://www.example.com/");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("check_website_secutity");
        assertFalse(box.isChecked());
        assertTrue(tapCheckWebsite(settings).isChecked());
        assertFalse(PreferenceHelper.getHideDialog());
    }
}
