/*
 * Runs the first screen of sign-up and SMS login: the user enters a phone number, a picture
 * captcha and an SMS code, accepts the agreement, and submits. Text watchers keep the phoneNum and
 * verifyCode fields and the next button in step with the inputs, and two countdowns lock the
 * resend button and the voice-code link. Work goes through two presenters, which report back via
 * the LoginCallback and RequestCallback methods here. When UserSession lacks a company ID or name,
 * pendingLoginStep records which request to resume once onCompanyIdReady fires. The captcha image
 * comes straight from OkHttp, and the SMS code request goes straight through ApiClient.
 */
package com.example.kingnew.user.aboutuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.callback.LoginCallback;
import com.example.kingnew.callback.RequestCallback;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.http.NetConfig;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class CreateNewUserActivityStep1 extends BaseActivity implements View.OnClickListener,
        LoginCallback, RequestCallback {
    @Bind(R.id.actionbar_ll)
    RelativeLayout actionbarLl;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.denglu_btn)
    TextView dengluBtn;
    @Bind(R.id.phone_number_tv)
    TextView phoneNumberTv;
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
    @Bind(R.id.next_step_btn)
    Button nextStepBtn;
    @Bind(R.id.experience_account_tv)
    TextView experienceAccounTv;
    @Bind(R.id.protocol_privacy_ll)
    LinearLayout protocolPrivacyLl;
    @Bind(R.id.select_cb)
    CheckBox selectCb;

    /**
     * Both presenters are taken from component in initData and given this screen as their view, so
     * they exist only after onCreate.
     */
    private PresenterCreateNewUser presenterCreateNewUser;
    private PresenterUserLogin presenterUserLogin;
    /**
     * The SMS resend lock lasts 30 s and the voice-call lock lasts 60 s, each ticking once per
     * second. The objects are built once per screen, so beginCountdown on a running timer restarts
     * it.
     */
    private VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(30000, 1000);
    private VoiceCodeTimer voiceCodeTimer = new VoiceCodeTimer(60000, 1000);
    /**
     * Set from the launching intent and used only to choose which header buttons and trial-account
     * link are shown.
     */
    private boolean fromGuide = false;
    private boolean fromMain = false;
    /**
     * Copies of the two input texts, refreshed by updateNextButton on every edit.
     * checkPhoneNumber, submitStep1 and goToStep2 read these copies, not the fields.
     */
    private   String phoneNum, verifyCode;
    @Bind(R.id.et_captcha)
    TextView captchaTv;
    @Bind(R.id.iv_captcha)
    ImageView captchaIv;

    /**
     * Used only for the captcha image request in loadCaptcha.
     */
    private final OkHttpClient client = new OkHttpClient();


    // 获取公司ID后继续执行的操作：1 获取验证码，2 短信登录，3 账号登录
    private int pendingLoginStep = 0;

    /**
     * Attached to both the SMS code field and the captcha field, so editing either one
     * re-evaluates the next button.
     */
    private TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButton();
        }
    };

    private TextWatcher phoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // hideVoiceVerifyIfPhoneChanged must run before updateNextButton. Until then phoneNum
        // still holds the previous number, which the comparison needs.
        @Override
        public void afterTextChanged(Editable s) {
            hideVoiceVerifyIfPhoneChanged();
            // Once exactly 11 characters are typed, focus jumps to the SMS code field.
            if (phoneNumberEt.getText().toString().length() == 11) {
                verifyCodeEt.getNextFocusUpId();
                verifyCodeEt.setFocusable(true);
                verifyCodeEt.setFocusableInTouchMode(true);
                verifyCodeEt.requestFocus();
            }
            updateNextButton();
        }
    };

    @Override
    public void onNoOpMessage(String message) {
        hideLoading();
        showMessage(message);
    }

    @Override
    public void onNoOpValue(String value) {
        // Handled exactly as a message.
        onNoOpMessage(value);
    }

    @Override
    public void onServerMessage(String message) {
        hideLoading();
        showMessage(message);
    }

    @Override
    public void onErrorMessage(String message) {
        hideLoading();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onLoginSuccess(String message) {
        // A complete account (the trial one) goes to the main screen; only a number that the SMS
        // login has just registered goes on to step 2.
        if (Constants.SMS_TYPE_LOGIN.equals(message)) {
            onSmsLoginSuccess();
            return;
        }
        showMessage("注册成功");
        goToStep2();
    }

    /**
     * The started flag picks the label shown when the lock ends: the retry wording after a real
     * countdown, the first-request wording if onFinish runs without one.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        private boolean started = false;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public final synchronized CountDownTimer beginCountdown() {
            started = true;
            return start();
        }

        @Override
        public void onFinish() {
            if (started) {
                verifyCodeBtn.setText("重新获取验证码");
            } else {
                verifyCodeBtn.setText("获取验证码");
            }
            verifyCodeBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
            verifyCodeBtn.setClickable(true);
        }

        /**
         * Locks the button and shows the whole seconds left by integer division; a tick at 12,400
         * ms shows 12.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            verifyCodeBtn.setClickable(false);
            verifyCodeBtn.setText(millisUntilFinished / 1000 + "秒后重试");
            verifyCodeBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }

    /**
     * Locks the voice-code link while the call is expected and restores its label and clickability
     * when 60 s have passed.
     */
    private class VoiceCodeTimer extends CountDownTimer {
        private boolean started = false;

        public VoiceCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public final synchronized CountDownTimer beginCountdown() {
            started = true;
            return start();
        }

        @Override
        public void onFinish() {
            callVoiceVerifyTv.setText("点击获取语音验证码");
            callVoiceVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            callVoiceVerifyTv.setClickable(false);
            callVoiceVerifyTv.setText("请注意接听电话(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnewuser_step1);
        ButterKnife.bind(this);
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The countdowns hold this screen and update its views; they end with it.
        verifyCodeTimer.cancel();
        voiceCodeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Wires the presenters, picks the header layout from the entry flags, pre-fills any phone
     * number and code passed in, and starts the first captcha load.
     */
    private void initData() {
        presenterUserLogin = component.getPresenterUserLogin();
        presenterUserLogin.setView(this);
        presenterCreateNewUser = component.getPresenterCreateNewUser();
        presenterCreateNewUser.setView(this);

        fromGuide = getIntent().getBooleanExtra("fromGuide", false);
        fromMain = getIntent().getBooleanExtra("fromMain", false);

        // Guide entry shows the trial link and the login button. Main entry shows only the login
        // button. Any other entry shows only the back button. If both flags are true, the guide
        // layout wins.
        if (fromGuide) {
            experienceAccounTv.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            dengluBtn.setVisibility(View.VISIBLE);

        } else {
            if (fromMain) {
                experienceAccounTv.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                dengluBtn.setVisibility(View.VISIBLE);
            } else {
                experienceAccounTv.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                dengluBtn.setVisibility(View.GONE);
            }
        }

        // Setting the text here fires the watchers, which also overwrite phoneNum and verifyCode
        // with the field contents.
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumberEt.setText(phoneNum);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            verifyCodeEt.setText(verifyCode);
        }
        loadCaptcha();
    }

    /**
     * Loads a fresh captcha image asynchronously. OkHttp runs the callbacks off the main thread,
     * so every view update and toast is posted with runOnUiThread. A failed load leaves the
     * previous image in place.
     */
    private void loadCaptcha(){
        String url = NetConfig.getBaseUrl() + "/dian/verify/validCoderRandom?source=android";

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(() -> {
                    Toast.makeText(CreateNewUserActivityStep1.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    Log.e("devB", "loadCaptchaFromServer failed: " + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // decodeStream returns null for bytes it cannot decode, so a non-image
                        // body clears the image instead of throwing.
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());

                        runOnUiThread(() -> {
                            captchaIv.setImageBitmap(bitmap);
                        });
                    } catch (Exception e) {
                        Log.e("devB", "parse captcha error: " + e.getMessage());
                        runOnUiThread(() -> Toast.makeText(CreateNewUserActivityStep1.this, "验证码加载失败", Toast.LENGTH_SHORT).show());
                    }

                } else {
                    runOnUiThread(() -> Toast.makeText(CreateNewUserActivityStep1.this, "获取验证码失败", Toast.LENGTH_SHORT).show());
                }
                response.close();
            }
        });
    }
    private void shakeProtocol() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake);
        protocolPrivacyLl.startAnimation(anim);
    }


    /**
     * Checks only that the last synced phoneNum is non-empty; the 11-character rule is enforced by
     * the next button, not here.
     */
    private boolean checkPhoneNumber() {
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(context, "请输入手机号");
            return false;
        }
        return true;
    }


    private void bindListeners() {
        phoneNumberEt.addTextChangedListener(phoneNumberWatcher);
        verifyCodeEt.addTextChangedListener(verifyCodeWatcher);
        backBtn.setOnClickListener(this);
        dengluBtn.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        experienceAccounTv.setOnClickListener(this);
        callVoiceVerifyTv.setOnClickListener(this);
        // Tapping the captcha image fetches a new one.
        captchaIv.setOnClickListener(view -> loadCaptcha());
        captchaTv.addTextChangedListener(verifyCodeWatcher);
    }

    /**
     * Enables next only for exactly 11 phone characters and a non-empty SMS code. For example, 10
     * digits with a 6-digit code stay grey and disabled, and typing the 11th digit turns the
     * button red. The captcha text is not part of the check.
     */
    private void updateNextButton() {
        phoneNum = phoneNumberEt.getText().toString();
        verifyCode = verifyCodeEt.getText().toString();
        if (phoneNum.length() == 11 && verifyCode.length() > 0) {
            nextStepBtn.setBackgroundResource(R.drawable.zhuce_red_btn_bg);
            nextStepBtn.setEnabled(true);
        } else {
            nextStepBtn.setBackgroundResource(R.drawable.zhuce_gray_btn_bg);
            nextStepBtn.setEnabled(false);
        }
    }

    @Override
    public void onNoOpAction() {
        hideLoading();
        ToastUtils.showToast(context, "注册成功");
        loginExperience(false);
    }

    /**
     * With is_experience true, the session credentials are first replaced by the trial account
     * constants. A missing company ID or name defers the login to onCompanyIdReady through step 3.
     */
    private void loginExperience(boolean is_experience) {
        try {
            showLoading();
            if (is_experience) {
                UserSession.account = Constants.ExperienceZH;
                UserSession.password = Constants.ExperienceMM;
            }
            if (TextUtils.isEmpty(UserSession.companyId) || TextUtils.isEmpty(UserSession.companyName)) {
                pendingLoginStep = 3;
                presenterUserLogin.onRequestCompanyID();
            } else {
                presenterUserLogin.onRequestLogin(false);
            }
        } catch (Exception e) {
            // onLoginFailed also clears the stored account and password.
            onLoginFailed(ToastUtils.getErrorMessage(e.getMessage(), context));
            hideLoading();
        }
    }

    @Override
    public void onCompanyIdReady() {
        switch (pendingLoginStep) {
            case 1:
                presenterCreateNewUser.onRequestVerifyCode(0, phoneNumberEt.getText().toString());
                break;
            case 2:
                presenterCreateNewUser.onSmsCodeLogin(
                        phoneNumberEt.getText().toString(),
                        verifyCodeEt.getText().toString());
                break;
            case 3:
                presenterUserLogin.onRequestLogin(false);
                break;
        }
    }

    /**
     * Sends the phone number and captcha text straight through ApiClient. On code 200, the token
     * from data is stored in UserSession.token and the voice option is revealed; other codes
     * show the server message. A missing data object or token throws into the generic catch and
     * ends as a toast.
     */
    private void requestVerifyCode() {
        // Stops with a prompt when no phone number has been synced yet; no loading indicator is
        // shown in that case.
        if (!checkPhoneNumber()) {
            return;
        }
        // This catch sees only failures raised while the request is being sent; errors in handling
        // the response land in the inner catches.
        try{
            showLoading();
        String captcha = captchaTv.getText().toString();
        ApiClient.client.requestSmsCode(phoneNumberEt.getText().toString(),captcha,0,
                new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    // checkResponse throws ApiResponseException for a response it rejects. That
                    // exception's message is shown by the first catch below, before any JSON is
                    // read.
                    ApiResponseException.checkResponse(response, context);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                        UserSession.token = jsonObjectData.getString("token");
                        verifyCodeTimer.beginCountdown();
                        showMessage("验证码已发送，请注意查收！");
                        // The voice-code link and its tip appear only after the first successful
                        // send; later sends leave them as they are.
                        if (callVoiceVerifyTv.getVisibility() != View.VISIBLE){
                            callVoiceVerifyTv.setVisibility(View.VISIBLE);
                            callVoiceTipTv.setVisibility(View.VISIBLE);
                        }
                    }else{
                        showMessage(jsonObject.optString("message"));
                    }
                } catch (ApiResponseException ex){
                    hideLoading();
                    showMessage(ex.getMessage());
                } catch (Exception e) {
                    hideLoading();
                    ToastUtils.showToast(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.showToast(error);

            }
        });
        }catch (Exception e){
            Log.i("devA", "getVerificode: e = " + e.toString());
            ToastUtils.showToast(context, ToastUtils.getErrorMessage(e.getMessage(), context));
            // cancel does not call onFinish itself, so it is called directly to restore the
            // button's label, background and clickability.
            verifyCodeTimer.cancel();
            verifyCodeTimer.onFinish();
            //验证码发送失败需要停止验证码计时
            hideLoading();
        }
    }

    /**
     * Requires a phone number, then the agreement checkbox; if the box is unchecked, the agreement
     * row shakes and nothing is sent. Without a company ID or name, the SMS login waits for
     * onCompanyIdReady through step 2.
     */
    public void submitStep1() {
        try {
            if (!checkPhoneNumber()) {
                return;
            }
            if (!selectCb.isChecked()) {
                shakeProtocol();
                return;
            }
            showLoading();
            if (TextUtils.isEmpty(UserSession.companyId) || TextUtils.isEmpty(UserSession.companyName)) {
                pendingLoginStep = 2;
                presenterUserLogin.onRequestCompanyID();
            } else {
                // Sends the synced phoneNum and verifyCode, which match the fields as of the last
                // edit.
                presenterCreateNewUser.onSmsCodeLogin(phoneNum, verifyCode);
            }
        } catch (Exception e) {
            Log.i("devA", "newuser: e = " + e.toString());
            onNoOpMessage(ToastUtils.DEFAULT_ERROR_MESSAGE);
        }
    }

    @Override
    public void onLoginError(String message) {
        hideLoading();
        if (message.equals(ToastUtils.DEFAULT_ERROR_MESSAGE)) {
            showMessage("注册失败");
        } else {
            showMessage(message);
        }
    }

    @Override
    public void onNoticeMessage(String message) {
        hideLoading();
        showMessage(message);
    }

    /**
     * The resend countdown starts here, on the presenter's confirmation, as it does on the direct
     * request's success.
     */
    @Override
    public void onVerifyCodeSent() {
        verifyCodeTimer.beginCountdown();
        hideLoading();
        showMessage("获取验证码成功");
        if (callVoiceVerifyTv.getVisibility() != View.VISIBLE){
            callVoiceVerifyTv.setVisibility(View.VISIBLE);
            callVoiceTipTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCallVoiceSent() {
        hideLoading();
        voiceCodeTimer.beginCountdown();
    }

    /**
     * Hides the voice option when the typed number differs from the number last synced. A null
     * phoneNum, before any sync, skips the check.
     */
    private void hideVoiceVerifyIfPhoneChanged() {
        if (phoneNum != null && !phoneNum.equals(phoneNumberEt.getText().toString())) {
            if (callVoiceVerifyTv.getVisibility() == View.VISIBLE) {
                callVoiceVerifyTv.setVisibility(View.GONE);
                callVoiceTipTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNoOp() {
        ToastUtils.showToast(context, "验证成功");
        goToStep2();
    }

    /**
     * Stores the phone number as the session account and passes phone and code to step 2. This
     * screen is finished, so Back does not return to it.
     */
    private void goToStep2() {
        hideLoading();
        UserSession.account = phoneNum;
        Intent intent = new Intent(context, CreateNewUserActivityStep2.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("verifyCode", verifyCode);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.privacy_tv, R.id.protocol_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.denglu_btn:
                // The login screen replaces this one, so Back from there does not return here.
                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.verify_code_btn:
                requestVerifyCode();
                break;
            case R.id.next_step_btn:
                submitStep1();
                break;
            case R.id.experience_account_tv:
                loginExperience(true);
                break;
            case R.id.protocol_tv:
                Intent protocolIntent = new Intent(context, WebViewActivity.class);
                protocolIntent.putExtra("url", getString(R.string.url_usercontract_store));
                protocolIntent.putExtra("title", getString(R.string.title_usercontract_store));
                context.startActivity(protocolIntent);
                break;
            case R.id.privacy_tv:
                Intent privacyIntent = new Intent(context, WebViewActivity.class);
                privacyIntent.putExtra("url", getString(R.string.url_privacy_dian));
                privacyIntent.putExtra("title", getString(R.string.title_privacy_dian));
                context.startActivity(privacyIntent);
                break;
            case R.id.call_voice_verify_tv:
                // Uses the same non-empty phone check as the SMS request; the 60 s lock starts
                // only in onCallVoiceSent.
                if (checkPhoneNumber()) {
                    presenterCreateNewUser.onRequestVoiceVerifyCode(0, phoneNumberEt.getText().toString());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        hideLoading();
        UserSession.account = "";
        UserSession.password = "";
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, msg);
        } else {
            ToastUtils.showToast(this, "登录失败");
        }
    }


    @Override
    public void onSmsLoginSuccess() {
        hideLoading();
        ToastUtils.showToast(context, "登录成功");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isfromcreateuser", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        finish();
        // The login screen is reached through its static currentInstance and finished too, unless
        // it is already gone or finishing, so Back cannot return to it.
        Activity loginActivity = UserLoginActivity.currentInstance;
        if (loginActivity!=null&&!loginActivity.isFinishing())UserLoginActivity.currentInstance.finish();
    }

}
