/*
 * Sends code requests and SMS logins through ApiClient, each with a listener from BasePresenter
 * that routes success, refusal and failure to view methods. A successful SMS login tells the view
 * whether the number was new, then stores the login data in UserSession.
 */
package com.example.kingnew.presenterimpl;

import com.example.kingnew.callback.RequestCallback;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.utils.UserSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码与短信登录；未注册的号码由后台注册，登录类型为 TYPE_REGISTER，接着设置密码
 */
public class PresenterCreateNewUserImpl extends BasePresenter<RequestCallback> implements PresenterCreateNewUser {

    /** 刚注册的号码的登录类型 */
    public static final String TYPE_REGISTER = "register";

    /**
     * Every request built here carries the phone number plus one extra key.
     */
    private static Map<String, Object> params(String phone, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put(key, value);
        return params;
    }

    @Override
    public void onRequestVerifyCode(int type, String phone) {
        // 不带图形验证码；后台只向已登录账号本人的手机发送
        ApiClient.client.requestSmsCode(phone, "", type,
                listener(json -> view.onVerifyCodeSent(), view::onNoticeMessage, view::onNoticeMessage));
    }

    @Override
    public void onRequestVoiceVerifyCode(int type, String phone) {
        // Refusals and failures both reach onNoticeMessage.
        ApiClient.post("verify", "send-voice-code", params(phone, "type", type),
                listener(json -> view.onCallVoiceSent(), view::onNoticeMessage, view::onNoticeMessage));
    }

    @Override
    public void onSmsCodeLogin(String phone, String verifyCode) {
        Map<String, Object> params = params(phone, "code", verifyCode);
        // The company code is taken from UserSession, so it must already be stored, for example by
        // the login presenter's onRequestCompanyID.
        params.put("companyCode", UserSession.companyCode);
        ApiClient.post("user", "sms-login", params, listener(json -> {
            JSONObject data = json.getJSONObject("data");
            // When isNew is true, the view gets TYPE_REGISTER so it can go on to set a password. A
            // missing isNew throws and reaches onLoginError.
            if (data.getBoolean("isNew")) {
                view.onLoginSuccess(TYPE_REGISTER);
            } else {
                view.onSmsLoginSuccess();
            }
            // saveLogin runs after the view callback; if it throws, the view also receives
            // onLoginError.
            saveLogin(data);
        }, view::onLoginFailed, view::onLoginError));
    }

    @Override
    public void onCheckVerifyCode(String phone, String verifyCode) {
        // Here a refusal goes to onErrorMessage but a failure goes to onNoticeMessage.
        ApiClient.post("verify", "check-code", params(phone, "code", verifyCode),
                listener(json -> view.onNoOp(), view::onErrorMessage, view::onNoticeMessage));
    }
}
