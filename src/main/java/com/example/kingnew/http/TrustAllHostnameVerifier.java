/*
 * Accepts every hostname: verify returns true for any host and session without inspecting either.
 */
package com.example.kingnew.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 接受任意主机名的校验器
 */

public class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
