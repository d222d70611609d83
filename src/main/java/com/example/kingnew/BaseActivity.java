/*
 * Base for every screen. During onCreate it applies the window style, the status bar tint and the
 * launch extras in a fixed order. It keeps one loading dialog that is created on first use. It
 * also wraps runtime permission requests. A static reference to the newest created or resumed
 * instance lets code that holds no activity ask for permissions. Only one permission callback
 * waits at a time: it is kept until onRequestPermissionsResult, then given the granted or denied
 * outcome.
 */
package com.example.kingnew;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.presenterimpl.PresenterFactory;
import com.example.kingnew.utils.StatusBarHelper;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：加载框、提示、返回与运行时权限
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Marks results that belong to requestPermissions; results with other codes go only to super.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    // 前台界面，静态权限申请由它发起
    private static BaseActivity topActivity;

    protected Context context;
    public Context mContext;

    // 创建 presenter 的工厂，两个名字同一个
    protected final PresenterFactory presenterFactory = new PresenterFactory();
    protected final PresenterFactory component = presenterFactory;

    private LoadingDialog loadingDialog;
    /**
     * Callback for the one outstanding request. A second request before the result arrives
     * replaces it, so only the later callback is told.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so subclasses can apply window features that must be set
        // before any content exists.
        setWindowStyle();
        super.onCreate(savedInstanceState);
        context = mContext = this;
        topActivity = this;
        initStatusBar();
        onInitExtra();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming takes the static slot back, e.g. when a screen opened on top of this one is
        // closed.
        topActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving this activity's window.
        dismissLoading();
        // Another screen may already hold the slot; clear it only while it still points here.
        if (topActivity == this) {
            topActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 窗口样式，在 setContentView 之前设置；主题已去掉标题栏
     */
    protected void setWindowStyle() {
    }

    protected void initStatusBar() {
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintResource(R.color.the_theme_color);
    }

    /**
     * 读取启动参数
     */
    protected void onInitExtra() {
    }

    public void onClick(View v) {
        // Subclasses that handle more ids override onClick and pass the remaining views here, so
        // the back button keeps working.
        if (v.getId() == R.id.id_btnback) {
            onBackClicked();
        }
    }

    protected void onBackClicked() {
        onBackPressed();
    }

    protected void closeActivity() {
        finish();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "加载中...");
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    /**
     * 申请运行时权限：已有全部权限时直接 onGranted，否则向用户申请
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are asked for. With CAMERA granted and RECORD_AUDIO not,
            // the system dialog asks for RECORD_AUDIO alone, and any denied list holds only that.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            permissionCallback = callback;
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    public static void requestRuntimePermissions(String[] permissions, PermissionCallback callback) {
        // The request goes to whichever screen last ran onCreate or onResume; the answer arrives
        // in that screen's onRequestPermissionsResult.
        topActivity.requestPermissions(permissions, callback);
    }

    public static void requestPermission(String[] permissions, PermissionCallback callback) {
        requestRuntimePermissions(permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS || permissionCallback == null) {
            return;
        }
        // The field is cleared before the callback runs, so a new request made from inside the
        // callback keeps its own callback.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        // grantResults runs parallel to permissions; each entry that is not PERMISSION_GRANTED
        // adds its permission to the denied list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
