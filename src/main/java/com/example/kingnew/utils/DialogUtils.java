/*
 * Shows a dialog on the given FragmentManager under tag, the name used to find it again.
 */
package com.example.kingnew.utils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 对话框显示
 */
public class DialogUtils {

    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        dialog.show(manager, tag);
    }
}
