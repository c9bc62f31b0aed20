/*
 * Shows the details of a scanned code as a preference list plus a type symbol, a title, a warning
 * line and up to three buttons, and runs the action that fits the code's type. initialize must run
 * after onCreateView, because it writes to the views found there. It records mType and mContent
 * and rebuilds the preference screen. It then either fills the contact group from split cards or
 * puts formatted text in the single content preference. The button listeners branch on mType and
 * mostly build intents from mContent. A web URL can be checked in the background, and
 * onReceivedData updates the warning and button text when the answer arrives.
 */
package com.miui.barcodescanner.view;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.barcodescanner.R;
import com.miui.barcodescanner.activity.QRCodeType;
import com.miui.barcodescanner.utils.AnalyticsUtils;
import com.miui.barcodescanner.utils.AsyncRequest;
import com.miui.barcodescanner.utils.BarcodeAnalyticsUtils;
import com.miui.barcodescanner.utils.WifiAdmin;
import com.miui.barcodescanner.zxing.QRCodeMatcher;
import com.miui.barcodescanner.zxing.VCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseQRCodeFragment extends PreferenceFragment implements
        AsyncRequest.OnReceivedDataListener, Preference.OnPreferenceClickListener,
        TextViewPreference.OnSmsClickListener {
    private static final String TAG = "BaseQRCodeFragment";

    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";

    protected static final String TEXT_GROUP_KEY = "pref_text_group_key";
    protected static final String MECARD_GROUP_KEY = "pref_mecard_group_key";
    protected static final String TEXT_CONTENT_KEY = "pref_text_content_key";

    /**
     * Stays NONE until initialize sets it. All button listeners read it when clicked, not when
     * attached.
     */
    protected QRCodeType mType = QRCodeType.NONE;
    /**
     * Raw scanned text. Intents and the clipboard use this value, not the padded title shown on
     * screen. A click on a web contact row overwrites it with that row's summary.
     */
    protected String mContent;

    /**
     * Looked up by every initialize call. While it is false, the center button for WECHAT
     * opens the store page instead of the app.
     */
    protected boolean mWeChatInstalled;
    protected boolean mQQInstalled;

    protected static final String WEIXIN_PACKAGENAME = "com.tencent.mm";
    protected static final String QQ_PACKAGENAME = "com.tencent.mobileqq";
    protected static final Uri DOWNLOAD_WECHAT_URI = Uri.parse("market://details?id=com.tencent.mm");
    protected static final Uri DOWNLOAD_QQ_URI = Uri.parse("market://details?id=com.tencent.mobileqq");


    /**
     * Cards split from contact content. Only the MECARD, VCARD and CARD branch fills this list,
     * and insertContact reads it.
     */
    private ArrayList<VCard> mCards;
    /**
     * Caps how many values of one card go into the insert intent: primary, secondary and tertiary
     * slots.
     */
    private static int mCardMaxCount = 3;

    protected View mViewSymbol;

    protected TextView mContentTitle;
    protected TextView mWarningText;
    protected Button mButtonLeft;
    protected Button mButtonCenter;
    protected Button mButtonRight;

    private QRCodeMatcher qrCodeMatcher;
    protected String mPhone;
    protected QRCodeFragmentListener mListener;

    public void setQRCodeFragmentListener(QRCodeFragmentListener listener) {
        mListener = listener;
    }

    public interface QRCodeFragmentListener {
        void onFramingBack();
    }

    /**
     * A null content clears the screen and sets NONE, but leaves the buttons and symbol as the
     * last call set them. The website check starts only for WEB_URL with checkWebsite set. Every
     * other case writes the unknown-URL text into mWarningText, which stays hidden for the types
     * that set it GONE.
     */
    public void initialize(QRCodeType qrtype, String content, boolean checkWebsite) {
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        mWeChatInstalled = isAvailable(WEIXIN_PACKAGENAME);
        mQQInstalled = isAvailable(QQ_PACKAGENAME);
        if (preferenceScreen != null)
            preferenceScreen.removeAll();
        // Inflating again after removeAll gives each call a fresh screen holding both the text
        // group and the contact group, so repeated scans don't stack rows.
        addPreferencesFromResource(R.xml.qrcode_details);
        preferenceScreen = getPreferenceScreen();
        if (content == null) {
            mContent = null;
            mType = QRCodeType.NONE;
            preferenceScreen.removeAll();
        } else {
            mContent = content;
            mType = qrtype;
            // For contact types the plain-text group is dropped, and each value of each card
            // becomes its own row under the contact group, keyed by the card's kind so that a
            // click calls, writes or opens it. Cards marked mobile also get SMS handling on the row.
            if (qrtype == QRCodeType.MECARD || qrtype == QRCodeType.VCARD || qrtype == QRCodeType.CARD) {
                Context context = getActivity();
                PreferenceScreen contactScreen = getPreferenceManager().createPreferenceScreen(
                        context);
                if (qrCodeMatcher == null) {
                    qrCodeMatcher = new QRCodeMatcher();
                }
                // The matcher is created lazily and reused across later initialize calls.
                mCards = qrCodeMatcher.contactsCardSplitter(content, qrtype, context);
                PreferenceCategory textGroup = (PreferenceCategory) findPreference(TEXT_GROUP_KEY);
                preferenceScreen.removePreference(textGroup);
                for (VCard card : mCards) {
                    if (card != null && card.getValues() != null) {
                        for (String value : card.getValues()) {
                            PreferenceCategory cardGroup = (PreferenceCategory) findPreference(MECARD_GROUP_KEY);
                            TextViewPreference pref = new TextViewPreference(context, card.getIsMobile());
                            pref.setTitle(card.getName());
                            pref.setSummary(value);
                            pref.setKey("pref_mecard_" + card.getKey() + "_key");
                            pref.setOnPreferenceClickListener(this);
                            cardGroup.addItemFromInflater(pref);
                            contactScreen.addItemFromInflater(cardGroup);
                            if (card.getIsMobile()) {
                                final String phone = value;
                                pref.setOnSmsClickListener(new TextViewPreference.OnSmsClickListener() {
                                    @Override
                                    public void onSmsClick() {
                                        mPhone = phone;
                                        BaseQRCodeFragment.this.onSmsClick();
                                    }
                                });
                            }
                        }
                    }
                }

                mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_contacts_symbol);
                mButtonCenter.setText(R.string.import_contact);
                mContentTitle.setText(R.string.contact_details);
                mWarningText.setText("");
                mWarningText.setVisibility(View.GONE);
                mButtonLeft.setVisibility(View.GONE);
                mButtonCenter.setVisibility(View.VISIBLE);
                mButtonRight.setVisibility(View.GONE);

            } else {
                if (qrtype == QRCodeType.WEB_URL) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_web_symbol);
                    mButtonCenter.setText(R.string.secure_access_web_url);
                    mContentTitle.setText(R.string.website_details);
                    mWarningText.setVisibility(View.VISIBLE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                    // A leading newline and a trailing space and newline pad the title inside its
                    // row. mContent keeps the bare URL for the browser.
                    content = "\n" + content + " \n";
                } else if (qrtype == QRCodeType.WEB_URL_APK) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_web_symbol);
                    mContentTitle.setText(R.string.website_details);
                    mButtonLeft.setText(R.string.download_by_browser);
                    mButtonRight.setText(R.string.launch_market);
                    mWarningText.setVisibility(View.VISIBLE);
                    mButtonLeft.setVisibility(View.VISIBLE);
                    mButtonCenter.setVisibility(View.GONE);
                    mButtonRight.setVisibility(View.VISIBLE);
                } else if (qrtype == QRCodeType.MARKET) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_app_symbol);
                    mContentTitle.setText(R.string.app_details);
                    mWarningText.setText("");
                    mButtonCenter.setText(R.string.see_app_details);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                } else if (qrtype == QRCodeType.TEXT) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_text_symbol);
                    mContentTitle.setText(R.string.qr_code_details);
                    mWarningText.setText("");
                    mButtonCenter.setText(R.string.copy_text);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                    content = "\n" + content + " \n";
                } else if (qrtype == QRCodeType.WIFI) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_wifi_symbol);
                    mContentTitle.setText(R.string.wifi_details);
                    mButtonCenter.setText(R.string.connect_wifi);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                    String ssid = null;
                    String pwd = null;
                    String netWorkType = null;
                    // The fields come back under keys S, T and P, and each is shown after its
                    // label. A missing key yields null, which string concatenation renders as the
                    // text null.
                    HashMap<String, String> netMap = QRCodeMatcher.wifiSplitter(mContent);
                    ssid = getActivity().getString(R.string.wifi_ssid) + netMap.get("S");
                    netWorkType = getActivity().getString(R.string.wifi_security) + netMap.get("T");
                    pwd = getActivity().getString(R.string.wifi_pwd) + netMap.get("P");
                    content = "\n" + ssid + "\n" + pwd + "\n" + netWorkType + "\n";
                } else if (qrtype == QRCodeType.WEB_URL_CLOUD_ALBUM) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_cloud_album_symbol);
                    mButtonCenter.setText(R.string.visit_cloud_album);
                    mContentTitle.setText(R.string.cloud_album_details);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                } else if (qrtype == QRCodeType.WECHAT) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_wechat_symbol);
                    mButtonCenter.setText(mWeChatInstalled ? R.string.launch_wechat : R.string.download_wechat);
                    mContentTitle.setText(R.string.wechat_details);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                } else if (qrtype == QRCodeType.WEB_URL_QQ) {
                    mViewSymbol.setBackgroundResource(R.drawable.ic_qrcode_qq_symbol);
                    mButtonCenter.setText(mQQInstalled ? R.string.launch_qq : R.string.download_qq);
                    mContentTitle.setText(R.string.qq_details);
                    mWarningText.setVisibility(View.GONE);
                    mButtonLeft.setVisibility(View.GONE);
                    mButtonCenter.setVisibility(View.VISIBLE);
                    mButtonRight.setVisibility(View.GONE);
                }
                // Non-contact types show the formatted content as the title of the single text
                // row. The contact group is then removed through removePreference, which also
                // searches nested groups.
                Preference pref = preferenceScreen.findPreference(TEXT_CONTENT_KEY);
                pref.setTitle(content);
                removePreference(preferenceScreen, MECARD_GROUP_KEY);
            }
        }

        // mContent is sent rather than the local content, because content may have been padded for
        // display above.
        if (checkWebsite && qrtype == QRCodeType.WEB_URL) {
            AsyncRequest async = new AsyncRequest(getActivity());
            async.setOnReceivedDataListener(this);
            async.execute(mContent);
        } else {
            mWarningText.setText(R.string.url_is_unknown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates the details layout and keeps the views that initialize and the listeners use.
        // The listeners are attached once here and read mType at click time, so later initialize
        // calls don't rebind them.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.qrcode_fragment_details_content, container, false);

        mViewSymbol = rootView.findViewById(R.id.type_symbol);

        mButtonLeft = (Button) rootView.findViewById(R.id.button_left);
        mButtonCenter = (Button) rootView.findViewById(R.id.button_center);
        mButtonRight = (Button) rootView.findViewById(R.id.button_right);

        mContentTitle = (TextView) rootView.findViewById(R.id.content_title);
        mWarningText = (TextView) rootView.findViewById(R.id.warning_text);

        mButtonLeft.setOnClickListener(mButtonLeftListener);
        mButtonCenter.setOnClickListener(mButtonCenterListener);
        mButtonRight.setOnClickListener(mButtonRightListener);

        return rootView;
    }

    /**
     * Only WEB_URL_APK shows this button. It opens the URL so that a browser can download the
     * file.
     */
    private View.OnClickListener mButtonLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mType == QRCodeType.WEB_URL_APK) {
                launchBrowser();
            }
        }
    };

    private View.OnClickListener mButtonCenterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is chosen by mType at click time. Any type not listed here, including
            // TEXT and NONE, falls through to copying mContent.
            if (mType == QRCodeType.WEB_URL) {
                launchBrowser();
                BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_URL_BUTTON_CLICK_COUNT);
            } else if (mType == QRCodeType.WECHAT) {
                if (mWeChatInstalled) {
                    launchWeChat();
                } else {
                    downloadFromUri(DOWNLOAD_WECHAT_URI);
                }
            } else if (mType == QRCodeType.MARKET) {
                launchMIUIMarket();
            } else if (mType == QRCodeType.MECARD || mType == QRCodeType.VCARD || mType == QRCodeType.CARD) {
                insertContact();
                BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_CARD_BUTTON_CLICK_COUNT);
            } else if (mType == QRCodeType.WIFI) {
                connectWiFi();
                BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_WIFI_BUTTON_CLICK_COUNT);
            } else if (mType == QRCodeType.WEB_URL_QQ) {
                if (mQQInstalled) {
                    launchBrowser();
                } else {
                    downloadFromUri(DOWNLOAD_QQ_URI);
                }
            } else if (mType == QRCodeType.WEB_URL_CLOUD_ALBUM) {
                visitCloudAlbum();
            } else {
                copyToClipboard();
                BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_TEXT_BUTTON_CLICK_COUNT);
            }
        }
    };

    /**
     * Only WEB_URL_APK shows this button. It opens the store without a specific app page.
     */
    private View.OnClickListener mButtonRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mType == QRCodeType.WEB_URL_APK) {
                launchMIUIMarket();
            }
        }
    };

    /**
     * Does nothing when no listener is registered. Callers attach it to their own back view.
     */
    protected View.OnClickListener mBackViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onFramingBack();
            }
        }
    };

    public void onBackPressed() {
    }

    private void copyToClipboard() {
        // The whole raw mContent is copied, not the padded title.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        clipboard.setText(mContent);
        Toast.makeText(getActivity(), R.string.copy_text_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one ACTION_INSERT intent carrying every card's values as extras, skipping cards that
     * lack a key or values. A missing contacts handler produces a toast instead of a crash.
     */
    private void insertContact() {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        for (VCard card : mCards) {
            if (card != null && card.getKey() != null && card.getValues() != null) {
                setCardToIntent(card, intent);
            }
        }
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.not_insert_contact, Toast.LENGTH_LONG).show();
        }
    }

    private void setCardToIntent(VCard card, Intent intent) {
        // Caps the values at mCardMaxCount. For example, a phone card with five numbers adds only
        // the first three.
        int maxvaluecount = card.getValues().size() > mCardMaxCount ? mCardMaxCount : card
                .getValues().size();
        // Index 0 goes under the card's own key, which doubles as the primary phone or email extra
        // name, and indexes 1 and 2 go to the secondary and tertiary extras. A later card with the
        // same key overwrites an earlier card's index-0 extra.
        for (int i = 0; i < maxvaluecount; i++) {
            String value = card.getValues().get(i);
            if (i == 1) {
                if (card.getKey().equalsIgnoreCase(KEY_EMAIL)) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, value);
                } else if (card.getKey().equalsIgnoreCase(KEY_PHONE)) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, value);
                }
            } else if (i == 2) {
                if (card.getKey().equalsIgnoreCase(KEY_EMAIL)) {
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, value);
                } else if (card.getKey().equalsIgnoreCase(KEY_PHONE)) {
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, value);
                }
            } else {
                intent.putExtra(card.getKey(), value);
            }
        }
    }

    private void visitCloudAlbum() {
        launchBrowser();
    }

    /**
     * For MARKET, opens the store's detail activity with mContent as data. For other types, opens
     * its tab activity without data. Any failure, including a missing store activity, falls back
     * to a plain VIEW of mContent.
     */
    public void launchMIUIMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (mType == QRCodeType.MARKET) {
                intent.setClassName("com.xiaomi.market",
                        "com.xiaomi.market.ui.AppDetailActivity");
                intent.setData(Uri.parse(mContent));
            } else {
                intent.setClassName("com.xiaomi.market",
                        "com.xiaomi.market.ui.MarketTabActivity");
            }

            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        }
    }

    /**
     * Opens the given store page in the store app. On failure it views mContent, not the given
     * URI.
     */
    private void downloadFromUri(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.xiaomi.market", "com.xiaomi.market.ui.AppDetailActivity");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        }
    }

    /**
     * Starts the launcher activity of WEIXIN_PACKAGENAME with mContent as data. Any exception
     * falls back to a plain VIEW of mContent.
     */
    private void launchWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            String launcherClassName = getLauncherClassName(WEIXIN_PACKAGENAME);
            intent.setClassName(WEIXIN_PACKAGENAME, launcherClassName);
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        }
    }

    /**
     * Queries launcher activities limited to packageName. It returns the class name of the first
     * match whose app package equals WEIXIN_PACKAGENAME, or null when there is no match or the
     * query returns null.
     */
    private String getLauncherClassName(String packageName) {
        PackageManager manager = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> result = manager.queryIntentActivities(intent, 0);
        if (result != null) {
            for (ResolveInfo info : result) {
                String launcherPackage = info.activityInfo.applicationInfo.packageName;
                if (WEIXIN_PACKAGENAME.equals(launcherPackage)) {
                    return info.activityInfo.name;
                }
            }
        }
        return null;
    }

    /**
     * Gathers every installed package name and reports whether packageName is among them. It
     * returns false when the list is null.
     */
    private boolean isAvailable(String packageName) {
        final PackageManager packageManager = getActivity().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Targets one fixed browser activity. If that activity is missing, the failure is only logged,
     * so the click appears to do nothing.
     */
    private void launchMIUIBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("Camera", "launchMIUIBrowser : " + e.getMessage());
        }
    }

    /**
     * Lets the system choose a handler for mContent. Any failure, such as no handler or a
     * malformed URI, retries with the fixed browser activity.
     */
    private void launchBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mContent));
            startActivity(intent);
        } catch (Exception e) {
            launchMIUIBrowser();
        }
    }

    /**
     * Turns Wi-Fi on and adds a network built from the code's S, T and P fields. It opens the
     * system Wi-Fi settings only when addNetwork reports success, and shows a toast otherwise.
     */
    private void connectWiFi() {
        String ssid = null, security = null, pwd = null;

        HashMap<String, String> netMap = QRCodeMatcher.wifiSplitter(mContent);
        ssid = netMap.get("S");
        security = netMap.get("T");
        pwd = netMap.get("P");

        WifiAdmin wifiAdmin = new WifiAdmin(getActivity());
        wifiAdmin.openWifi();
        // 1: no password, 2: WEP, 3: WPA
        int wifiType = 1;
        // Matching ignores case, so a T of wpa selects 3, and a missing T selects 1.
        if ("WPA".equalsIgnoreCase(security)) {
            wifiType = 3;
        } else if ("WEP".equalsIgnoreCase(security)) {
            wifiType = 2;
        }
        boolean ret = wifiAdmin
                .addNetwork(wifiAdmin.createWifiInfo(ssid, pwd, wifiType));
        if (ret) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.wifi_open_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the first preference with this key and returns true once something is removed.
     * findPreference also searches nested groups, but removePreference only removes direct
     * children. A nested match therefore fails the first removal, and the loop then tries again
     * inside each child group.
     */
    private boolean removePreference(PreferenceGroup groupToRemoveFrom, String key) {
        Preference toRemove = groupToRemoveFrom.findPreference(key);
        if ((toRemove == null) || !groupToRemoveFrom.removePreference(toRemove)) {
            int count = groupToRemoveFrom.getPreferenceCount();
            for (int i = 0; i < count; i++) {
                Preference preference = groupToRemoveFrom.getPreference(i);
                if ((preference instanceof PreferenceGroup)
                        && removePreference((PreferenceGroup) preference, key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void onReceivedData(AsyncRequest async, Object result) {
        if (isAdded()) {
            String content = null;
            int urlSafety = Integer.parseInt((String) result);
            String buttonText = getString(R.string.continue_access_web_url);
            int warningTextColor = Color.BLACK;
            // 0: safe, 1: phishing, 2: unsafe, anything else: unknown
            switch (urlSafety) {
                case 0:
                    content = getString(R.string.url_is_safety);
                    break;
                case 1:
                    warningTextColor = Color.RED;
                    content = getString(R.string.url_is_phish);
                    buttonText = getString(R.string.not_recommend_access_web_url);
                    break;
                case 2:
                    warningTextColor = Color.RED;
                    content = getString(R.string.url_is_unsafety);
                    buttonText = getString(R.string.not_recommend_access_web_url);
                    break;
                case -1:
                default:
                    content = getString(R.string.url_is_unknown);
                    buttonText = getString(R.string.continue_to_website);
                    break;
            }

            mButtonCenter.setText(buttonText);
            mWarningText.setTextColor(warningTextColor);
            mWarningText.setText(content);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equalsIgnoreCase("pref_mecard_web_key")) {
            mContent = preference.getSummary().toString();
            launchBrowser();
        } else if (preference.getKey().equalsIgnoreCase("pref_mecard_phone_key")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + preference.getSummary()));
            startActivity(intent);
        } else if (preference.getKey().equalsIgnoreCase("pref_mecard_email_key")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + preference.getSummary()));
            startActivity(data);
        }

        return false;
    }

    @Override
    public void onSmsClick() {
        if (!TextUtils.isEmpty(mPhone)) {
            Uri smsToUri = Uri.parse("smsto:" + mPhone);
            Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
            startActivity(it);
        }
    }
}
