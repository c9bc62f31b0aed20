/*
 * Turns Wi-Fi on and adds a network from a Wi-Fi code's name, password and security type.
 */
package com.miui.barcodescanner.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public class WifiAdmin {
    private static final int TYPE_WEP = 2;
    private static final int TYPE_WPA = 3;

    /**
     * Taken from the application context, so holding this manager does not keep the given context,
     * such as an activity, alive.
     */
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        // Only an off radio is switched on; an enabled one is left alone.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * type 1: open network, 2: WEP, 3: WPA.
     */
    public WifiConfiguration createWifiInfo(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quoting makes the configuration read the name as text rather than hex, so Home becomes
        // "Home" with its quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            // The WEP key is quoted the same way and put in slot 0, the slot wepTxKeyIndex names;
            // open and shared authentication are both allowed.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * True when the network was added and enabled.
     */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        // addNetwork gives -1 on failure, and then enableNetwork is skipped; true asks it to
        // disable the other networks.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
