/*
 * Sets a new password, confirmed by an SMS or voice code sent to the phone number held in
 * UserSession. onCreate binds the fields with ButterKnife before setting up click handlers and
 * presenters, because both use the bound views. The code buttons call the create-user presenter.
 * onVerifyCodeSent starts the SMS countdown and reveals the voice option, and onTimerStart starts
 * the voice countdown. The confirm button checks the password locally, then sends the code and
 * password to the set-password presenter, which reports through onPasswordSet or onPasswordFailed.
 * Two countdown timers lock and relabel their buttons while running, and onDestroy cancels both.
 */
package com.example.kingnew.user.aboutuser;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterSetPsd;
import com.example.kingnew.presenterimpl.PresenterSetPsdAfterLogin;
import com.example.kingnew.views.RequestCallback;
import com.example.kingnew.views.VerifyCallback;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.text.SpanUtils;

public class SetUserPasswordActivity extends BaseActivity implements View.OnClickListener, RequestCallback, VerifyCallback {
    //设置密码提示
    @Bind(R.id.psd_tv)
    TextView psdTv;
    //密码框
    @Bind(R.id.psd_et)
    ClearableEditText passwordEt;
    //隐藏或显示密码按钮
    @Bind(R.id.hide_or_view_iv)
    ImageView hideOrViewIv;
    //显示手机号-tv
    @Bind(R.id.phone_number_tv)
    TextView phoneNumberTv;
    //验证码框
    @Bind(R.id.verify_code_et)
    ClearableEditText verifyCodeEt;
    //获取验证码
    @Bind(R.id.verify_code_btn)
    Button verifyCodeBtn;
    //语音验证码
    @Bind(R.id.call_voice_verify_tv)
    TextView callVoiceVerifyTv;
    //提示
    @Bind(R.id.call_voice_tip_tv)
    TextView callVoiceTipTv;
    //返回键
    @Bind(R.id.back_btn)
    Button backBtn;
    //确认按钮
    @Bind(R.id.confirm_tv)
    TextView confirmTv;
    /**
     * Starts false because initPresenters shows the password as plain text; each tap on the eye
     * icon flips it.
     */
    private boolean passwordHidden = false;
    /**
     * Countdowns of 30 s for the SMS button and 60 s for the voice option, ticking once a second.
     */
    private VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(30000, 1000);
    private VoiceCallTimer voiceCallTimer = new VoiceCallTimer(60000, 1000);

    private PresenterCreateNewUser createUserPresenter;
    private PresenterSetPsd setPsdPresenter;


