/*
 * Result callbacks for setting a password. Only success, refusal and request failure must be
 * implemented; the others default to doing nothing.
 */
package com.example.kingnew.views;

/**
 * 设置密码的结果
 */
public interface VerifyCallback {

    /** 密码已设置 */
    void onPasswordSet();

    /** 后台拒绝设置 */
    void onPasswordFailed(String msg);

    /** 请求失败 */
    void onRequestFailed(String msg);

    /** 界面的其他提示，默认不处理 */
    default void onRequestVerified() {
    }

    default void onRegisterFailed(String msg) {
    }

    default void onCheckFailed(String msg) {
    }
}
