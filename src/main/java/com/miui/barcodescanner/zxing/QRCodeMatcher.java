/*
 * Tells what kind of content a decoded text holds, and splits Wi-Fi and contact codes into their
 * fields. Web links are http or https links; the specific kinds are matched before the general
 * WEB_URL, in the order of QRCodeType: WeChat, APK file, QQ, cloud album.
 */
package com.miui.barcodescanner.zxing;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.miui.barcodescanner.R;
import com.miui.barcodescanner.activity.QRCodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeMatcher {
    private static final Pattern WEB_URL = Pattern.compile("(?i)https?://\\S+");
    /**
     * One S, T or P field of a WIFI: code; a backslash escapes the next character.
     */
    private static final Pattern WIFI_FIELD = Pattern.compile("[:;]([STP]):((?:\\\\.|[^;\\\\])*)");
    private static final String WECHAT_HOST = "weixin.qq.com";
    private static final String QQ_HOST = "qq.com";
    /**
     * A shared cloud album is a web link whose first path segment is "album".
     */
    private static final String CLOUD_ALBUM_SEGMENT = "album";

    public static QRCodeType match(String content) {
        if (TextUtils.isEmpty(content)) {
            return QRCodeType.NONE;
        }
        if (startsWith(content, "WIFI:")) {
            return QRCodeType.WIFI;
        } else if (startsWith(content, "MECARD:")) {
            return QRCodeType.MECARD;
        } else if (startsWith(content, "BEGIN:VCARD")) {
            return QRCodeType.VCARD;
        } else if (startsWith(content, "BIZCARD:")) {
            return QRCodeType.CARD;
        } else if (startsWith(content, "market://")) {
            return QRCodeType.MARKET;
        } else if (WEB_URL.matcher(content).matches()) {
            Uri uri = Uri.parse(content);
            String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
            String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
            if (isHost(host, WECHAT_HOST)) {
                return QRCodeType.WECHAT;
            } else if (path.endsWith(".apk")) {
                return QRCodeType.WEB_URL_APK;
            } else if (isHost(host, QQ_HOST)) {
                return QRCodeType.WEB_URL_QQ;
            } else if (!uri.getPathSegments().isEmpty()
                    && CLOUD_ALBUM_SEGMENT.equalsIgnoreCase(uri.getPathSegments().get(0))) {
                return QRCodeType.WEB_URL_CLOUD_ALBUM;
            }
            return QRCodeType.WEB_URL;
        }
        return QRCodeType.TEXT;
    }

    private static boolean startsWith(String content, String prefix) {
        return content.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    private static boolean isHost(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Splits a MECARD, VCARD or BIZCARD text into one VCard a kind of field, in the order of the
     * contact screen; empty when the text is no contact.
     */
    public ArrayList<VCard> contactsCardSplitter(String content, QRCodeType type, Context context) {
        ArrayList<VCard> cards = new ArrayList<VCard>();
        ParsedResult parsed = ResultParser.parseResult(new Result(content, null, null, BarcodeFormat.QR_CODE));
        if (!(parsed instanceof AddressBookParsedResult)) {
            return cards;
        }
        AddressBookParsedResult card = (AddressBookParsedResult) parsed;
        addCard(cards, context, ContactsContract.Intents.Insert.NAME, R.string.name, card.getNames(), false);
        addCard(cards, context, null, R.string.nickname, card.getNicknames(), false);
        addCard(cards, context, ContactsContract.Intents.Insert.PHONE, R.string.phone, card.getPhoneNumbers(), true);
        addCard(cards, context, ContactsContract.Intents.Insert.EMAIL, R.string.email, card.getEmails(), false);
        addCard(cards, context, ContactsContract.Intents.Insert.COMPANY, R.string.company,
                new String[] {card.getOrg()}, false);
        addCard(cards, context, ContactsContract.Intents.Insert.JOB_TITLE, R.string.title,
                new String[] {card.getTitle()}, false);
        addCard(cards, context, ContactsContract.Intents.Insert.POSTAL, R.string.address, card.getAddresses(), false);
        addCard(cards, context, "web", R.string.web, card.getURLs(), false);
        addCard(cards, context, null, R.string.birthday, new String[] {card.getBirthday()}, false);
        addCard(cards, context, ContactsContract.Intents.Insert.NOTES, R.string.note, new String[] {card.getNote()}, false);
        return cards;
    }

    private static void addCard(ArrayList<VCard> cards, Context context, String key, int nameId,
            String[] values, boolean isMobile) {
        ArrayList<String> list = new ArrayList<String>();
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        if (!list.isEmpty()) {
            cards.add(new VCard(key, context.getString(nameId), list, isMobile));
        }
    }

    /**
     * Returns the S (network name), T (security) and P (password) fields of a WIFI: code, without
     * their escapes; a field that the code lacks is not in the map.
     */
    public static HashMap<String, String> wifiSplitter(String content) {
        HashMap<String, String> fields = new HashMap<String, String>();
        Matcher matcher = WIFI_FIELD.matcher(content);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2).replaceAll("\\\\(.)", "$1"));
        }
        return fields;
    }
}
