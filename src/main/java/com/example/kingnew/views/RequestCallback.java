/*
 * Adapts the shared request callback to the set-password screen. Voice-code, error, notice, server
 * and login-failure events are routed to a few screen-level methods, and login-success and no-op
 * events default to doing nothing. An implementer therefore only writes onTimerStart,
 * onRequestError, onRequestFailed and the tip methods.
 */
package com.example.kingnew.views;

/**
 * 登录后设置密码界面的验证码结果：验证码事件转到本界面的处理方法，登录事件在这里不会发生
 */
public interface RequestCallback extends com.example.kingnew.callback.RequestCallback {

    /** 语音验证码已拨出，开始倒计时 */
    void onTimerStart();

    /** 验证码校验未通过 */
    void onRequestError(String msg);

    /** 请求被拒绝或失败 */
    void onRequestFailed(String msg);

    /** 界面的其他提示 */
    void onNoop();

    void onTipShown(String msg);

    void onMessage(String msg);

    @Override
    default void onCallVoiceSent() {
        onTimerStart();
    }

    @Override
    default void onErrorMessage(String message) {
        onRequestError(message);
    }

    @Override
    default void onNoticeMessage(String message) {
        onRequestFailed(message);
    }

    /**
     * Server messages and both kinds of login failure all land in onRequestFailed, so the screen
     * cannot tell them apart.
     */
    @Override
    default void onServerMessage(String message) {
        onRequestFailed(message);
    }

    @Override
    default void onLoginFailed(String message) {
        onRequestFailed(message);
    }

    @Override
    default void onLoginError(String message) {
        onRequestFailed(message);
    }

    /**
     * These login and no-op events are ignored by default; an implementer that overrides none of
     * them never sees them.
     */
    @Override
    default void onCompanyIdReady() {
    }

    @Override
    default void onLoginSuccess(String loginType) {
    }

    @Override
    default void onSmsLoginSuccess() {
    }

    @Override
    default void onNoOp() {
    }

    @Override
    default void onNoOpAction() {
    }

    @Override
    default void onNoOpValue(String value) {
    }

    @Override
    default void onNoOpMessage(String message) {
    }
}
