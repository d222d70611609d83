/*
 * Calls a partner API through its own Retrofit instance, which uses ApiClient's OkHttp client and
 * the JSON request converter and posts callbacks to the main thread. setBaseUrl only records the
 * target; createService rebuilds Retrofit when the target differs from the current one. get
 * enqueues a request and reports the raw body or an error through the listener.
 */
package com.example.kingnew.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.apiInterface.Niu68RequestApi;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Niu68Client {

    public static final String BASE_URL  = "https://partner-api.example/" ;

    /**
     * ApiClient's client is used as it is, without ApiClient2's 30-second timeouts.
     */
    public static OkHttpClient client = ApiClient.getHttpClient();

    // 合作方地址，默认 BASE_URL
    private static String baseUrl = BASE_URL;

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(new JsonRequestConverterFactory())
            .client(client)
            .build();



    public static void setBaseUrl(String url) {
        // Null or empty restores BASE_URL. The change takes effect at the next createService call.
        baseUrl = TextUtils.isEmpty(url) ? BASE_URL : url;
    }

    public static <S> S createService(Class<S> serviceClass) {
        if (!retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        }

        return retrofit.create(serviceClass);
    }

    /**
     * Returns an empty string immediately; the real result reaches the listener later, once per
     * call.
     */
    public static String get(String domainType,String apiType, Map<String, Object> params, CommonOkhttpReqListener listener) {
        Niu68RequestApi request =Niu68Client.createService(Niu68RequestApi.class);

        Call<ResponseBody> call = request.get(domainType,apiType,params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                listener.onError(t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A non-2xx status reports "code message". A 2xx with no body throws inside
                    // the try and is reported through onError.
                    if (!response.isSuccessful()) {
                        listener.onError(response.code() + " " + response.message());
                        return;
                    }
                    listener.onSuccess(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        });


        return "";

    }

}
