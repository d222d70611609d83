/*
 * Callbacks a name-setting screen exposes for its results, messages and Context.
 */
package com.example.kingnew.views;

import android.content.Context;

/**
 * 姓名设置界面
 */
public interface SetUserNameView {

    /** 姓名已更新 */
    void onSuccess();

    /** 更新失败 */
    void onError(String msg);

    void onInfo(String msg);

    Context getContext();
}
