/*
 * Dialog base that keeps its host as both context and activity; attaching it to a context that is
 * not an Activity throws ClassCastException.
 */
package com.example.kingnew;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类
 */
public class BaseDialog extends DialogFragment {

    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (Activity) context;
    }
}
