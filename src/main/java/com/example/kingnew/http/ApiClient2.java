/*
 * Sends app API calls through a shared Retrofit instance rooted at the configured base URL plus
 * /dian/, with a 30-second OkHttp client and callbacks posted to the main thread. The public entry
 * points (get, post, postJson, request) pick a CommonRequestApiNew method from a type code, attach
 * the token from getAuthToken, and enqueue the call. Every result goes to handleResponse or
 * handleFailure, which call the listener once with either the raw body text or an error message.
 * createService rebuilds the shared Retrofit whenever NetConfig's base URL has changed since it
 * was last built.
 */
package com.example.kingnew.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.apiInterface.CommonRequestApiNew;
import com.example.kingnew.utils.UserSession;

import io.reactivex.annotations.NonNull;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络请求客户端
 *
 */
public final class ApiClient2 {

    /**
     * Declared before retrofit on purpose: static fields initialise in order, so retrofit receives
     * this client rather than null.
     */
    private static OkHttpClient httpClient = buildClient(30);

    private static final String TAG = "OkHttpClient";

    /**
     * The base URL is captured at class load, and createService replaces this instance if
     * NetConfig later reports a different URL. Callbacks run through the main-thread Handler, so
     * listeners are invoked on the UI thread.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(NetConfig.getBaseUrl() + "/dian/")
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(new JsonRequestConverterFactory())
            .client(httpClient)
            .build();

    /**
     * Method codes for request(). Their values overlap the JSON codes below, so each code only
     * means something to the method that switches on it.
     */
    private static final int TYPE_GET = 1;

    private static final int TYPE_FORM_POST = 2;


    private ApiClient2() {
    }

    /**
     * JSON GET: params become URL query parameters and the token is passed.
     */
    public static void get(String url,JSONObject params, CommonOkhttpReqListener listener) {
        requestJson(1,TYPE_JSON_GET,url,params,listener);
    }

    /**
     * JSON POST: params are serialised into the request body as application/json.
     */
    public static void post(String url, JSONObject params, CommonOkhttpReqListener listener) {
        requestJson(1,TYPE_JSON_POST,url,params,listener);
    }

