/*
 * Login-screen variant with no behavior of its own, inheriting the clear icon from
 * ClearableEditText.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录页的输入框：带清除按钮
 */
public class ClearableEditTextToLogin extends ClearableEditText {

    public ClearableEditTextToLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
