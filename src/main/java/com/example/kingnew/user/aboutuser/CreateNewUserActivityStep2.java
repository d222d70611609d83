/*
 * Takes the phone number and code from the intent, checks the new password's length and asks
 * PresenterSetPsdAfterLogin to set it. The presenter reports back through the VerifyCallback
 * methods, which end the loading state and then either open MainActivity or show the message.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.present.PresenterSetPsd;
import com.example.kingnew.presenterimpl.PresenterSetPsdAfterLogin;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.views.VerifyCallback;

/**
 * 注册第二步：短信登录注册的新账号以第一步的手机号与验证码（phoneNum、verifyCode）设置登录密码，然后进入主页
 */
public class CreateNewUserActivityStep2 extends BaseActivity implements VerifyCallback {

    private EditText passwordEt;
    private String phoneNum;
    private String verifyCode;
    private PresenterSetPsd presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnewuser_step2);
        // Both extras are null if the starting screen did not put them in the intent.
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");
        passwordEt = findViewById(R.id.password_et);
        findViewById(R.id.done_btn).setOnClickListener(v -> submitPassword());
        presenter = new PresenterSetPsdAfterLogin(this);
        // The view must be bound before submitPassword runs, because the presenter's handlers call
        // it.
        presenter.setView(this);
    }

    private void submitPassword() {
        String password = passwordEt.getText().toString();
        // Only the length is checked, not the content: 6 and 16 characters pass, while 5 or 17
        // stop here with a toast.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(context, "请输入6-16位新密码");
            return;
        }
        showLoading();
        // Only the code goes to the server; phoneNum is used only after success.
        presenter.onSetPsdAfterLogin(verifyCode, password);
    }

    @Override
    public void onPasswordSet() {
        hideLoading();
        // Stores the phone number as the session account.
        UserSession.account = phoneNum;
        ToastUtils.showToast(context, "注册成功");
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPasswordFailed(String msg) {
        hideLoading();
        showMessage(msg);
    }

    @Override
    public void onRequestFailed(String msg) {
        hideLoading();
        showMessage(msg);
    }
}
