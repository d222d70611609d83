/*
 * Contract whose results reach the ResetPasswordCallback passed to setView, which must come before
 * onResetPassword.
 */
package com.example.kingnew.present;

import com.example.kingnew.callback.ResetPasswordCallback;

/**
 * 以短信验证码重置密码
 */
public interface PresenterResetPassword {

    void setView(ResetPasswordCallback view);

    void onResetPassword(String newPassword, String verifyCode, String phone);
}
