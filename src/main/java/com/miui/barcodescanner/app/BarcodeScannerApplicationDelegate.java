/*
 * Application delegate whose creation step adds nothing to the base class.
 */
package com.miui.barcodescanner.app;

import miui.external.ApplicationDelegate;

public class BarcodeScannerApplicationDelegate extends
    ApplicationDelegate{

    public static BarcodeScannerApplicationDelegate context;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
