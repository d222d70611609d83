package com.example.kingnew.callback;

/**
 * 登录的结果：获取公司ID、账号登录与短信登录
 */
public interface LoginCallback {

    /** 公司ID与编码已取到，继续被推迟的操作 */
    void onCompanyIdReady();

    /**
     * 登录成功
     *
     * @param loginType Constants.SMS_TYPE_LOGIN 为资料完整的账号；其他类型为刚注册的号码，还要设置密码
     */
    void onLoginSuccess(String loginType);

    /** 短信验证码登录成功（已有账号） */
    void onSmsLoginSuccess();

    /** 后台拒绝登录 */
    void onLoginFailed(String message);

    /** 登录请求失败 */
    void onLoginError(String message);

    /** 获取公司ID失败 */
    void onServerMessage(String message);
}
