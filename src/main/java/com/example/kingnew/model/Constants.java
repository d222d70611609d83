/*
 * Compile-time flags and strings shared across screens: the preferences file name, the login-page
 * flag for this app variant, trial login values and a login type tag.
 */
package com.example.kingnew.model;

/**
 * 全局常量
 */
public class Constants {

    /** 店管家版本：显示登录页的切换标签与体验账号入口 */
    public static final boolean APP_IS_DIAN = true;

    /** 公司与用户设置的 SharedPreferences 名称 */
    public static final String SP_NAME_COMPANY = "kingnew_company";

    /** 体验账号与密码 */
    public static final String ExperienceZH = "13800000000";
    public static final String ExperienceMM = "123456";

    /** 登录成功后直接进入主页的登录类型 */
    public static final String SMS_TYPE_LOGIN = "login";
}
