/*
 * One kind of field of a contact code, such as its phone numbers: the contacts insert extra that
 * carries it (null where there is none), its label, its values, and whether the values are phone
 * numbers that can take a text message.
 */
package com.miui.barcodescanner.zxing;

import java.util.List;

public class VCard {
    private final String mKey;
    private final String mName;
    private final List<String> mValues;
    private final boolean mIsMobile;

    public VCard(String key, String name, List<String> values, boolean isMobile) {
        mKey = key;
        mName = name;
        mValues = values;
        mIsMobile = isMobile;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public List<String> getValues() {
        return mValues;
    }

    public boolean getIsMobile() {
        return mIsMobile;
    }
}
