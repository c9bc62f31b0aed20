/*
 * Pins down what the result screen relies on from QRCodeMatcher. match sorts scanned text into a
 * QRCodeType, and the more specific link kinds win over plain web links. wifiSplitter reads the
 * fields of a WIFI string. contactsCardSplitter turns MECARD, vCard and BIZCARD text into one
 * VCard per kind of field. It needs a Context, which Robolectric supplies without a device.
 */
package com.miui.barcodescanner.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.barcodescanner.activity.QRCodeType;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the result screen rests on: kinds of content and their order, Wi-Fi fields, contact cards. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeMatcherTest {

    @Test
    public void matchTellsKindsWithSpecificLinksFirst() {
        assertEquals(QRCodeType.NONE, QRCodeMatcher.match(""));
        assertEquals(QRCodeType.NONE, QRCodeMatcher.match(null));
        assertEquals(QRCodeType.WIFI, QRCodeMatcher.match("WIFI:S:Home;;"));
        assertEquals(QRCodeType.MECARD, QRCodeMatcher.match("MECARD:N:Doe;;"));
        assertEquals(QRCodeType.VCARD, QRCodeMatcher.match("begin:vcard\nFN:Doe\nEND:VCARD"));
        assertEquals(QRCodeType.CARD, QRCodeMatcher.match("BIZCARD:N:John;;"));
        assertEquals(QRCodeType.MARKET, QRCodeMatcher.match("market://details?id=com.example"));
        // A weixin.qq.com link ending in .apk counts as WECHAT, not as an APK, so the WeChat host
        // is checked first.
        assertEquals(QRCodeType.WECHAT, QRCodeMatcher.match("http://weixin.qq.com/r/app.apk"));
        // The ".APK" suffix matches regardless of case, and it outranks the qq.com host.
        assertEquals(QRCodeType.WEB_URL_APK, QRCodeMatcher.match("https://im.qq.com/App.APK"));
        assertEquals(QRCodeType.WEB_URL_QQ, QRCodeMatcher.match("https://im.qq.com/album/1"));
        assertEquals(QRCodeType.WEB_URL_CLOUD_ALBUM, QRCodeMatcher.match("https://photos.example.com/album/1"));
        // The scheme matches regardless of case, and "qq.com" or "/albums/" in the path makes no
        // special kind.
        assertEquals(QRCodeType.WEB_URL, QRCodeMatcher.match("HTTPS://www.example.com/albums/qq.com"));
        // A host that only ends in "qq" letters is not taken as a QQ link.
        assertEquals(QRCodeType.WEB_URL, QRCodeMatcher.match("http://notqq.com/"));
        // Text with no scheme, or with words before or after the link, stays TEXT, so the whole
        // string must be one link.
        assertEquals(QRCodeType.TEXT, QRCodeMatcher.match("www.example.com"));
        assertEquals(QRCodeType.TEXT, QRCodeMatcher.match("see http://www.example.com/"));
        assertEquals(QRCodeType.TEXT, QRCodeMatcher.match("http://www.example.com/ and more"));
    }

    @Test
    public void wifiSplitterReadsFieldsInAnyOrderWithEscapes() {
        // The unescaped text is WIFI:T:WEP;P:a\;b\:c\\;S:My:Net;; and backslashes escape ';', ':'
        // and '\'. Only the first colon after a key separates it from its value.
        HashMap<String, String> fields = QRCodeMatcher.wifiSplitter("WIFI:T:WEP;P:a\\;b\\:c\\\\;S:My:Net;;");
        assertEquals("My:Net", fields.get("S"));
        assertEquals("WEP", fields.get("T"));
        assertEquals("a;b:c\\", fields.get("P"));
        HashMap<String, String> open = QRCodeMatcher.wifiSplitter("WIFI:S:Cafe;;");
        assertEquals("Cafe", open.get("S"));
        // An open network's string leaves the absent keys out rather than giving them empty
        // values.
        assertNull(open.get("T"));
        assertNull(open.get("P"));
    }

    /**
     * Writes each card as key|label|values, plus "|mobile" when flagged, one per line, so a whole
     * list compares as one string.
     */
    private static String describe(List<VCard> cards) {
        StringBuilder out = new StringBuilder();
        for (VCard card : cards) {
            out.append(card.getKey()).append('|').append(card.getName()).append('|').append(card.getValues())
                    .append(card.getIsMobile() ? "|mobile" : "").append('\n');
        }
        return out.toString();
    }

    @Test
    public void contactCardsSplitIntoOneCardEachKindOfField() {
        Context context = RuntimeEnvironment.getApplication();
        QRCodeMatcher matcher = new QRCodeMatcher();
        // "N:Doe,John" becomes "John Doe", and both TEL fields merge into one phone card. The
        // escaped colon in the URL is restored. Cards come in a fixed order of kinds.
        assertEquals("name|Name|[John Doe]\nphone|Phone|[123, 456]|mobile\nemail|E-mail|[j@example.com]\n"
                + "web|Website|[http://example.com]\nnotes|Note|[hi]\n", describe(matcher.contactsCardSplitter(
                "MECARD:N:Doe,John;TEL:123;TEL:456;EMAIL:j@example.com;URL:http\\://example.com;NOTE:hi;;",
                QRCodeType.MECARD, context)));
        // The TYPE=CELL parameter is dropped from the number, VERSION yields no card, and ADR's
        // empty parts are left out.
        assertEquals("name|Name|[Jane Roe]\nphone|Phone|[+1 555]|mobile\ncompany|Company|[Acme]\n"
                + "job_title|Job title|[Boss]\npostal|Address|[1 Main St]\n", describe(matcher.contactsCardSplitter(
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Jane Roe\r\nTEL;TYPE=CELL:+1 555\r\nORG:Acme\r\nTITLE:Boss\r\n"
                        + "ADR:;;1 Main St;;;;\r\nEND:VCARD", QRCodeType.VCARD, context)));
        // BIZCARD joins N and X into one name and puts B in the phone card. The cards follow the
        // same order of kinds even though C and T come first in the input.
        assertEquals("name|Name|[Sean Owen]\nphone|Phone|[+12125551212]|mobile\nemail|E-mail|[s@example.com]\n"
                + "company|Company|[Google]\njob_title|Job title|[Engineer]\n", describe(matcher.contactsCardSplitter(
                "BIZCARD:N:Sean;X:Owen;T:Engineer;C:Google;B:+12125551212;E:s@example.com;;",
                QRCodeType.CARD, context)));
        // Text of a non-contact type gives an empty list.
        assertTrue(matcher.contactsCardSplitter("just text", QRCodeType.TEXT, context).isEmpty());
    }
}
