/*
 * Retrofit service for backend calls: get and formPost build the path as apiType/method relative
 * to the base URL and send the token as a header, while the other three calls take a full URL.
 */
package com.example.kingnew.network.apiInterface;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 后台接口：/dian/{服务}/{方法}
 */
public interface CommonRequestApiNew {

    @GET("{apiType}/{method}")
    Call<ResponseBody> get(@Path("apiType") String apiType, @Path("method") String method,
                           @Header("token") String token, @QueryMap Map<String, Object> params);

    /**
     * Each map entry becomes a form field, and its value is sent in string form.
     */
    @FormUrlEncoded
    @POST("{apiType}/{method}")
    Call<ResponseBody> formPost(@Path("apiType") String apiType, @Path("method") String method,
                                @Header("token") String token, @FieldMap Map<String, Object> params);

    @GET
    Call<ResponseBody> jsonGet(@Url String url, @Header("token") String token);

    @POST
    Call<ResponseBody> jsonPost(@Url String url, @Header("token") String token, @Body RequestBody body);

    /**
     * Unlike the other calls, this one sends no token header.
     */
    @GET
    Call<ResponseBody> newGet(@Url String url);
}
