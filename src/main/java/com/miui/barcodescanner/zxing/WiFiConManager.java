/*
 * Turns Wi-Fi on, scans, and tries to join the network described by an SSID, security string and
 * password, then reports the outcome in a toast. openAndConnectWiFi starts the flow: it enables
 * Wi-Fi, registers the broadcast receiver and shows a progress dialog. A Wi-Fi state change starts
 * a single scan. The first scan results then run connect on a background AsyncTask and unregister
 * the receiver. The mIsStartScan and mIsRegister flags keep the scan request and receiver
 * registration from repeating.
 */
package com.miui.barcodescanner.zxing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.barcodescanner.R;
import com.miui.barcodescanner.utils.AnalyticsUtils;
import com.miui.barcodescanner.utils.BarcodeAnalyticsUtils;

import java.util.List;

public class WiFiConManager {
    private static final String TAG = "WiFiConManager";

    /**
     * Number of 100 ms polls per attempt, so 50 allows up to 5 seconds per attempt.
     */
    private static final int TRY_TIMES = 50;
    /**
     * connect returns these codes and getResultMessage maps them to strings; only
     * openAndConnectWiFi uses STATE_CONNECTING and STATE_OPEN_FAIL, for the dialog and the failure
     * toast.
     */
    private static final int STATE_CONNECTING = 0;
    private static final int STATE_OPEN_FAIL = 1;
    private static final int STATE_CONNECT_FAIL = 2;
    private static final int STATE_CONNECT_SUCCESS = 3;
    private static final int STATE_CONNECT_NOT_FOUND = 4;
    private static final int STATE_CONNECT_CURRENT_CONNECTION = 5;

    private Activity mActivity;
    private String mSSID;
    private String mPassWord;
    private String mSecurity;

    private WifiManager mWiFiManager;
    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Keeps registration and unregistration paired, because Android throws when unregistering a
     * receiver that is not registered.
     */
    private boolean mIsRegister;
    /**
     * Ensures only one scan is requested per connection request; update clears it.
     */
    private boolean mIsStartScan;
    private ProgressDialog mDialog;
    /**
     * Set by the wait loop in connect, on the background thread, once the device is on the target
     * network.
     */
    private boolean mFinish;
    private boolean mConnectResult;

