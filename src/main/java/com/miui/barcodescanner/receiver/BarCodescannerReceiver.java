/*
 * Forwards each received broadcast intent to ResultDisplayActivity, keeping its action and extras
 * but retargeting its class.
 */
package com.miui.barcodescanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miui.barcodescanner.activity.ResultDisplayActivity;

public class BarCodescannerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, ResultDisplayActivity.class);
        Log.e("BarCodescannerReceiver ", "BarCodescannerReceiver ");
        // A receiver's context is not an activity, so starting one from here needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
