/*
 * Posts the code and new password to user/set-password. It reports onPasswordSet on success,
 * onPasswordFailed when the server refuses, or onRequestFailed when the request or parsing fails.
 */
package com.example.kingnew.presenterimpl;

import android.content.Context;

import com.example.kingnew.http.ApiClient;
import com.example.kingnew.present.PresenterSetPsd;
import com.example.kingnew.views.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后以发到本人手机的验证码设置新密码
 */
public class PresenterSetPsdAfterLogin extends BasePresenter<VerifyCallback> implements PresenterSetPsd {

    /**
     * @param context 调用的界面；结果经 setView 给的界面报告
     */
    public PresenterSetPsdAfterLogin(Context context) {
    }

    @Override
    public void onSetPsdAfterLogin(String verifyCode, String password) {
        // No phone number or account is sent; the form holds only the code and the password.
        Map<String, Object> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("password", password);
        ApiClient.post("user", "set-password", params,
                listener(json -> view.onPasswordSet(), view::onPasswordFailed, view::onRequestFailed));
    }
}
