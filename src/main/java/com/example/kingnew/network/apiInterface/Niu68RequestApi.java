/*
 * Retrofit service for partner GET calls: domainType and apiType form the path, the map becomes
 * query parameters, and no token header is sent.
 */
package com.example.kingnew.network.apiInterface;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 合作方接口：{域}/{接口}
 */
public interface Niu68RequestApi {

    @GET("{domainType}/{apiType}")
    Call<ResponseBody> get(@Path("domainType") String domainType, @Path("apiType") String apiType,
                           @QueryMap Map<String, Object> params);
}
