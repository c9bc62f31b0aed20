/*
 * Contract for a handler that returns true when it took the scan result.
 */
package com.miui.barcodescanner.utils;

public interface BarcodeScannerListener {
    boolean handleBarcode(String res);
}
