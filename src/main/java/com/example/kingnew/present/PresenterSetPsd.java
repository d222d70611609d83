/*
 * Contract: set a view first, then call onSetPsdAfterLogin with the code and the password.
 */
package com.example.kingnew.present;

import com.example.kingnew.views.VerifyCallback;

/**
 * 设置密码
 */
public interface PresenterSetPsd {

    void setView(VerifyCallback view);

    void onSetPsdAfterLogin(String verifyCode, String password);
}