    public WiFiConManager(Activity activity, TextView textView, String SSID, String Security, String PassWord) {
        mActivity = activity;
        mSSID = SSID;
        mSecurity = Security;
        mPassWord = PassWord;
        mWiFiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(intent);
            }
        };
    }

    /**
     * Clears the scan flag so the next Wi-Fi state change triggers a fresh scan for the new
     * target.
     */
    public void update(String SSID, String Security, String PassWord) {
        mSecurity = Security;
        mSSID = SSID;
        mPassWord = PassWord;
        mIsStartScan = false;
    }

    public void registerReceiver() {
        if (!mIsRegister) {
            mActivity.registerReceiver(mReceiver, mFilter);
            mIsRegister = true;
        }
    }

    public void unregisterReceiver() {
        if (mIsRegister) {
            mActivity.unregisterReceiver(mReceiver);
            mIsRegister = false;
        }
    }

    private void handleEvent(Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // WIFI_STATE_CHANGED can arrive several times while the radio turns on, so the flag
            // limits this to one scan.
            if (mWiFiManager.isWifiEnabled() && !mIsStartScan) {
                mWiFiManager.startScan();
                mIsStartScan = true;
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Acts on the first scan results, then unregisters so later scan broadcasts do not
            // start a second task.
            connectInBackground();
            unregisterReceiver();
        }
    }

    public void connectInBackground() {
        // The thread pool executor keeps this task from queuing behind other serial AsyncTasks.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return connect();
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // mDialog stays null when this runs without openAndConnectWiFi having been called
                // first.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Toast.makeText(mActivity, getResultMessage(ret), Toast.LENGTH_LONG).show();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private int connect() {
        int state = STATE_CONNECT_NOT_FOUND;

        // If the device is already on this SSID with the same security type, it returns at once
        // without touching saved networks.
        if (WiFiUtil.isCurrentConnection(mWiFiManager, mSSID, WiFiUtil.getSecurity(mSecurity))) {
            return STATE_CONNECT_CURRENT_CONNECTION;
        }

        List<ScanResult> scanList = mWiFiManager.getScanResults();
        List<WifiConfiguration> configList = mWiFiManager.getConfiguredNetworks();
        if (null != configList) {
            if (configList.size() != 0) {
                // Removes every saved network whose unquoted SSID and security type match the
                // target; networkId -1 means the entry is not saved, so it is skipped.
                for (WifiConfiguration config : configList) {
                    if (config.SSID != null && WiFiUtil.removeDoubleQuotes(config.SSID).equals(mSSID)
                            && WiFiUtil.getSecurity(config) == WiFiUtil.getSecurity(mSecurity)) {
                        if (config.networkId != -1) {
                            mWiFiManager.removeNetwork(config.networkId);
                        }
                    }
                }
            }
        }

        boolean find = false;
        if (null != scanList) {
            if (scanList.size() != 0) {
                // The loop does not break, but once find is true it stays true.
                for (ScanResult result : scanList) {
                    if (result.SSID != null && WiFiUtil.removeDoubleQuotes(result.SSID).equals(mSSID)
                            && WiFiUtil.getSecurity(result) == WiFiUtil.getSecurity(mSecurity)) {
                        find = true;
                    }
                }
            }
        }

        if (find) {
            WifiConfiguration config = WiFiUtil.getConfig(mSSID, mSecurity, mPassWord);
            if (null != config) {
                int netId = mWiFiManager.addNetwork(config);
                // Runs up to four attempts that each wait up to 5 seconds. If mConnectResult never
                // becomes true, that is 4 × 50 × 100 ms = 20 s before STATE_CONNECT_FAIL.
                for (int i = 0; i < 4; i++) {
                    mFinish = false;
                    mConnectResult = false;
                    mWiFiManager.enableNetwork(netId, true);

                    // wait up to TRY_TIMES * 100 ms for a connection result
                    int count = 0;
                    while (!mFinish && count < TRY_TIMES) {
                        try {
                            Thread.sleep(100);
                            count++;
                        } catch (InterruptedException ie) {
                        }
                        mConnectResult = WiFiUtil.isCurrentConnection(mWiFiManager, mSSID, WiFiUtil.getSecurity(mSecurity));
                        mFinish = mConnectResult;
                    }

                    if (mConnectResult) {
                        break;
                    }
                }
                state = mConnectResult ? STATE_CONNECT_SUCCESS : STATE_CONNECT_FAIL;
            }
        } else {
            state = STATE_CONNECT_NOT_FOUND;
        }
        return state;
    }

    private String getResultMessage(int ret) {
        // A code not listed below returns null.
        String str = null;
        switch (ret) {
            case STATE_CONNECTING:
                str = mActivity.getString(R.string.wifi_connecting);
                break;
            case STATE_OPEN_FAIL:
                str = mActivity.getString(R.string.wifi_open_fail);
                break;
            case STATE_CONNECT_FAIL:
                str = mActivity.getString(R.string.wifi_connect_fail);
                break;
            case STATE_CONNECT_SUCCESS:
                str = mActivity.getString(R.string.wifi_connect_success);
                break;
            case STATE_CONNECT_NOT_FOUND:
                str = mActivity.getString(R.string.wifi_connect_not_found);
                break;
            case STATE_CONNECT_CURRENT_CONNECTION:
                str = mActivity.getString(R.string.wifi_connect_current_connetion);
                break;
        }
        return str;
    }

    public void openAndConnectWiFi() {
        // When Wi-Fi is already on, it scans immediately and sets the flag, so a later
        // state-change broadcast does not scan again.
        if (mWiFiManager.isWifiEnabled()) {
            mWiFiManager.startScan();
            mIsStartScan = true;
        }
        // The enable call is skipped while Wi-Fi is already enabling. A false result shows the
        // failure toast and returns without registering the receiver or showing the dialog.
        if (mWiFiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
            boolean res = mWiFiManager.setWifiEnabled(true);
            if (!res) {
                Toast.makeText(mActivity, getResultMessage(STATE_OPEN_FAIL), Toast.LENGTH_SHORT).show();
                return;
            } else {
                BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_SUCCESS_BY_WIFI);
            }
        }
        // The receiver drives the rest of the flow, and connectInBackground dismisses this dialog
        // when it finishes.
        registerReceiver();
        mDialog = ProgressDialog.show(mActivity, null, getResultMessage(STATE_CONNECTING));
    }

}
