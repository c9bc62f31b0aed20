/*
 * One contact row: its label and value, and for a mobile number an SMS icon that calls
 * OnSmsClickListener.onSmsClick().
 */
package com.miui.barcodescanner.view;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.miui.barcodescanner.R;

public class TextViewPreference extends Preference {

    public interface OnSmsClickListener {
        void onSmsClick();
    }

    /**
     * Fixed at construction; decides on every bind whether the SMS icon shows.
     */
    private final boolean mIsMobile;
    private OnSmsClickListener mSmsListener;

    public TextViewPreference(Context context, boolean isMobile) {
        super(context);
        mIsMobile = isMobile;
        // The layout must hold the lable, text and sms_imageView views that onBindView looks up.
        setLayoutResource(R.layout.contact_item_view);
    }

    public void setOnSmsClickListener(OnSmsClickListener listener) {
        mSmsListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        // The base binding runs first; the title and summary are then put into this layout's own
        // views.
        super.onBindView(view);
        ((TextView) view.findViewById(R.id.lable)).setText(getTitle());
        ((TextView) view.findViewById(R.id.text)).setText(getSummary());
        View sms = view.findViewById(R.id.sms_imageView);
        // GONE, not INVISIBLE, so a row without the icon keeps no space for it.
        sms.setVisibility(mIsMobile ? View.VISIBLE : View.GONE);
        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still works; with
                // none, a click does nothing.
                if (mSmsListener != null) {
                    mSmsListener.onSmsClick();
                }
            }
        });
    }
}
