/*
 * Static entry points for backend calls named by service and method. Async GET and form POST
 * variants all end in ApiClient2.request, and boolean flags either pick the method or are ignored.
 * requestSync builds the Retrofit call itself and turns HTTP and I/O failures into error bodies
 * that ApiResponseException recognises. getHttpClient lazily builds one shared OkHttpClient that
 * trusts the certificates from NetConfig.
 */
package com.example.kingnew.http;

import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.apiInterface.CommonRequestApiNew;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * 后台接口调用：服务名/方法名 + 参数，统一经 ApiClient2 发出
 */
public class ApiClient {

    /**
     * Shared instance for the instance methods callApi and requestSmsCode.
     */
    public static final ApiClient client = new ApiClient();

    /**
     * Codes handed to ApiClient2.request to choose GET or form POST.
     */
    private static final int TYPE_GET = 1;
    private static final int TYPE_FORM_POST = 2;

    /**
     * Built on the first getHttpClient call; the method is synchronized so concurrent first calls
     * still build only one client.
     */
    private static OkHttpClient httpClient;

    /**
     * 应用的 OkHttpClient；NetConfig 中添加的证书在这里生效
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // With no certificates configured, the client keeps OkHttp's default TLS setup.
            if (!NetConfig.getCertificates().isEmpty()) {
                try {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // Loading with null gives an empty keystore, ready for the entries added
                    // below.
                    keyStore.load(null);
                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                    int index = 0;
                    for (byte[] certificate : NetConfig.getCertificates()) {
                        // Entries are named cert0, cert1 and so on, in list order.
                        keyStore.setCertificateEntry("cert" + index++,
                                factory.generateCertificate(new ByteArrayInputStream(certificate)));
                    }
                    // The trust manager is built only from this keystore, so a server chain must
                    // lead to one of these certificates; the system's default authorities are not
                    // added.
                    TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustFactory.init(keyStore);
                    X509TrustManager trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new X509TrustManager[]{trustManager}, null);
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                            .hostnameVerifier(new TrustAllHostnameVerifier());
                } catch (Exception e) {
                    // Any failure leaves the builder without the custom SSL setup, and the client
                    // is built with defaults.
                    e.printStackTrace();
                }
            }
            httpClient = builder.build();
        }
        return httpClient;
    }

    public static void get(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener) {
        ApiClient2.request(1, TYPE_GET, service, method, params, listener);
    }

    /**
     * 末尾带布尔参数的调用形式，请求与 get 相同
     */
    public static void get(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener, boolean flag) {
        get(service, method, params, listener);
    }

    /**
     * 带投放位置与平台的 GET 请求（如广告位）
     */
    public static void get(String service, String method, String position, String platform, Map<String, Object> params,
                           CommonOkhttpReqListener listener) {
        // Writes into the caller's map, so params must be mutable; existing position or platform
        // values are replaced.
        params.put("position", position);
        params.put("platform", platform);
        get(service, method, params, listener);
    }

    public static void post(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener) {
        ApiClient2.request(1, TYPE_FORM_POST, service, method, params, listener);
    }

    public static void request(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener, boolean flag) {
        post(service, method, params, listener);
    }

    public static void requestAsync(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener, boolean isGet) {
        ApiClient2.request(1, isGet ? TYPE_GET : TYPE_FORM_POST, service, method, params, listener);
    }

    /**
     * 表单 POST；末尾的开关不改变请求
     */
    public static void postRequest(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener,
                                   boolean flag) {
        post(service, method, params, listener);
    }

    /**
     * isPost 为 true 时以表单 POST 发出，否则 GET
     */
    public static void postWithListener(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener,
                                        boolean isPost) {
        // isPost true sends a form POST; false sends a GET.
        if (isPost) {
            post(service, method, params, listener);
        } else {
            get(service, method, params, listener);
        }
    }

    public static void putWithListener(String service, String method, Map<String, Object> params, CommonOkhttpReqListener listener) {
        // Sent as a form POST; no PUT request is made.
        post(service, method, params, listener);
    }

    /**
     * 同步请求，返回应答原文；在后台线程调用。请求不通或 HTTP 出错时返回错误应答 {"error": 原因}
     */
    public static String requestSync(String service, String method, Map<String, Object> params, boolean isGet) {
        CommonRequestApiNew api = ApiClient2.createService(CommonRequestApiNew.class);
        // The auth token is read on every call, so a token changed after login is picked up.
        Call<ResponseBody> call = isGet ? api.get(service, method, ApiClient2.getAuthToken(), params)
                : api.formPost(service, method, ApiClient2.getAuthToken(), params);
        try {
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                // A non-2xx reply becomes an error body, e.g. 500 Internal Server Error gives
                // {"error":"500 Internal Server Error"}, which checkResponse then throws.
                return new JSONObject(Collections.singletonMap("error", response.code() + " " + response.message())).toString();
            }
            ResponseBody body = response.body();
            // An empty body returns "", which checkResponse lets through.
            return body == null ? "" : body.string();
        } catch (IOException e) {
            // Covers network failures and body read failures alike; a null exception message
            // becomes the text null.
            return new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage()))).toString();
        }
    }

    /**
     * 同步调用接口，错误应答抛出 ApiResponseException
     */
    public String callApi(String service, String method, JSONObject params) throws Exception {
        // LinkedHashMap keeps the JSONObject's key order; values are copied as-is, including
        // nested JSON objects.
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.get(key));
        }
        // Always sent as a form POST; the thread blocks until the reply arrives.
        String response = requestSync(service, method, map, false);
        // An error body throws here; any other response text is returned unchanged.
        ApiResponseException.checkResponse(response, null);
        return response;
    }

    /**
     * 以图形验证码申请短信验证码
     */
    public void requestSmsCode(String phone, String captcha, int type, CommonOkhttpReqListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", captcha);
        params.put("type", type);
        // The request goes to verify/send-sms-code as a form POST, and the outcome reaches
        // listener asynchronously.
        post("verify", "send-sms-code", params, listener);
    }
}
