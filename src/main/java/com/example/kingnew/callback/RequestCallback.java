/*
 * One listener gets both the verification-code outcomes and, through LoginCallback, every login
 * outcome.
 */
package com.example.kingnew.callback;

/**
 * 验证码的结果：短信与语音验证码的发送、验证码校验；短信登录的结果经 LoginCallback 报告
 */
public interface RequestCallback extends LoginCallback {

    /** 短信验证码已发送 */
    void onVerifyCodeSent();

    /** 语音验证码已拨出 */
    void onCallVoiceSent();

    /** 验证码校验通过 */
    void onNoOp();

    /** 验证码校验未通过 */
    void onErrorMessage(String message);

    /** 新账号已建立，接着登录 */
    void onNoOpAction();

    /** 验证码请求被拒绝或失败 */
    void onNoticeMessage(String message);

    /** 界面的其他提示 */
    void onNoOpValue(String value);

    /**
     * ResetPasswordCallback gives this an empty default.
     */
    void onNoOpMessage(String message);
}
