/*
 * Holds process-wide network settings in static fields. One is the base URL, loaded lazily from
 * the company shared preferences with a built-in fallback host. The other is a list of certificate
 * byte arrays collected from input streams.
 */
package com.example.kingnew.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.model.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络访问配置参数
 */
public class NetConfig {

    private static final String TAG = "NetConfig";

    private static String baseUrl = "";

    private static List<byte[]> certificates = new ArrayList<>();


    /**
     * Reads the saved "clientIp" only while the cached value is empty. The fallback host is
     * returned but not cached, so preferences are re-read on each call until a value exists.
     */
    public static String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = DaggerApplication.getAppContext().getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE)
                .getString("clientIp", "");
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return "https://app.shop-api.example";
        }
        return baseUrl;
    }

    /**
     * Null or empty clears the cache, which makes the next getBaseUrl reload from preferences.
     */
    public static void setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url;
        } else {
            baseUrl = "";
        }
    }

    /**
     * Reads chunks sized by available() until it reports zero, then joins them in order. For
     * example, chunks of 3 and 2 bytes give one 5-byte array appended to certificates. The stream
     * is not closed here.
     */
    public static synchronized void addCertificate(InputStream inputStream) {
        Log.i(TAG, "#addCertificate inputStream = " + inputStream);
        if (inputStream == null) {
            return;
        }
        try {
            List<byte[]> temp = new ArrayList<>();
            int totalLen = 0;
            int readLen = 0;
            while ((readLen = inputStream.available()) > 0) {
                byte[] buf = new byte[readLen];
                inputStream.read(buf);
                totalLen += readLen;
                temp.add(buf);
            }
            byte[] buf = new byte[totalLen];
            int startIndex = 0;
            for (byte[] item : temp) {
                int len = item.length;
                System.arraycopy(item, 0, buf, startIndex, len);
                startIndex += len;
            }
            certificates.add(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<byte[]> getCertificates() {
        return certificates;
    }
}
