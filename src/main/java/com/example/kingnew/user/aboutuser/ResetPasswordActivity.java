/*
 * Runs a two-stage password reset: the user enters a phone number, an image captcha and an SMS or
 * voice code, and once the code checks out the same screen swaps to a new-password field. The
 * passwordStage flag decides which rows showCurrentStage shows, what the reset button submits and
 * what back does. Text watchers keep the button's state in step with the input and copy the phone
 * field into phoneNumber. Presenter results return through the callback methods; without a company
 * or user ID in UserSession, a submission is parked in pendingAction and resent from onIdle.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.callback.LoginCallback;
import com.example.kingnew.callback.RequestCallback;
import com.example.kingnew.callback.ResetPasswordCallback;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.http.NetConfig;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.text.SpanUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, RequestCallback, LoginCallback, ResetPasswordCallback {
    @Bind(R.id.back_tv)
    TextView backTv;
    @Bind(R.id.actionbar_ll)
    RelativeLayout actionbarLl;
    @Bind(R.id.phone_number_et)
    ClearableEditText phoneNumberEt;
    @Bind(R.id.phone_number_ll)
    LinearLayout phoneNumberLl;
    @Bind(R.id.phone_number_divider)
    View phoneNumberDivider;
    @Bind(R.id.verify_code_et)
    ClearableEditText verifyCodeEt;
    @Bind(R.id.verify_code_btn)
    Button verifyCodeBtn;
    @Bind(R.id.verify_code_ll)
    LinearLayout verifyCodeLl;
    @Bind(R.id.verify_code_divider)
    View verifyCodeDivider;
    @Bind(R.id.call_voice_tip_tv)
    TextView callVoiceTipTv;
    @Bind(R.id.call_voice_verify_tv)
    TextView callVoiceVerifyTv;
    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.hide_or_view_iv)
    ImageView hideOrViewIv;
    @Bind(R.id.password_ll)
    LinearLayout passwordLl;
    @Bind(R.id.password_divier)
    View passwordDivier;
    @Bind(R.id.reset_btn)
    Button resetBtn;
    //--图形验证码相关
    @Bind(R.id.et_captcha) TextView captchaTv;
    @Bind(R.id.iv_captcha) ImageView captchaIv;
    private OkHttpClient httpClient;
    /**
     * False means the password shows as plain text; the eye icon click and showCurrentStage keep
     * this flag and the field's transformation in step.
     */
    private boolean passwordHidden = false;
    private VerifyCodeTimer verifyCodeTimer;
    private CallVoiceTimer callVoiceTimer;
    /**
     * Overwritten from the phone field by updateResetButton on every watched edit, so it holds the
     * last typed number, which requestVerifyCode and the submissions send.
     */
    private String phoneNumber;
    private String newPassword;
    private String verifyCode;
    private PresenterResetPassword presenterResetPassword;
    private PresenterUserLogin presenterUserLogin;
    private PresenterCreateNewUser presenterCreateNewUser;
    /**
     * Read by onIdle to pick the request to resend: 2 rechecks the code, 3 sends the new password,
     * and 0 matches no case, so nothing is sent.
     */
    private int pendingAction = 0;
    private boolean passwordStage = false; // 标记是否进入密码阶段

    /**
     * Shared by the code, password and captcha fields; any edit in them only re-evaluates the
     * reset button.
     */
    private TextWatcher buttonWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateResetButton();
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs before updateResetButton, which overwrites phoneNumber, so the check compares
            // the new text with the number as it stood before this edit.
            hideVoiceVerifyTip();
            // 手机号输满11位后焦点移到验证码输入框
            if (phoneNumberEt.getText().toString().length() == 11) {
                verifyCodeEt.getNextFocusUpId();
                verifyCodeEt.setFocusable(true);
                verifyCodeEt.setFocusableInTouchMode(true);
                verifyCodeEt.requestFocus();
            }
            updateResetButton();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        // Fields stay null until this binding, so it must come before bindListeners and
        // initPresenters touch the views.
        ButterKnife.bind(this);
        // Created before initPresenters because loadCaptcha, called there, sends its request
        // through this client.
        httpClient = new OkHttpClient();
        bindListeners();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        // The countdowns hold this screen and update its views; they end with it.
        verifyCodeTimer.cancel();
        callVoiceTimer.cancel();
        super.onDestroy();
    }

    //----------------- 初始化 -----------------
    private void initPresenters() {
        // Both countdowns last 60 seconds with a tick each second; they are built here, so
        // onDestroy assumes initPresenters has run.
        verifyCodeTimer = new VerifyCodeTimer(60000, 1000);
        callVoiceTimer = new CallVoiceTimer(60000, 1000);
        presenterUserLogin = presenterFactory.getUserLoginPresenter();
        presenterUserLogin.setView(this);
        presenterResetPassword = presenterFactory.getResetPasswordPresenter();
        presenterResetPassword.setView(this);
        presenterCreateNewUser = presenterFactory.getCreateNewUserPresenter();
        presenterCreateNewUser.setView(this);
        loadCaptcha();
    }

    private void bindListeners() {
        backTv.setOnClickListener(this);
        phoneNumberEt.addTextChangedListener(phoneWatcher);
        verifyCodeEt.addTextChangedListener(buttonWatcher);
        passwordEt.addTextChangedListener(buttonWatcher);
        resetBtn.setOnClickListener(this);
        hideOrViewIv.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        callVoiceVerifyTv.setOnClickListener(this);
        // Each tap requests a fresh captcha image, replacing the one shown.
        captchaIv.setOnClickListener(v -> {
            loadCaptcha();
        });
        captchaTv.addTextChangedListener(buttonWatcher);
    }

    private void loadCaptcha() {
        // The captcha is fetched with a GET tagged source=android from the configured base URL.
        String url = NetConfig.getBaseUrl() + "/dian/verify/validCoderRandom?source=android";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // OkHttp runs these callbacks off the main thread, so every view and toast update is
        // posted with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                   Toast.makeText(ResetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    Log.e("ResetPwdCaptcha","loadCaptchaFromServer failed: " + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // The image is decoded from the raw body stream; decodeStream gives null
                        // rather than an exception for bytes it cannot decode, and a null bitmap
                        // clears the image view.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        runOnUiThread(() -> {
                            captchaIv.setImageBitmap(bitmap);
                        });
                    }catch (Exception e) {
                        Log.e("ResetPwdCaptcha", "parse captcha error: " + e.getMessage());
                        runOnUiThread(() ->
                                Toast.makeText(ResetPasswordActivity.this, "验证码加载失败", Toast.LENGTH_SHORT).show()
                        );
                    }
                }else {
                    runOnUiThread(() ->
                            Toast.makeText(ResetPasswordActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show()
                    );
                }
                // Reached on both the success and the non-2xx path, since a decode error is caught
                // above, so the response is released each time.
                response.close();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;

            case R.id.verify_code_btn: {
                // checkPhoneNumber only rejects an empty field, so a number shorter than 11 digits
                // can still request a code.
                if (!checkPhoneNumber()) return;

                requestVerifyCode();
                break;
            }
            case R.id.call_voice_verify_tv: {
                if (checkPhoneNumber()){
                    showLoading();
                    // Sends the typed text directly, with the same type value 1 that the SMS path
                    // uses.
                    presenterCreateNewUser.onRequestVoiceVerifyCode(1, phoneNumberEt.getText().toString());
                }
                break;
            }
            case R.id.reset_btn: {
                // One button serves both stages; passwordStage, set in onVerifySuccess and cleared
                // by back, picks the submission.
                if (passwordStage) {
                    submitNewPassword();
                } else {
                    submitVerifyCode();
                }
                break;
            }
            case R.id.hide_or_view_iv: {
                // Flips between plain and masked text: when passwordHidden is true the text
                // becomes visible with the open eye, otherwise it is masked with the closed eye,
                // and the flag then inverts.
                if (passwordHidden) {
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_open);
                } else {
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_close);
                }
                // Puts the cursor back at the end of the text after the transformation change.
                passwordEt.setSelection(passwordEt.length());
                passwordHidden = !passwordHidden;
                break;
            }
        }
    }

    //----------------- 业务逻辑 -----------------//
    private void submitVerifyCode() {
        if (!checkPhoneNumber()) return;

        // The button turns active once any code is typed, so a 4-digit code gets here and is
        // refused with a toast; only exactly 6 characters go on.
        if (verifyCodeEt.getText().toString().length() != 6) {
            showMessage("请输入正确的验证码");
            return;
        }

        try {
            showLoading();
            phoneNumber = phoneNumberEt.getText().toString();
            verifyCode = verifyCodeEt.getText().toString();

            // Without both IDs the check is deferred: pendingAction 2 makes onIdle send the same
            // onCheckVerifyCode call with the phoneNumber and verifyCode stored just above.
            if (TextUtils.isEmpty(UserSession.companyId) || TextUtils.isEmpty(UserSession.userId)) {
                pendingAction = 2;
                presenterUserLogin.onRequestCompanyID();
            } else {
                presenterCreateNewUser.onCheckVerifyCode(phoneNumber, verifyCode);
            }
        } catch (Exception e) {
            // On failure, the stored account and password in UserSession are cleared.
            hideLoading();
            UserSession.account = "";
            UserSession.password = "";
            ToastUtils.showToast(this, "重置失败");
        }
    }

    private void requestVerifyCode() {
        try {
            showLoading();
            // The captcha text is sent with phoneNumber, the number last copied by
            // updateResetButton, and type 1.
            String captcha = captchaTv.getText().toString();

            ApiClient.client.requestSmsCode(phoneNumber, captcha, 1, new CommonOkhttpReqListener() {
               @Override
               public void onError(String errorMsg) {
                   hideLoading();
                   ToastUtils.showToast(errorMsg);
               }

               @Override
               public void onSuccess(String response) {
                    try {
                        hideLoading();
                        // checkResponse can throw ApiResponseException, handled by the first catch
                        // below, before the JSON is parsed.
                        ApiResponseException.checkResponse(response, mContext);
                        JSONObject json = new JSONObject(response);
                        // A code other than 200 shows the server's message and leaves the timer
                        // and token untouched.
                        if (json.optInt("code") == 200) {
                            JSONObject data = json.optJSONObject("data");
                            // The token returned with the SMS is kept in UserSession; a missing
                            // data object or token throws and lands in the general catch.
                            UserSession.token = data.getString("token");
                            verifyCodeTimer.start();

                            showMessage("验证码已发送，请注意查收！");
                            // The voice-code link and tip appear once an SMS has been sent;
                            // hideVoiceVerifyTip hides them again if the number changes.
                            if (callVoiceVerifyTv.getVisibility() != View.VISIBLE) {
                                callVoiceVerifyTv.setVisibility(View.VISIBLE);
                                callVoiceTipTv.setVisibility(View.VISIBLE);
                            }
                        }else {
                            showMessage(json.optString("message"));
                        }
                    } catch (ApiResponseException e) {
                        hideLoading();
                        showMessage(e.getMessage());
                    } catch (Exception e) {
                        hideLoading();
                        ToastUtils.showToast(e.getMessage());
                        e.printStackTrace();
                    }

               }
            });
        } catch (Exception e) {
            Log.i("ResetPwdVerify", "getverifyCode: e = " + e.toString());
            ToastUtils.showToast(this, "获取验证码失败");
        }
    }

    private void returnToMain() {
        hideLoading();
        startActivity(new Intent(ResetPasswordActivity.this, MainActivity.class));
        // The login screen, if still open, is closed too, so it does not stay in the back stack
        // under the main screen.
        if (null != UserLoginActivity.currentInstance && !UserLoginActivity.currentInstance.isFinishing()) {
            UserLoginActivity.currentInstance.finish();
        }
        finish();
    }

    private void hideVoiceVerifyTip() {
        // Hides the voice link when the field no longer matches the number last saved; phoneNumber
        // stays null until updateResetButton first runs, so nothing is hidden before that.
        if (phoneNumber != null && !phoneNumber.equals(phoneNumberEt.getText().toString()) && callVoiceVerifyTv.getVisibility() == View.VISIBLE) {
            callVoiceVerifyTv.setVisibility(View.GONE);
            callVoiceTipTv.setVisibility(View.GONE);
        }
    }

    private boolean checkPhoneNumber() {
        if (TextUtils.isEmpty(phoneNumberEt.getText().toString())) {
            ToastUtils.showToast(mContext, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * This renders whichever stage passwordStage holds, so callers set the flag
     * first. Entering the password stage clears the password and shows it in plain text. Going
     * back keeps the phone number and code as typed.
     */
    private void showCurrentStage() {
        if (passwordStage) {
            phoneNumberLl.setVisibility(View.GONE);
            phoneNumberDivider.setVisibility(View.GONE);
            verifyCodeLl.setVisibility(View.GONE);
            verifyCodeDivider.setVisibility(View.GONE);
            callVoiceVerifyTv.setVisibility(View.GONE);
            callVoiceTipTv.setVisibility(View.GONE);
            passwordLl.setVisibility(View.VISIBLE);
            passwordDivier.setVisibility(View.VISIBLE);
            passwordEt.setText("");
            resetBtn.setText("完成");
            passwordHidden = false;
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            hideOrViewIv.setBackgroundResource(R.drawable.icon_eye_open);
        } else {
            phoneNumberLl.setVisibility(View.VISIBLE);
            phoneNumberDivider.setVisibility(View.VISIBLE);
            verifyCodeLl.setVisibility(View.VISIBLE);
            verifyCodeDivider.setVisibility(View.VISIBLE);
            passwordLl.setVisibility(View.GONE);
            passwordDivier.setVisibility(View.GONE);
            resetBtn.setText("下一步");
        }
        updateResetButton();
    }

    private void updateResetButton() {
        // Every call copies the phone field into phoneNumber, and the rest of the screen reads the
        // stored number from there.
        phoneNumber = phoneNumberEt.getText().toString();
        boolean enabled;
        if (passwordStage) {
            // Only the lower bound is checked here; a 17-character password enables the button and
            // is then refused by submitNewPassword's 6-16 rule.
            enabled = passwordEt.getText().toString().length() >= 6;
        } else {
            // The code stage needs exactly 11 characters of phone number and any non-empty code;
            // for example, 11 digits plus "12" enables the button.
            enabled = phoneNumberEt.getText().toString().length() == 11 && verifyCodeEt.getText().toString().length() > 0;
        }
        if (enabled) {
            resetBtn.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            // The button is made unclickable rather than disabled, with the red or gray background
            // as the visible sign.
            resetBtn.setClickable(true);
        } else {
            resetBtn.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            resetBtn.setClickable(false);
        }
    }

    // 回调
    @Override
    public void onNoticeReceived(String message) {
    }

    @Override
    public void onRequestComplete() {
    }

    /**
     * Resends the request parked in pendingAction by submitVerifyCode or submitNewPassword,
     * reading the phone, code and password fields they stored.
     */
    @Override
    public void onIdle() {
        switch (pendingAction) {
            case 1:
                presenterCreateNewUser.onRequestVerifyCode(1, phoneNumber);
                break;
            case 2:
                presenterCreateNewUser.onCheckVerifyCode(phoneNumber, verifyCode);
                break;
            case 3:
                presenterResetPassword.onResetPassword(newPassword, verifyCode, phoneNumber);
                break;
        }
    }

    @Override
    public void onMessageReceived(String message) {
    }

    @Override
    public void onLoginError(String message) {
        // A failed login clears the credentials stored by onResetSuccess, so they are not kept
        // after a failure.
        hideLoading();
        UserSession.account = "";
        UserSession.password = "";
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(mContext, message);
        } else {
            ToastUtils.showToast(mContext, "登录失败");
        }
    }

    @Override
    public void navigateToMain() {
        hideLoading();
        returnToMain();
    }

    //-------- 校验验证码成功 --------//
    @Override
    public void onVerifySuccess() {
        hideLoading();
        ToastUtils.showToast(mContext, "验证成功");
        // cancel stops the ticks without running onFinish, so onFinish is called directly to
        // restore the code button's text, red background and clickability at once.
        verifyCodeTimer.cancel();
        verifyCodeTimer.onFinish();
        passwordStage = true;
        // Overrides the retry text that onFinish just set.
        verifyCodeBtn.setText("获取验证码");
        showCurrentStage(); // 切换到输入新密码
    }

    @Override
    public void onVerifyRequestError(String message) {
        hideLoading();
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void onVerifyError(String message) {
        showMessage(message);
        hideLoading();
    }

    @Override
    public void onResetSuccess() {
        ToastUtils.showToast(this, "重置成功");
        // The new credentials go into UserSession before the login request, which is called with
        // false.
        UserSession.account = phoneNumber;
        UserSession.password = newPassword;
        presenterUserLogin.onRequestLogin(false);
    }

    @Override
    public void onResetError(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onVerifyCodeSent() {
        // Restarts the 60-second lock on the code button and reveals the voice-code option, as the
        // direct SMS path does.
        verifyCodeTimer.start();
        if (callVoiceVerifyTv.getVisibility() != View.VISIBLE) {
            callVoiceVerifyTv.setVisibility(View.VISIBLE);
            callVoiceTipTv.setVisibility(View.VISIBLE);
        }
        hideLoading();
        ToastUtils.showToast(this, "获取验证码成功");
    }

    @Override
    public void onCodeError(String message) {
        showMessage(message);
        hideLoading();
    }

    @Override
    public void onVoiceCodeSent() {
        // Locks the voice link for 60 seconds with a countdown in its text.
        callVoiceTimer.start();
        hideLoading();
    }

    @Override
    public void onCodeReceived(String message) {
    }

    @Override
    public void onRequestFailed(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    // 提交新密码
    public void submitNewPassword() {
        // Length must lie in 6 to 16; for example, 5 or 17 characters stop here with a toast.
        if (passwordEt.getText().toString().length() < 6 || passwordEt.getText().toString().length() > 16) {
            ToastUtils.showToast(this, "请输入6-16位新密码");
            return;
        }

        if (passwordEt.getText().toString().contains(" ")) {
            ToastUtils.showToast(this, "密码不能含有空格");
            return;
        }

        // The checks run in order (length, space, then Chinese characters), and the first that
        // fails is the only message shown.
        if (SpanUtils.containsChinese(passwordEt.getText().toString())) {
            ToastUtils.showToast(this, "密码不能含有中文");
            return;
        }

        try {
            showLoading();
            newPassword = passwordEt.getText().toString();
            // As in submitVerifyCode: without both IDs the reset is parked as pendingAction 3 and
            // sent from onIdle with the newPassword stored just above.
            if ((TextUtils.isEmpty(UserSession.companyId) || TextUtils.isEmpty(UserSession.userId))) {
                pendingAction = 3;
                presenterUserLogin.onRequestCompanyID();
            } else {
                presenterResetPassword.onResetPassword(newPassword, verifyCode, phoneNumber);
            }
        } catch (Exception e) {
            hideLoading();
            UserSession.account = "";
            UserSession.password = "";
            ToastUtils.showToast(this, "重置失败");
        }
    }

    //----------------- 返回键处理 -----------------
    @Override
    public void onBackPressed() {
        // In the password stage, back returns to the code stage instead of closing the screen.
        if (passwordStage) {
            passwordStage = false;
            showCurrentStage();
        } else {
            super.onBackPressed();
        }
    }

    //----------------- 倒计时 -----------------
    private class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick locks the button and shows whole seconds left; for example, 45,300 ms left
            // shows 45 because the division truncates.
            verifyCodeBtn.setClickable(false);
            verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
            verifyCodeBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }

        @Override
        public void onFinish() {
            // The end of the countdown reopens the button with the retry text and red background.
            verifyCodeBtn.setText("重新获取验证码");
            verifyCodeBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
            verifyCodeBtn.setClickable(true);
        }
    }

    private class CallVoiceTimer extends CountDownTimer {
        private boolean started = false;

        public CallVoiceTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public final synchronized CountDownTimer startCountdown() {
            started = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            // At the end the link text returns, and it becomes clickable again for another voice
            // request.
            callVoiceVerifyTv.setText("点击获取语音验证码");
            callVoiceVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            callVoiceVerifyTv.setClickable(false);
            callVoiceVerifyTv.setText("请注意接听电话(" + millisUntilFinished / 1000 + ")");
        }
    }
}
