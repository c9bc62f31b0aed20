/*
 * Shows a decoded scan result passed in the "result" intent extra by handing it to a
 * QRCodeFragment once its type is matched. For a web URL on a non-pad device, a dialog may first
 * ask whether to check the site. The choice and the "don't show again" box are saved through
 * PreferenceHelper before initialize() runs. initialize() must run once per result, so onClick
 * raises mFlag to stop onDismiss, which follows every button press, from running it again.
 */
package com.miui.barcodescanner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.miui.barcodescanner.R;
import com.miui.barcodescanner.utils.PreferenceHelper;
import com.miui.barcodescanner.view.BaseQRCodeFragment;
import com.miui.barcodescanner.view.QRCodeFragment;
import com.miui.barcodescanner.zxing.QRCodeMatcher;

public class ResultDisplayActivity extends BaseActivity implements BaseQRCodeFragment.QRCodeFragmentListener,
                DialogInterface.OnClickListener,DialogInterface.OnDismissListener {
    /**
     * Raw result text; empty or missing means there is nothing to display.
     */
    private String resultStr;
    private QRCodeFragment mFragment;
    private AlertDialog mDialog;
    /**
     * Set only when a result is present, from QRCodeMatcher.
     */
    private QRCodeType mType ;
    /**
     * Mirrors the dialog's checkbox and is written to the hide-dialog preference when the dialog
     * closes.
     */
    private boolean mTipsChecked = false;
    
    // intercept when user click system back key
    private boolean mFlag = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.resultStr = intent.getStringExtra(CaptureActivity.KEY_RESULT);
        // No result: only the plain layout is shown and no fragment is initialized.
        if (TextUtils.isEmpty(this.resultStr)) {
            setContentView(R.layout.activity_result_display);
            if (isPhoneV5()) {
                ((LinearLayout) this.findViewById(R.id.title_bar_layout))
                        .setVisibility(View.VISIBLE);
            }
        } else {
            setContentView(R.layout.qrcode_fragment_layout);
            mType = QRCodeMatcher.match(resultStr);
            // Pads skip the dialog and keep whatever check-website value is already stored.
            if (mType == QRCodeType.WEB_URL && !isMiPad()) {
                isCheckWebsite();
            } else {
                initialize();
            }
        }
    }
    
    private void initialize() {
        mFragment = (QRCodeFragment) getFragmentManager().findFragmentById(
                R.id.qrcode_fragment);
        mFragment.setQRCodeFragmentListener(this);
        // The check-website flag passed here has just been written by onClick or onDismiss
        // whenever the dialog was shown.
        mFragment.initialize(mType, resultStr, PreferenceHelper.getCheckWebsite());
    }
    
    public void isCheckWebsite() {
        // The first web URL always shows the dialog; after that it shows only while the
        // hide-dialog preference is false.
        if (!PreferenceHelper.getFirstEnterApp()) { // first open dialog
            initDialog();
            PreferenceHelper.setFirstEnterApp(true);
        } else {
            if (PreferenceHelper.getHideDialog()) {
                initialize();
            } else {
                initDialog();
            }
        }
    }
    
    private void initDialog() {
        mDialog = new AlertDialog.Builder(getDialogStyle(this))
                .setTitle(R.string.tips_title).setNegativeButton(R.string.cancel, this)
                .setPositiveButton(R.string.accept,this).create();
        mFlag = false;
        mDialog.setOnDismissListener(this);
        View chooserView = mDialog.getLayoutInflater().inflate(
                R.layout.check_website_dialog, null);
        CheckBox notTipsCheckBox = (CheckBox) chooserView
                .findViewById(R.id.not_tips);
        // Starts from the box's state in the layout, so closing without touching it still saves a
        // value.
        mTipsChecked = notTipsCheckBox.isChecked();
        notTipsCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        mTipsChecked = isChecked;
                        // Saved on every toggle, so the preference holds even if the activity ends
                        // before a button is pressed.
                        PreferenceHelper.setHideDialog(mTipsChecked);
                    }
                });
        mDialog.setView(chooserView);
        mDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the dismiss that follows a button press, so onDismiss skips its own
        // initialize().
        mFlag = true;
        PreferenceHelper.setHideDialog(mTipsChecked);
        if (which == AlertDialog.BUTTON_POSITIVE) {
            PreferenceHelper.setCheckWebsite(true);
            initialize();
        } else { // BUTTON_NEGATIVE
            PreferenceHelper.setCheckWebsite(false);
            initialize();
        }
    }

    @Override
    public void onFramingBack() {
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reached only when the dialog closes without a button, such as with back; this counts as
        // declining the website check.
        if (!mFlag) {
            PreferenceHelper.setHideDialog(mTipsChecked);
            PreferenceHelper.setCheckWebsite(false);            
            initialize();
        }
    }
}
