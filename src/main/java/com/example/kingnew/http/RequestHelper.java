package com.example.kingnew.http;

/**
 * 登录页持有的请求助手；登录页的请求都经 ApiClient 与 presenter 发出
 */
public class RequestHelper {
}