    /**
     * A non-2xx status sends code and message to onError, for example "404 Not Found". A 2xx with
     * no body sends an empty string to onSuccess. Any exception thrown while reading the body
     * becomes onError, so the listener hears exactly one outcome.
     */
    private static void handleResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response, CommonOkhttpReqListener listener) {
        String json = "";
        try {
            if (!response.isSuccessful()) {
                listener.onError(response.code() + " " + response.message());
                return;
            }
            json = response.body() == null ? "" : response.body().string();
            listener.onSuccess(json);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        } catch (Exception e) {
            listener.onError(e.getMessage());
        }
    }


    /**
     * Compares Retrofit's current base URL with a freshly read one. newBuilder keeps the client,
     * converter and callback executor, so only the URL changes. The rebuilt instance is stored in
     * the shared field for later calls.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if (!retrofit.baseUrl().toString().equals(NetConfig.getBaseUrl() + "/dian/")) {
            retrofit = retrofit.newBuilder().baseUrl(NetConfig.getBaseUrl() + "/dian/").build();
        }
        return retrofit.create(serviceClass);
    }


    /****************************************************************************
     * JSON
     *****************************************************************************/


    private static final int TYPE_JSON_GET = 1;    //JSON-get请求
    private static final int TYPE_JSON_POST = 2;   //JSON-post请求
    private static final int TYPE_URL_PARAM_GET = 3; //JSON-get请求，参数拼接到URL上
    /**
     * Called on network errors or cancellation. The listener gets the throwable's message, which
     * can be null.
     */
    private static void handleFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t, CommonOkhttpReqListener listener) {
        t.printStackTrace();
        listener.onError(t.getMessage());

    }

    /**
     * Sends map-based parameters. methodType 2 selects a form POST, and every other value falls
     * back to GET. params must be non-null and is mutated: entries with null values are removed
     * before the call is built.
     */
    public static void request(int type,int methodType,String apiType, String url, Map<String, Object> params, CommonOkhttpReqListener listener) {

        removeNullParams(params);
        CommonRequestApiNew commonRequestApiNew = null;
        if (type == 1) {
             commonRequestApiNew = createService(CommonRequestApiNew.class);

        }else {
             commonRequestApiNew = createService(CommonRequestApiNew.class);

        }
        Call<ResponseBody> call = null;
        switch (methodType) {
            case TYPE_GET:
                call = commonRequestApiNew.get(apiType,url,getAuthToken(),params);
                break;
            case TYPE_FORM_POST:
                call = commonRequestApiNew.formPost(apiType,url,getAuthToken(),params);
                break;
            default:
                call = commonRequestApiNew.get(apiType,url,getAuthToken(),params);
                break;
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                handleFailure(call, t,listener);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                handleResponse(call, response,listener);
            }
        });

    }

    /**
     * Returns the session token, or an empty string when it is null or empty, so callers always
     * pass a non-null token argument. The log records only whether the token is empty, not its
     * value.
     */
    public static String getAuthToken() {
        String token = "";
        Log.i(TAG, "getBaseHeaders: token empty = "+TextUtils.isEmpty(UserSession.token));
        if (!TextUtils.isEmpty(UserSession.token)) {
            token = UserSession.token;
        }

        return token;
    }


    /**
     * 以 JSON 参数发起请求：GET 请求的参数拼接到 URL 后面，POST 请求以 JSON 格式作为请求体发送。
     *
     * @param methodType 请求方式
     * @param url    url地址
     * @param params 参数
     */
    public static void requestJson(int type, int methodType, String url, JSONObject params, CommonOkhttpReqListener listener) {


        CommonRequestApiNew commonRequestApiNew = null;
        if (type == 1) {
            commonRequestApiNew = createService(CommonRequestApiNew.class);

        }else {
            commonRequestApiNew = createService(CommonRequestApiNew.class);

        }
        Call<ResponseBody> call = null;

        // Unknown method codes are sent as a JSON POST, the same as TYPE_JSON_POST.
        switch (methodType) {
            case TYPE_JSON_POST:
                RequestBody requestBody = RequestBody.create(params.toString(), MediaType.parse("application/json"));
                call = commonRequestApiNew.jsonPost(url, getAuthToken(), requestBody);
                break;
            //参数拼接到URL上的get请求（JSON-get 另带 token）
            case TYPE_JSON_GET:
            case TYPE_URL_PARAM_GET:
                // Builds the query from the JSON keys in iterator order, percent-encoding keys and
                // values. For example, url "list" with {"page":1,"q":"a b"} becomes
                // "list?page=1&q=a%20b". Empty params leave the URL unchanged.
                StringBuilder urlBuilder = new StringBuilder(url);
                try {
                    Iterator it = params.keys();
                    int size = params.length();

                    for (int i = 0; i < size; i++) {
                        String key = it.next().toString();
                        if (i == 0) {
                            urlBuilder.append("?").append(Uri.encode(key));
                        } else {
                            urlBuilder.append("&").append(Uri.encode(key));
                        }
                        urlBuilder.append("=").append(Uri.encode(String.valueOf(params.get(key))));
                    }
                } catch (JSONException e) {
                    // On a JSON error the loop stops, and the URL built so far is still sent.
                    e.printStackTrace();
                }
                // Only TYPE_JSON_GET passes the token; TYPE_URL_PARAM_GET goes through newGet
                // without it.
                call = methodType == TYPE_JSON_GET ? commonRequestApiNew.jsonGet(urlBuilder.toString(), getAuthToken())
                        : commonRequestApiNew.newGet(urlBuilder.toString());
                break;
            default:
                call = commonRequestApiNew.jsonPost(url, getAuthToken(),
                        RequestBody.create(params.toString(), MediaType.parse("application/json")));
                break;
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                handleFailure(call, t, listener);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                handleResponse(call, response, listener);
            }
        });
    }


    /**
     * 参数拼接到 URL 上的 GET 请求
     *
     * @param url    url 地址
     * @param params 参数
     */
    public static void postJson(String url, JSONObject params, CommonOkhttpReqListener listener) {
        // Issues a GET with params encoded into the URL and no token argument, via
        // TYPE_URL_PARAM_GET; nothing is sent as a body.
        requestJson(1, TYPE_URL_PARAM_GET, url, params, listener);
    }


    /**
     * 删除值为 null 的参数
     */
    private static void removeNullParams(Map<String, Object> params) {
        // Removing through the iterator lets the map be edited while it is walked without
        // ConcurrentModificationException. For example, {a=1, b=null} becomes {a=1}.
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
    }


    /**
     * 构建 OkHttpClient 实例
     *
     * @param timeOut 超时时间（秒）
     */
    private static OkHttpClient buildClient(int timeOut) {
        // Starts from ApiClient's client so its other settings carry over, then overrides the
        // connect, write and read timeouts with timeOut seconds.
        final OkHttpClient.Builder builder = ApiClient.getHttpClient().newBuilder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);

        return builder.build();
    }
}
