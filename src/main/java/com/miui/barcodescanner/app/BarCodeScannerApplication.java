/*
 * Application class that keeps its own instance in a static field and supplies a
 * BarcodeScannerApplicationDelegate.
 */
package com.miui.barcodescanner.app;

import miui.external.Application;

public class BarCodeScannerApplication extends
        Application {

    private static BarCodeScannerApplication instance;

    public BarCodeScannerApplication() {
        instance = this;
    }

    /**
     * Returns null until the constructor has run.
     */
    public static BarCodeScannerApplication getInstance() {
        return instance;
    }

    @Override
    public BarcodeScannerApplicationDelegate onCreateApplicationDelegate() {       
        return new BarcodeScannerApplicationDelegate();
    }

}
