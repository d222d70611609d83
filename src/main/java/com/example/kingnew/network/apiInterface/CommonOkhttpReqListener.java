/*
 * A callback pair for one request: onSuccess gets the raw response text and onError gets an error
 * message.
 */
package com.example.kingnew.network.apiInterface;

/**
 * 网络请求结果回调
 */
public interface CommonOkhttpReqListener {

    void onSuccess(String response);

    void onError(String error);
}
