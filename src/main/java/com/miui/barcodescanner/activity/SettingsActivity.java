/*
 * Settings screen whose only handled preference, the check_website_secutity checkbox, is mapped
 * onto PreferenceHelper's hide-dialog flag, which ResultDisplayActivity reads to decide whether to
 * show its dialog.
 */
package com.miui.barcodescanner.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.Log;

import com.miui.barcodescanner.R;
import com.miui.barcodescanner.utils.PreferenceHelper;

import miui.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener{
    
    private CheckBoxPreference mCheckWebsite;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_settings);
        addPreferencesFromResource(R.xml.preferences);
        mCheckWebsite =  (CheckBoxPreference) findPreference("check_website_secutity");
        mCheckWebsite.setOnPreferenceChangeListener(this);
        
        // Once the first dialog has appeared, the box shows the inverse of the hide flag; before
        // that it keeps its stored preference value.
        if(PreferenceHelper.getFirstEnterApp()) {
            mCheckWebsite.setChecked(!PreferenceHelper.getHideDialog());            
        }
    }    
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d("", " newValue = " + newValue);
        if(preference == mCheckWebsite) {
            // Checked becomes hide=false after the first dialog and hide=true before it.
            boolean ret = (Boolean)newValue;
            if(PreferenceHelper.getFirstEnterApp()) {
                PreferenceHelper.setHideDialog(!ret);
            } else {
                PreferenceHelper.setHideDialog(ret);
            }
            Log.d("", "onPreferenceChange  newValue = " + PreferenceHelper.getHideDialog() );           
        }
        // Returning true also lets the framework persist the new checkbox value.
        return true;
    }
}
