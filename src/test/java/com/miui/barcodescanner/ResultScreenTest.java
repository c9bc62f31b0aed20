/*
 * Drives ResultDisplayActivity through the scan receiver for web links, plain text, Wi-Fi, contact
 * cards, store and chat links, and an empty result, then checks the texts and buttons it shows and
 * the intents it starts. Each test calls open, which broadcasts a result, builds the activity that
 * the broadcast started, and idles the main looper so that work posted during creation has run
 * before any assertion. The click and answerDialog helpers idle the looper again after each
 * action. The web-link test runs a local stub URL-check service as a child process and destroys it
 * when the test ends.
 */
package com.miui.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.Preference;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.miui.barcodescanner.activity.ResultDisplayActivity;
import com.miui.barcodescanner.utils.PreferenceHelper;
import com.miui.barcodescanner.view.QRCodeFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The result screen, as the scan receiver opens it, for each kind of result. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    /**
     * The screen under test; each open call replaces it, so every later helper acts on the most
     * recently opened result.
     */
    private ResultDisplayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing PreferenceHelper's cached preferences makes it read this test's fresh store, so
        // a "don't ask again" answer from another test cannot hide the website dialog here.
        TestSupport.resetPreferences();
        // The URL check runs at once on the main thread, so that each test sees its answer in turn.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Goes through the receiver rather than building the activity directly, so the intent and its
     * extras are the ones the receiver actually produces.
     */
    private void open(String result) {
        activity = TestSupport.openResult(result);
        // Runs what creation posted to the main thread, such as the website dialog and the URL
        // check result, before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The details list lives in this fragment; on a screen without the fragment, the lookup finds
     * nothing.
     */
    private QRCodeFragment fragment() {
        return (QRCodeFragment) activity.getFragmentManager().findFragmentById(R.id.qrcode_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets handlers that post further work, such as toasts or started
     * intents, finish before the caller checks them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the details list that shows this value. */
    private View tapRow(String summary) {
        // Walks the adapter of the fragment's list and matches each Preference's summary as a
        // string, so a null summary compares as "null" and never matches a real value.
        ListView list = fragment().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && summary.equals(String.valueOf(((Preference) item).getSummary()))) {
                // The row view is built fresh from the adapter, not taken from the screen, and is
                // passed to performItemClick and returned so that callers can click child views
                // such as the SMS icon.
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return row;
            }
        }
        // Failing here, rather than returning null, makes a missing row show up as a clear
        // assertion message.
        throw new AssertionError("no row " + summary);
    }

    private Intent started() {
        // Each call removes one intent from the recorded queue, so a null result means that
        // nothing further was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A button of 0 cancels the dialog, as the back key would; 0 is free because the AlertDialog
     * button constants are negative.
     */
    private void answerDialog(boolean dontAskAgain, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.not_tips)).setChecked(dontAskAgain);
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Process startUrlCheckService() throws Exception {
        // Runs the stub with the java launcher's single-file source mode; stderr is merged so a
        // startup error becomes the first line read.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/urlcheck/UrlCheckServer.java").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Blocks until the stub prints its banner, so the activity never checks a URL before the
        // service listens; any other first line is shown as the failure message.
        assertTrue(line, line != null && line.startsWith("URL check service on"));
        return server;
    }

    @Test
    public void webLinkAsksFirstThenShowsServiceAnswers() throws Exception {
        Process server = startUrlCheckService();
        try {
            open("http://phishing.example/login");
            // Accepting with "don't ask again" ticked is what lets the two later opens in this
            // test skip the dialog.
            answerDialog(true, AlertDialog.BUTTON_POSITIVE);
            TextView warning = activity.findViewById(R.id.warning_text);
            assertEquals(activity.getString(R.string.url_is_phish), text(R.id.warning_text));
            assertEquals(Color.RED, warning.getCurrentTextColor());
            assertEquals(activity.getString(R.string.not_recommend_access_web_url), text(R.id.button_center));
            // Even for a phishing answer the centre button still opens the link; only its label
            // and the red warning change.
            click(R.id.button_center);
            assertEquals("http://phishing.example/login", started().getDataString());

            // Clearing the recorded dialogs means a null below proves that this open showed no new
            // dialog.
            ShadowAlertDialog.reset();
            open("https://malware.example/");
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(activity.getString(R.string.url_is_unsafety), text(R.id.warning_text));

            open("https://www.example.com/");
            assertEquals(activity.getString(R.string.url_is_safety), text(R.id.warning_text));
            assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.warning_text)).getCurrentTextColor());
            assertEquals(activity.getString(R.string.continue_access_web_url), text(R.id.button_center));
        } finally {
            // Runs in finally so that a failed assertion does not leave the stub process running.
            server.destroy();
        }
    }

    @Test
    public void webLinkCheckIsUnknownWhenServiceIsUnreachable() {
        open("http://www.example.com/");
        answerDialog(false, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.url_is_unknown), text(R.id.warning_text));
        assertEquals(activity.getString(R.string.continue_to_website), text(R.id.button_center));
    }

    @Test
    public void webLinkDialogCancelOrBackChecksNothing() {
        // Tries the negative button and then a cancel; because the box stays unticked, the dialog
        // must appear again on the second open, which answerDialog asserts.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, 0}) {
            open("http://www.example.com/");
            answerDialog(false, button);
            // Declining in either way leaves website checking off, which is why the label offers
            // secure access instead of showing a check result.
            assertFalse(PreferenceHelper.getCheckWebsite());
            assertEquals(activity.getString(R.string.url_is_unknown), text(R.id.warning_text));
            assertEquals(activity.getString(R.string.secure_access_web_url), text(R.id.button_center));
        }
    }

    @Test
    public void textIsShownAndCopied() {
        open("Hello, scanner");
        assertTrue(fragment().findPreference("pref_text_content_key").getTitle().toString().contains("Hello, scanner"));
        assertEquals(activity.getString(R.string.copy_text), text(R.id.button_center));
        click(R.id.button_center);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello, scanner", clipboard.getText().toString());
        assertEquals(activity.getString(R.string.copy_text_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiIsShownAndConnectAddsNetworkOrSaysItFailed() {
        // The WIFI string is split into network name, security type and password, and each appears
        // in the shown title.
        open("WIFI:S:Home;T:WPA;P:secret;;");
        String shown = fragment().findPreference("pref_text_content_key").getTitle().toString();
        assertTrue(shown, shown.contains("Network: Home") && shown.contains("Security: WPA")
                && shown.contains("Password: secret"));
        click(R.id.button_center);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        // The network is stored with its name and key wrapped in double quotes, the form
        // WifiConfiguration uses for plain-text values; it is the only network added so far, hence
        // index 0.
        assertEquals("\"Home\"", added.SSID);
        assertEquals("\"secret\"", added.preSharedKey);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

        // Making addNetwork fail shows the other branch: no settings screen is started and a
        // failure toast appears instead.
        shadowOf(wifi).setAddNetworkFailure();
        click(R.id.button_center);
        assertNull(started());
        assertEquals(activity.getString(R.string.wifi_open_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRowsImportCallWriteOpenAndText() {
        open("MECARD:N:Doe,John;TEL:123456;TEL:7890;EMAIL:john@example.com;URL:http\\://example.com;;");
        click(R.id.button_center);
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("John Doe", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("123456", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("7890", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("john@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // Tapping a phone row places a call to that number, an email row opens mailto:, and a URL
        // row opens the link.
        View secondPhone = tapRow("7890");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7890", call.getDataString());
        tapRow("john@example.com");
        assertEquals("mailto:john@example.com", started().getDataString());
        tapRow("http://example.com");
        assertEquals("http://example.com", started().getDataString());
        // The SMS icon on a phone row starts SENDTO with an smsto: address for that number.
        secondPhone.findViewById(R.id.sms_imageView).performClick();
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:7890", sms.getDataString());
        // The name row hides its SMS icon, and tapping it starts no intent.
        assertEquals(View.GONE, tapRow("John Doe").findViewById(R.id.sms_imageView).getVisibility());
        assertNull(started());
    }

    @Test
    public void otherLinksStartTheirIntents() {
        open("market://details?id=com.example.app");
        click(R.id.button_center);
        Intent market = started();
        // Store links are sent to an explicit store component with the original link as data.
        assertEquals("com.xiaomi.market.ui.AppDetailActivity", market.getComponent().getClassName());
        assertEquals("market://details?id=com.example.app", market.getDataString());

        open("http://www.example.com/app.apk");
        // For an .apk link the left button opens the download link and the right button opens the
        // store's tab screen.
        click(R.id.button_left);
        assertEquals("http://www.example.com/app.apk", started().getDataString());
        click(R.id.button_right);
        assertEquals("com.xiaomi.market.ui.MarketTabActivity", started().getComponent().getClassName());

        open("http://weixin.qq.com/r/abc");
        assertEquals(activity.getString(R.string.download_wechat), text(R.id.button_center));
        click(R.id.button_center);
        assertEquals("market://details?id=com.tencent.mm", started().getDataString());
        // Reopening the same link after the package is installed changes the button, so the label
        // is chosen from the installed packages when the screen opens.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.Launcher");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        // The anonymous subclass adds the launcher category, so that a MAIN/LAUNCHER lookup for
        // the package resolves to this activity.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        open("http://weixin.qq.com/r/abc");
        assertEquals(activity.getString(R.string.launch_wechat), text(R.id.button_center));
        click(R.id.button_center);
        Intent app = started();
        assertEquals(launcher, app.getComponent());
        assertEquals("http://weixin.qq.com/r/abc", app.getDataString());

        open("https://im.qq.com/g/123");
        assertEquals(activity.getString(R.string.download_qq), text(R.id.button_center));
        click(R.id.button_center);
        assertEquals("market://details?id=com.tencent.mobileqq", started().getDataString());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // Unlike the previous case, no launcher activity is registered here; the started intent is
        // only checked for carrying the link as data.
        open("https://im.qq.com/g/123");
        assertEquals(activity.getString(R.string.launch_qq), text(R.id.button_center));
        click(R.id.button_center);
        assertEquals("https://im.qq.com/g/123", started().getDataString());

        // A cloud album link gets its own label and opens with a plain VIEW intent.
        open("https://cloud.example.com/album/xyz");
        assertEquals(activity.getString(R.string.visit_cloud_album), text(R.id.button_center));
        click(R.id.button_center);
        Intent album = started();
        assertEquals(Intent.ACTION_VIEW, album.getAction());
        assertEquals("https://cloud.example.com/album/xyz", album.getDataString());
    }

    @Test
    public void noResultShowsPlainScreen() {
        open(null);
        assertNull(activity.findViewById(R.id.qrcode_fragment));
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar_layout).getVisibility());
    }
}
