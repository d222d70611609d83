/*
 * Routes the inherited login and code callbacks to this screen's own method names through default
 * methods. An implementer then writes only the methods left abstract, such as onLoginError,
 * onVerifyCodeSent and the reset results. The notices listed last in RequestCallback default to
 * doing nothing.
 */
package com.example.kingnew.callback;

/**
 * 找回密码界面：重置密码的结果，以及登录与验证码结果在本界面的处理方法
 */
public interface ResetPasswordCallback extends LoginCallback, RequestCallback {

    /** 密码已重置 */
    void onResetSuccess();

    /** 后台拒绝重置 */
    void onResetError(String message);

    /** 请求失败 */
    void onRequestFailed(String message);

    /** 公司ID已取到 */
    void onIdle();

    /** 登录成功，进入主页 */
    void navigateToMain();

    void onVerifySuccess();

    void onVerifyError(String message);

    void onCodeError(String message);

    void onVoiceCodeSent();

    /** 界面的其他提示 */
    void onVerifyRequestError(String message);

    void onNoticeReceived(String message);

    void onRequestComplete();

    void onMessageReceived(String message);

    void onCodeReceived(String message);

    @Override
    default void onCompanyIdReady() {
        onIdle();
    }

    /**
     * loginType is not read: every successful login goes to navigateToMain.
     */
    @Override
    default void onLoginSuccess(String loginType) {
        navigateToMain();
    }

    @Override
    default void onSmsLoginSuccess() {
        navigateToMain();
    }

    /**
     * A login the server rejects is reported the same way as a failed request.
     */
    @Override
    default void onLoginFailed(String message) {
        onLoginError(message);
    }

    @Override
    default void onServerMessage(String message) {
        onRequestFailed(message);
    }

    @Override
    default void onCallVoiceSent() {
        onVoiceCodeSent();
    }

    @Override
    default void onNoOp() {
        onVerifySuccess();
    }

    @Override
    default void onErrorMessage(String message) {
        onVerifyError(message);
    }

    @Override
    default void onNoticeMessage(String message) {
        onCodeError(message);
    }

    /**
     * Account creation needs no handling on this screen, so nothing happens.
     */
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
