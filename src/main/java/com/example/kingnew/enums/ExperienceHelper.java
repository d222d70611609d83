/*
 * Shows a notice that a trial account cannot use the feature.
 */
package com.example.kingnew.enums;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 体验账号：提示体验模式下不能使用此功能
 */
public class ExperienceHelper {

    private final Context context;

    public ExperienceHelper(Context context) {
        this.context = context;
    }

    /**
     * The context must be able to host a dialog window, such as an Activity. The button has no
     * listener, so a tap just dismisses.
     */
    public void showDialogExperience() {
        new AlertDialog.Builder(context)
                .setTitle("体验账号")
                .setMessage("体验账号不能使用此功能，请注册后使用")
                .setPositiveButton("知道了", null)
                .show();
    }
}
