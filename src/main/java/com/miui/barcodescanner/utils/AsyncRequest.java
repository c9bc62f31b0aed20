/*
 * Asks the URL-check service, in the background, how safe a web link is, and hands its answer to
 * the listener on the main thread: "0" safe, "1" phishing, "2" unsafe, "-1" unknown, which is
 * also the answer when the service can't be reached. The service's address is the app's
 * url_check_address setting.
 */
package com.miui.barcodescanner.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.miui.barcodescanner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncRequest extends AsyncTask<String, Void, String> {
    private static final String UNKNOWN = "-1";
    private static final int TIMEOUT_MS = 5000;

    public interface OnReceivedDataListener {
        void onReceivedData(AsyncRequest async, Object result);
    }

    private final String mAddress;
    private OnReceivedDataListener mListener;

    public AsyncRequest(Context context) {
        mAddress = context.getString(R.string.url_check_address);
    }

    public void setOnReceivedDataListener(OnReceivedDataListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mAddress + "?url=" + URLEncoder.encode(urls[0], "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String answer = reader.readLine();
            reader.close();
            return answer == null ? UNKNOWN : answer.trim();
        } catch (IOException e) {
            return UNKNOWN;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mListener != null) {
            mListener.onReceivedData(this, result);
        }
    }
}
