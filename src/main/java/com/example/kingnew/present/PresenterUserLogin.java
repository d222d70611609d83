/*
 * Contract for account login: onRequestCompanyID fills the company fields in UserSession, and
 * onRequestLogin then sends the company code along with the account and password.
 */
package com.example.kingnew.present;

import com.example.kingnew.callback.LoginCallback;

/**
 * 账号登录
 */
public interface PresenterUserLogin {

    void setView(LoginCallback view);

    /** 获取公司ID、编码与名称，存入 UserSession */
    void onRequestCompanyID();

    /**
     * 以 UserSession 中的账号与密码登录
     *
     * @param isAutoLogin 是否自动登录（调用方都传 false）
     */
    void onRequestLogin(boolean isAutoLogin);
}