    private void initPresenters() {
        createUserPresenter = presenterFactory.createCreateNewUserPresenter();
        createUserPresenter.setView(this);
        // Built directly rather than through presenterFactory. Both presenters report to this
        // activity, which implements both callback interfaces.
        setPsdPresenter = new PresenterSetPsdAfterLogin(SetUserPasswordActivity.this);
        setPsdPresenter.setView(this);
        // The password starts visible, matching passwordHidden false and the open-eye icon.
        passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_open);
        phoneNumberTv.setText(UserSession.phone);
    }

    //点击事件的绑定
    private void bindClickListeners() {
        backBtn.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        hideOrViewIv.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        callVoiceVerifyTv.setOnClickListener(this);

    }

    @Override
    public void onPasswordSet() {
        hideLoading();
        showToast("设置密码成功");
        onBackPressed();
    }

    @Override
    public void onVerifyCodeSent() {
        // The voice option appears only after a code has been sent, and it stays visible from then
        // on.
        verifyCodeTimer.startTimer();
        hideLoading();
        showToast("获取验证码成功");
        if (callVoiceVerifyTv.getVisibility() != View.VISIBLE) {
            callVoiceVerifyTv.setVisibility(View.VISIBLE);
            callVoiceTipTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPasswordFailed(String msg) {
        hideLoading();
        showToast(msg);
    }

    public void submitPassword() {
        try {
            // Length is checked first, 6 to 16 characters inclusive, so a 5-character entry and a
            // 17-character entry get the same message. The request is sent only when every check
            // passes. The verification code is passed as typed, with no local check.
            if (passwordEt.getText().length() < 6 || passwordEt.getText().length() > 16) {
                ToastUtils.show(context, "请输入6-16位新密码");
                return;
            } else if (passwordEt.getText().toString().contains(" ")) {
                ToastUtils.show(context, "密码不能含有空格");
            } else if (SpanUtils.containsChinese(passwordEt.getText().toString())) {
                ToastUtils.show(context, "密码不能含有中文");
            } else {
                showLoading();
                setPsdPresenter.onSetPsdAfterLogin(verifyCodeEt.getText().toString(),passwordEt.getText().toString());
            }
        } catch (Exception e) {
            // Any exception while checking or submitting is logged and reported through
            // onPasswordFailed, which also hides the loading dialog.
            Log.i("jdoe", "setPassword: e = " + e.toString());
            onPasswordFailed("设置密码失败");
        }
    }
    @Override
    public void onRequestError(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onRequestFailed(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onTimerStart() {
        // Hides the loading dialog, then starts the 60 s voice countdown.
        hideLoading();
        voiceCallTimer.start();
    }

    /**
     * These callbacks belong to the implemented interfaces and do nothing on this screen.
     */
    @Override
    public void onNoop() {
    }

    @Override
    public void onRequestVerified() {
    }

    @Override
    public void onTipShown(String msg) {
    }

    @Override
    public void onRegisterFailed(String msg) {
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onCheckFailed(String msg) {
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.hide_or_view_iv:
                // 切换密码的明文/密文显示
                if (passwordHidden) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_open);
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_close);
                }
                passwordEt.setSelection(passwordEt.length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.confirm_tv:
                submitPassword();
                break;
            case R.id.verify_code_btn:
                showLoading();
                // Both code requests use the phone number stored in UserSession, not a typed one.
                // Each shows the loading dialog until a callback hides it.
                createUserPresenter.onRequestVerifyCode(20, UserSession.phone);
                break;
            case R.id.call_voice_verify_tv:
                showLoading();
                createUserPresenter.onRequestVoiceVerifyCode(20, UserSession.phone);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Must run before bindClickListeners and initPresenters, because both use the @Bind
        // fields, which are null until bound.
        ButterKnife.bind(this);
        bindClickListeners();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        // The countdowns hold this screen and update its views; they end with it.
        verifyCodeTimer.cancel();
        voiceCallTimer.cancel();
        super.onDestroy();
    }

    private class VerifyCodeTimer extends CountDownTimer {
        private boolean resendMode = false;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Sets resendMode before starting. onVerifyCodeSent uses this method, so once a code has
         * been sent the button ends on the resend label.
         */
        public synchronized final CountDownTimer startTimer() {
            resendMode = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            // Picks the first-time or resend label, then restores the red background and makes the
            // button clickable again.
            if (resendMode) {
                verifyCodeBtn.setText("重新获取验证码");
            } else {
                verifyCodeBtn.setText("获取验证码");
            }
            verifyCodeBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
            verifyCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button, greys it and shows the whole seconds left; 29,400 ms
            // left shows 29.
            verifyCodeBtn.setClickable(false);
            verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
            verifyCodeBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }

    private class VoiceCallTimer extends CountDownTimer {
        private boolean started = false;

        public VoiceCallTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public synchronized final CountDownTimer startTimer() {
            started = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            // Restores the voice prompt and makes it clickable again.
            callVoiceVerifyTv.setText("点击获取语音验证码");
            callVoiceVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Blocks taps on the voice option and shows the seconds left; 45,000 ms left shows 45.
            callVoiceVerifyTv.setClickable(false);
            callVoiceVerifyTv.setText("请注意接听电话(" + millisUntilFinished / 1000 + ")");
        }
    }

}
