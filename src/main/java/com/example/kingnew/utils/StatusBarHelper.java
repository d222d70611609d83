/*
 * Colours the status bar of one activity, but only after setTintEnabled(true); until then
 * setTintResource does nothing.
 */
package com.example.kingnew.utils;

import android.app.Activity;

/**
 * 状态栏着色
 */
public class StatusBarHelper {

    private final Activity activity;
    private boolean tintEnabled;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setTintResource(int colorRes) {
        if (tintEnabled) {
            // colorRes is a color resource id, resolved with no theme.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
        }
    }
}
