/*
 * Concrete details fragment that uses BaseQRCodeFragment's behavior unchanged.
 */
package com.miui.barcodescanner.view;

public class QRCodeFragment extends BaseQRCodeFragment {
}
