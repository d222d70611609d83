/*
 * Progress dialog with a fixed message that back presses and outside taps cannot dismiss, so the
 * caller must close it.
 */
package com.example.kingnew.myview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中提示框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
