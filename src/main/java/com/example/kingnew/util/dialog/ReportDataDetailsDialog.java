/*
 * An Activity that only hosts GDReportDataDetailsDialog. Its extras (type, reportDataBean) become
 * the dialog's arguments. When the dialog detaches, the activity finishes, so closing the dialog
 * closes the screen.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.kingnew.BaseActivity;

/**
 * 上报数据明细：以 type、reportDataBean 显示 GDReportDataDetailsDialog，对话框关闭时结束
 */
public class ReportDataDetailsDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // During a configuration change, fragments detach and come back, so finishing at
                // that point would close the screen on rotation.
                if (!isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // After recreation the FragmentManager restores the dialog itself. Showing it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            GDReportDataDetailsDialog dialog = new GDReportDataDetailsDialog();
            dialog.setArguments(getIntent().getExtras());
            dialog.show(getSupportFragmentManager(), "detail");
        }
    }
}
