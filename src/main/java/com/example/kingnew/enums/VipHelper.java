/*
 * Shows a notice that a feature needs an opened membership.
 */
package com.example.kingnew.enums;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 会员（VIP）状态：OPEN 为已开通；未开通时提示开通后使用
 */
public class VipHelper {

    /** UserSession.vipStatus 的已开通值 */
    public static final int OPEN = 1;

    private final Context context;

    public VipHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs a context that can host a dialog window; the button's null listener means a tap only
     * dismisses.
     */
    public void showVipStatusDialog() {
        new AlertDialog.Builder(context)
                .setTitle("会员功能")
                .setMessage("开通会员后才能使用此功能")
                .setPositiveButton("知道了", null)
                .show();
    }
}
