/*
 * Hosts GestureLockFragment in the window content and chooses its starting mode from the
 * "locktype" extra. The same extra also decides the window style and whether back works.
 * LOCK_MODIFY starts by checking the original pattern, LOCK_SET and LOCK_RESET start with input,
 * and LOCK_VERIFY starts the unlock check. Any other value, including the default 0, adds no
 * fragment.
 */
package com.example.kingnew.user.lock;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.example.kingnew.BaseActivity;

/**
 * 手势密码的设置、修改、验证与重置页面
 */

public class SetLockAcitivity extends BaseActivity {

    /**
     * In unlock mode the window is laid out beyond its normal limits with a translucent status
     * bar, instead of the BaseActivity style; other types keep the BaseActivity style.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void setWindowStyle() {
        int type = getIntent().getIntExtra("locktype", 0);
        if (type == GestureLockFragment.LOCK_VERIFY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else super.setWindowStyle();
    }

    /**
     * System back is ignored in unlock mode, leaving the fragment's own paths as the only way off
     * the lock screen.
     */
    @Override
    public void onBackPressed() {
        int type = getIntent().getIntExtra("locktype", 0);
        if (type != GestureLockFragment.LOCK_VERIFY)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("locktype", 0);
        // The mode handed to newInstance becomes the fragment's static mode before its view is
        // created, and onCreateView relies on that.
        switch (type) {
            case GestureLockFragment.LOCK_MODIFY:
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, GestureLockFragment.newInstance(GestureLockFragment.CHECK_ORIGINAL_MODE)).commit();
                break;
            case GestureLockFragment.LOCK_SET:
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, GestureLockFragment.newInstance(GestureLockFragment.SETTING_MODE)).commit();
                break;
            case GestureLockFragment.LOCK_VERIFY:
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, GestureLockFragment.newInstance(GestureLockFragment.CHECK_VERIFY_MODE)).commit();
                break;
            case GestureLockFragment.LOCK_RESET:
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, GestureLockFragment.newInstance(GestureLockFragment.SETTING_RESET_MODE)).commit();
                break;
        }
    }
}
