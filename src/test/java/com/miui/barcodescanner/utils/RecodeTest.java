/*
 * Checks that RecogniseBarCodePicture.recode restores Chinese text whose UTF-8 or GBK bytes were
 * read as ISO-8859-1, and returns null, ASCII, Chinese and accented Latin text unchanged.
 */
package com.miui.barcodescanner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;

import org.junit.Test;

/** recode: text read in the wrong charset is repaired, any other text left as it is. */
public class RecodeTest {

    /**
     * Encodes in the given charset and decodes each byte as one Latin-1 character, so "你" (three
     * UTF-8 bytes) becomes three characters.
     */
    private static String misread(String text, String charset) {
        return new String(text.getBytes(Charset.forName(charset)), Charset.forName("ISO-8859-1"));
    }

    @Test
    public void repairsUtf8AndGbkReadAsLatin1() {
        assertEquals("扫一扫：你好", RecogniseBarCodePicture.recode(misread("扫一扫：你好", "UTF-8")));
        assertEquals("二维码扫描", RecogniseBarCodePicture.recode(misread("二维码扫描", "GBK")));
    }

    @Test
    public void leavesOtherTextAlone() {
        assertNull(RecogniseBarCodePicture.recode(null));
        assertEquals("plain ASCII 123", RecogniseBarCodePicture.recode("plain ASCII 123"));
        assertEquals("已经是中文", RecogniseBarCodePicture.recode("已经是中文"));
        // "é" is already a Latin-1 character, so it must not be treated as misread bytes.
        assertEquals("café", RecogniseBarCodePicture.recode("café"));
    }
}
