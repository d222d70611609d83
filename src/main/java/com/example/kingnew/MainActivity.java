/*
 * Home screen after login. Generic entry buttons start activities named in their view tags.
 * Dedicated buttons open the gesture lock screen in set or modify mode, or the store editor for
 * the current store. A launch flag also opens the lock screen in reset mode right away.
 */
package com.example.kingnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.kingnew.user.lock.GestureLockFragment;
import com.example.kingnew.user.lock.SetLockAcitivity;
import com.example.kingnew.user.store.MyStorePlaceActivity;
import com.example.kingnew.utils.UserSession;

/**
 * 登录后的主页：每个不需要其他界面数据的功能一个入口
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 忘记手势密码后重新登录：重置手势密码
        if (getIntent().getBooleanExtra("isForgetGestureLock", false)) {
            // Opens the lock screen in reset mode on top of the home screen that has just been
            // laid out.
            openLock(GestureLockFragment.LOCK_RESET);
        }
    }

    /**
     * 入口按钮的 tag 是要打开的界面类名；带 entry_type 标签的入口把它作为 type 传入
     */
    public void openEntry(View view) {
        // The tag must be a String holding an activity class name within this app's package; any
        // other tag type throws ClassCastException.
        Intent intent = new Intent().setClassName(this, (String) view.getTag());
        if (view.getTag(R.id.entry_type) != null) {
            intent.putExtra("type", (String) view.getTag(R.id.entry_type));
        }
        startActivity(intent);
    }

    /**
     * 设置手势密码入口
     */
    public void openSetLock(View view) {
        openLock(GestureLockFragment.LOCK_SET);
    }

    /**
     * 修改手势密码入口
     */
    public void openModifyLock(View view) {
        openLock(GestureLockFragment.LOCK_MODIFY);
    }

    /**
     * 编辑当前门店入口
     */
    public void openEditStore(View view) {
        startActivity(new Intent(this, MyStorePlaceActivity.class).putExtra("isEdit", true)
                .putExtra("selectBean", UserSession.currentStore));
    }

    private void openLock(int lockType) {
        // All lock entries open the same screen and differ only in the locktype value.
        startActivity(new Intent(this, SetLockAcitivity.class).putExtra("locktype", lockType));
    }
}
