/*
 * Holds the logged-in session as static fields shared by the whole app process. Screens write
 * these fields, and helpers such as StoreUtil, ExperienceUtil and PrintConnectionActivity read or
 * set them. String fields start as "" rather than null, while currentStore and stores stay null
 * until assigned.
 */
package com.example.kingnew.utils;

import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.UserLoginBean;

import java.util.List;

/**
 * 当前登录会话
 */
public class UserSession {

    public static final String KEY_GESTURE_PASSWORD = "gesturePassword";

    /**
     * Taken from ApiClient.client when this class is first loaded.
     */
    public static ApiClient apiClient = ApiClient.client;

    // 登录账号（手机号）与密码
    public static String account = "";
    public static String password = "";
    public static String token = "";
    public static String lastErrorMessage = "";

    // 用户
    public static String userId = "";
    public static String userName = "";
    public static String phone = "";
    public static int userType;
    public static int vipStatus;

    // 公司与门店
    public static String companyId = "";
    public static String companyCode = "";
    public static String companyName = "";
    public static String groupId = "";
    public static String applyId = "";
    public static String currentStoreId = "";
    public static String currentStoreName = "";
    public static String currentAddress = "";
    public static String currentAddressJson = "";
    public static UserLoginBean.StoresBean currentStore;
    /**
     * StoreUtil.clearStoreCache replaces the entry matching currentStore's id after the current
     * store changes.
     */
    public static List<UserLoginBean.StoresBean> stores;

    // 手势密码
    public static String gesturePassword = "";

    // 打印
    public static boolean printEnabled;
    public static int printMode;
    /**
     * Set by PrintConnectionActivity when the printer row is chosen.
     */
    public static String printerAddress = "";
}
