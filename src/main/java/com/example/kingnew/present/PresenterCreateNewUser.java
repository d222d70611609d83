/*
 * Contract for the verification-code and SMS-login presenter. The view given to setView receives
 * every result, so it must be set before any request.
 */
package com.example.kingnew.present;

import com.example.kingnew.callback.RequestCallback;

/**
 * 验证码与短信登录（未注册的号码登录时自动注册）
 */
public interface PresenterCreateNewUser {

    void setView(RequestCallback view);

    /** 向已登录账号本人的手机发短信验证码 */
    void onRequestVerifyCode(int type, String phone);

    /** 语音验证码：在短信验证码发出之后 */
    void onRequestVoiceVerifyCode(int type, String phone);

    void onSmsCodeLogin(String phone, String verifyCode);

    void onCheckVerifyCode(String phone, String verifyCode);
}
