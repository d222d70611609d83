/*
 * Posts the phone, code and new password to user/reset-password. The view gets onResetSuccess on
 * success, onResetError when the server refuses, or onRequestFailed when the network or parsing
 * fails.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.callback.ResetPasswordCallback;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.present.PresenterResetPassword;

import java.util.HashMap;
import java.util.Map;

/**
 * 以短信验证码重置密码
 */
public class PresenterResetPasswordImpl extends BasePresenter<ResetPasswordCallback> implements PresenterResetPassword {

    @Override
    public void onResetPassword(String newPassword, String verifyCode, String phone) {
        // All three values are sent exactly as given, with no checks here.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        params.put("password", newPassword);
        ApiClient.post("user", "reset-password", params,
                listener(json -> view.onResetSuccess(), view::onResetError, view::onRequestFailed));
    }
}
