/*
 * Checks AlipayListener.handleBarcode on a payment link, a payment code and other text, and which
 * intent it starts for each. Activity checking is on, so starting an intent that no registered
 * activity resolves fails; the install helper registers an activity for a scheme to decide what
 * can be resolved. The result of handleBarcode tells whether the listener took the code.
 */
package com.miui.barcodescanner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment-app handler: payment links go to the payment app, or else its store page. */
@RunWith(RobolectricTestRunner.class)
public class AlipayListenerTest {
    private Application app;
    private Activity caller;
    private AlipayListener listener;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With activity checking on, startActivity throws when no activity resolves the intent,
        // which is what makes a missing payment or store app observable.
        shadowOf(app).checkActivities(true);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new AlipayListener(caller);
    }

    /**
     * Registers an activity that handles VIEW intents with the default category for one data
     * scheme, enough for an implicit intent of that scheme to resolve.
     */
    private void install(ComponentName activity, String scheme) throws Exception {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void paymentLinkOpensPaymentApp() throws Exception {
        install(new ComponentName(AlipayListener.ALIPAY_PACKAGE_NAME, "Pay"), "alipays");

        assertTrue(listener.handleBarcode("https://QR.ALIPAY.COM/abc?tradeNo=1"));
        assertEquals("alipays://platformapi/startApp?appId=10000007&sourceId=xiaomiScan&actionType=route&qrcode="
                + "https%3A%2F%2FQR.ALIPAY.COM%2Fabc%3FtradeNo%3D1",
                shadowOf(caller).getNextStartedActivity().getDataString());
    }

    @Test
    public void paymentCodeWithoutPaymentAppOpensStorePageOrIsNotTaken() throws Exception {
        // With neither the payment app nor a store registered, the code is not taken.
        assertFalse(listener.handleBarcode("28 1234 5678 9012 345"));
        install(new ComponentName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity"), "market");

        assertTrue(listener.handleBarcode("28 1234 5678 9012 345"));
        assertEquals("market://details?id=" + AlipayListener.ALIPAY_PACKAGE_NAME,
                shadowOf(caller).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherTextIsNotTaken() throws Exception {
        // The store is registered first, so each false below means the text was refused rather
        // than that a launch failed.
        install(new ComponentName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity"), "market");
        assertFalse(listener.handleBarcode("https://example.com/pay"));
        // A trailing letter, a different leading pair and a shorter digit run are each refused,
        // and nothing is started.
        assertFalse(listener.handleBarcode("2812345678901234x"));
        assertFalse(listener.handleBarcode("1812345678901234"));
        assertFalse(listener.handleBarcode("281234567890123"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
