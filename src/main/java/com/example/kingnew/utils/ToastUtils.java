/*
 * Shows short toasts and supplies fallback error text. Every show method ends in showToast, which
 * swaps a null context for the application context. The getErrorMessage family replaces a null or
 * empty message with a default.
 */
package com.example.kingnew.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.kingnew.DaggerApplication;

/**
 * 提示与错误信息
 */
public class ToastUtils {

    /** 通用的失败提示 */
    public static final String DEFAULT_ERROR_MESSAGE = "请求失败，请稍后重试";

    public static void showToast(Context context, String message) {
        // With a null context it uses DaggerApplication.getAppContext(), so callers without a
        // screen can still show a toast.
        Toast.makeText(context == null ? DaggerApplication.getAppContext() : context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String message) {
        showToast(null, message);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(String message) {
        showToast(null, message);
    }

    public static void showErrorToast(String message) {
        showToast(null, getErrorMessage(message, null));
    }

    /**
     * 要显示的错误信息：空信息换成给定的默认提示
     */
    public static String getErrorMessage(String message, Context context, String defaultMessage) {
        // TextUtils.isEmpty covers both null and "", so getErrorMessage(null, ctx) returns
        // DEFAULT_ERROR_MESSAGE.
        return TextUtils.isEmpty(message) ? defaultMessage : message;
    }

    public static String getErrorMessage(String message, Context context) {
        return getErrorMessage(message, context, DEFAULT_ERROR_MESSAGE);
    }

    public static String formatErrorMessage(String message, Context context, String defaultMessage) {
        return getErrorMessage(message, context, defaultMessage);
    }

    public static String formatMessage(String message, Context context) {
        return getErrorMessage(message, context);
    }
}
