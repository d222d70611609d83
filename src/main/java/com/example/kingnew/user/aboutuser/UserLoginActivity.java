/*
 * Runs a login screen with two modes switched by a title radio group, password login and SMS
 * verification-code login, plus a one-tap experience-account login. Text watchers keep phoneNum in
 * step with whichever phone field is showing and turn the login button on or off. doLogin checks
 * the input and the agreement checkbox and stores credentials in UserSession. It then sends the
 * login through a presenter at once if the company id and code are cached; otherwise it asks for
 * them first and onCompanyIdReady finishes the request. Presenter and HTTP callbacks clear the
 * loading state, show messages, start the SMS or voice countdowns, or navigate away. A picture
 * captcha is fetched over OkHttp, and its typed text goes along with each SMS-code request.
 */
package com.example.kingnew.user.aboutuser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.callback.LoginCallback;
import com.example.kingnew.callback.RequestCallback;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.http.NetConfig;
import com.example.kingnew.http.RequestHelper;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.ClearableEditTextToLogin;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.utils.ExperienceUtil;
import com.example.kingnew.utils.NetworkUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.permission.PermissionCallback;
import com.example.kingnew.utils.text.SpanUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录界面（密码登录以及验证码登录）
 */
public class UserLoginActivity extends BaseActivity implements Serializable, LoginCallback, RequestCallback, View.OnClickListener {

    /**
     * The bound view fields are null until ButterKnife.bind runs in onCreate, which is why
     * initListeners and initFromIntent are called only after it.
     */
    @Bind(R.id.portrait_iv)
    ImageView portraitIv;
    @Bind(R.id.user_name_tv)
    TextView userNameTv;
    @Bind(R.id.user_name_et)
    ClearableEditTextToLogin userNameEt;
    @Bind(R.id.username_divider)
    View usernameDivider;
    @Bind(R.id.password_tv)
    TextView passwordTv;
    @Bind(R.id.password_et)
    ClearableEditTextToLogin passwordEt;
    @Bind(R.id.login_password_area)
    RelativeLayout loginPasswordArea;
    @Bind(R.id.user_name_right_tv)
    TextView userNameRightTv;
    @Bind(R.id.user_name_right_et)
    ClearableEditTextToLogin userNameRightEt;
    @Bind(R.id.username_divider_right)
    View usernameDividerRight;
    /**
     * The field name vertfyCodeTv is kept as declared, and the binding reads the verify_code_tv
     * id.
     */
    @Bind(R.id.verify_code_tv)
    TextView vertfyCodeTv;
    @Bind(R.id.verify_code_et)
    ClearableEditTextToLogin vertfyCodeEt;
    @Bind(R.id.login_verify_code_area)
    RelativeLayout loginVerifyCodeArea;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.phone_register_btn)
    Button phoneRegisterBtn;
    @Bind(R.id.forget_psd_btn)
    Button forgetPsdBtn;
    /**
     * This is the experience-login entry: onClick dispatches on its experience_account_tv id, and
     * initFromIntent sets its visibility.
     */
    @Bind(R.id.experience_account_tv)
    TextView experienceAccountLl;
    @Bind(R.id.get_verify_tv)
    Button getVerifyTv;// 获取验证码按钮
    @Bind(R.id.verify_divider)
    View verifyDivider;
    @Bind(R.id.call_voice_verify_tv)
    TextView callVoiceVerifyTv;// 拨打语音验证按钮
    @Bind(R.id.title_left_radio)
    RadioButton titleLeftRadio;
    @Bind(R.id.title_right_radio)
    RadioButton titleRightRadio;
    @Bind(R.id.title_rg)
    RadioGroup titleRg;
    @Bind(R.id.call_voice_tip_tv)
    TextView callVoiceTipTv;// 拨打语音验证提示
    @Bind(R.id.register_tip_tv)
    TextView registerTipTv;
    @Bind(R.id.arrow_left_iv)
    ImageView arrowLeftIv;// 左边箭头
    @Bind(R.id.arrow_right_iv)
    ImageView arrowRightIv;// 右边箭头
    @Bind(R.id.nongdashi_tip_tv)
    TextView nongdashiTipTv;// 客服电话
    @Bind(R.id.change_ip_tv)
    ClearableEditText changeIpTv;// 切换ip
    @Bind(R.id.back_btn)
    TextView backBtn;
    @Bind(R.id.user_protocol_tv)
    TextView userProtocolTv;
    @Bind(R.id.sms_protocol_privacy_ll)
    LinearLayout smsProtocolPrivacyLl;
    /**
     * This checkbox must be checked before doLogin sends any login. If it is unchecked, the
     * agreement row is shaken instead.
     */
    @Bind(R.id.select_cb)
    CheckBox selectCb;
    /**
     * The typed captcha text is sent with each SMS-code request. Its edits also re-check the login
     * button through passwordWatcher.
     */
    @Bind(R.id.et_captcha)
    TextView captchaTv;
    @Bind(R.id.iv_captcha)
    ImageView captchaIv;
    // 根视图（android.R.id.content）
    @Bind(android.R.id.content)
    View contentView;

    /**
     * Read from the finishLoginPage intent extra, and false when the extra is absent.
     */
    private boolean finishLoginPage = false;
    private boolean isExperienceLogin = false;// 是否现在体验账号
    // 是否从忘记手势密码跳转到本页面，如果是，则不显示现在体验账号按钮
    private boolean isForgetGestureLock = false;
    /**
     * It starts false, so the screen begins in SMS-code mode until the left radio is checked. It
     * decides which phone field the watcher reads, which minimum the button needs, and which
     * request doLogin sends.
     */
    private boolean isPasswordLogin = false;
    private PresenterUserLogin loginPresenter;
    /**
     * It starts as an empty string rather than null, so length() and isEmpty checks work before
     * any typing. After that it mirrors the active phone field through userNameWatcher.
     */
    private String phoneNum = "";
    @SuppressLint("StaticFieldLeak")
    public static UserLoginActivity currentInstance;
    private PresenterCreateNewUser createUserPresenter;
    /**
     * Because it starts at 0, the first back press is always far more than 2000 ms after it, so
     * the first press only shows the toast.
     */
    private long lastBackPressTime = 0; // 记录上次按返回键的时间
    /**
     * The SMS button countdown runs 30 seconds and ticks every second. The same instance is reused
     * for every request.
     */
    private VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(30 * 1000, 1000);
    /**
     * The voice-call countdown runs 60 seconds and ticks every second.
     */
    private CallVoiceTimer callVoiceTimer = new CallVoiceTimer(60 * 1000, 1000);
    /**
     * Records the last detected keyboard state, so the layout listener animates only when that
     * state flips and not on every layout pass.
     */
    private boolean isKeyboardShown = false;
    private RequestHelper requestHelper = new RequestHelper();
    private boolean isFromOneKeyLogin = false;
    private boolean isFromMain = false;

    private String pendingValue;

    /**
     * Builds the clickable user-agreement link: SpanUtils colours the whole text, then one
     * ClickableSpan over the full length opens WebViewActivity with the agreement URL and a title.
     */
    private SpannableString buildProtocolSpannable() {
        final String fullText = getString(R.string.user_protocol);
        SpannableString spanStr = SpanUtils.buildColoredSpan(fullText, true, R.color.color_yellow, android.R.color.transparent, 0);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 点击触发：跳转协议页面
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", getString(R.string.url_usercontract_store));
                intent.putExtra("title", getString(R.string.user_protocol));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips ClickableSpan's default link colour and underline, so
                // the text keeps the look it was given when it was built.
                ds.setUnderlineText(false); // 去掉默认下划线
            }
        }, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Builds the privacy-policy link the same way: the whole coloured text opens the privacy URL
     * in WebViewActivity.
     */
    private SpannableString buildPrivacySpannable() {
        final String  fullText = getString(R.string.user_privacy);
        SpannableString spanStr = SpanUtils.buildColoredSpan(fullText, true, R.color.color_yellow, android.R.color.transparent, 0);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 点击触发：跳转隐私政策页面
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", getString(R.string.url_privacy_dian));
                intent.putExtra("title", getString(R.string.title_privacy_dian));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // 去掉默认下划线
            }
        }, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, bind must come before the listener setup, and both
        // init calls below read or change the bound views.
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
        initListeners();
        initFromIntent();
        currentInstance = this;
        // Both presenters report back through this activity's callback methods, so setView is done
        // before any user action can trigger a request.
        loginPresenter = presenterFactory.createUserLoginPresenter();
        loginPresenter.setView(this);
        createUserPresenter = presenterFactory.createNewUserPresenter();
        createUserPresenter.setView(this);
    }

    @Override
    protected void onDestroy() {
        // The countdowns hold this screen and update its views; they end with it.
        verifyCodeTimer.cancel();
        callVoiceTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key going down is handled here; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long nowTime = System.currentTimeMillis(); // 获取当前时间
            // For example, the first press at 10000 ms gives 10000 − 0 > 2000, so the toast shows
            // and the time is saved. A press at 11500 gives 1500 ≤ 2000, so the app exits. A press
            // at 12600 instead gives 2600 and only shows the toast again.
            if (nowTime - lastBackPressTime > 2000) {
                // 超过2秒，提示并更新时间
                ToastUtils.showToast(context, "再按一次退出程序");
                lastBackPressTime = nowTime;
            } else {
                // 2秒内二次点击，退出程序
                finish();
                DaggerApplication.getInstance().exitApp();
            }
            return true; // 消费事件，避免系统默认处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the credentials that doLogin stored so a failed attempt does not leave them in
     * UserSession. doLogin's catch block reports through this method too.
     */
    @Override
    public void onLoginFailed(String errorMessage) {
        hideLoading();
        UserSession.account = "";
        UserSession.password = "";
        UserSession.lastErrorMessage = "";
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(context, errorMessage);
        } else {
            ToastUtils.showToast(context, "登录失败");
        }
    }

    @Override
    public void onSmsLoginSuccess() {
        UserSession.token = "";
        navigateAfterLogin(Constants.SMS_TYPE_LOGIN);
    }

    @Override
    public void onLoginError(String errorMsg) {
        hideLoading();
        // The shared default error text is replaced by the screen's own generic failure message,
        // the same one used for an empty message.
        if (!TextUtils.isEmpty(errorMsg) && !errorMsg.equals(ToastUtils.DEFAULT_ERROR_MESSAGE)) {
            ToastUtils.showToast(context, errorMsg);
        } else {
            ToastUtils.showToast(context, "登录失败");
        }
    }

    @Override
    public void onCompanyIdReady() {
        // Continues the login that doLogin deferred until the company id and code were fetched,
        // the same way doLogin sends it when they are cached.
        if (isExperienceLogin || isPasswordLogin) {
            loginPresenter.onRequestLogin(false);
        } else {
            createUserPresenter.onSmsCodeLogin(phoneNum, vertfyCodeEt.getText().toString());
        }
    }

    @Override
    public void onNoticeMessage(String message) {
        hideLoading();
        showMessage(message);
    }

    /**
     * These callbacks are required by the interfaces this screen implements, and this screen
     * ignores those events.
     */
    @Override
    public void onNoOpValue(String ignored) {
        // no-op
    }

    @Override
    public void onNoOpMessage(String ignored) {
        // no-op
    }

    @Override
    public void onNoOp() {
        // no-op
    }

    @Override
    public void onNoOpAction() {
        // no-op
    }

    /**
     * Countdown for the SMS-code button. startTimer marks that a run has started so onFinish can
     * choose between the first-time label and the retry label.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        private boolean isStart = false;

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public synchronized final CountDownTimer startTimer() {
            this.isStart = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            // isStart is set by startTimer and never reset, so after any started run the button
            // offers a retry.
            if (isStart) {
                getVerifyTv.setText("重新获取验证码");
            } else {
                getVerifyTv.setText("获取短信验证码");
            }
            getVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on each tick keeps the button from sending another request until
            // onFinish turns clicks back on.
            getVerifyTv.setClickable(false);
            // Integer division truncates the value. For example, 29980 ms left shows 29 and 999 ms
            // shows 0.
            getVerifyTv.setText((millisUntilFinished / 1000) + "秒后重试");
        }
    }

    /**
     * The 60-second countdown for the voice-code text works like VerifyCodeTimer, but onFinish
     * always shows the same label whatever isStart holds.
     */
    private class CallVoiceTimer extends CountDownTimer {
        private boolean isStart = false;

        public CallVoiceTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public synchronized final CountDownTimer startTimer() {
            this.isStart = true;
            return super.start();
        }

        @Override
        public void onFinish() {
            callVoiceVerifyTv.setText("点击获取语音验证码");
            callVoiceVerifyTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            callVoiceVerifyTv.setClickable(false);
            // For example, 45200 ms left shows the call hint with (45).
            callVoiceVerifyTv.setText("请注意接听电话(" + (millisUntilFinished / 1000) + ")");
        }
    }

    /**
     * Ends loading and confirms success. For SMS_TYPE_LOGIN it opens MainActivity and passes
     * isForgetGestureLock along; any other type opens CreateNewUserActivityStep2 with the phone
     * number and code. Either way this screen finishes. loginType must not be null, because equals
     * is called on it.
     */
    private void navigateAfterLogin(String loginType) {
        hideLoading();
        ToastUtils.showToast(context, "登录成功");
        if (loginType.equals(Constants.SMS_TYPE_LOGIN)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isForgetGestureLock", isForgetGestureLock);
            context.startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, CreateNewUserActivityStep2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("verifyCode", vertfyCodeEt.getText().toString());
            context.startActivity(intent);
            finish();
        }
    }

    private void resetCallVoiceHint() {
        // Compares the last known phoneNum with the SMS-mode field. When they differ, the number
        // has been edited, so the voice-code option shown after an earlier successful SMS request
        // is hidden again.
        if (phoneNum != null && !phoneNum.equals(userNameRightEt.getText().toString())) {
            if (callVoiceVerifyTv.getVisibility() == View.VISIBLE) {
                callVoiceVerifyTv.setVisibility(View.GONE);
                callVoiceTipTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches between the two login modes. The mode flag is set first, so the setText calls below
     * fire userNameWatcher with the correct mode, and that watcher recomputes phoneNum and the
     * button state from the newly shown field.
     */
    private RadioGroup.OnCheckedChangeListener titleCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.title_left_radio:
                    isPasswordLogin = true;
                    // Carries the number across modes; the secret field is cleared so a code or
                    // password from the other mode is never reused.
                    userNameEt.setText(phoneNum);
                    passwordEt.setText("");
                    loginPasswordArea.setVisibility(View.VISIBLE);
                    loginVerifyCodeArea.setVisibility(View.GONE);
                    phoneRegisterBtn.setVisibility(View.VISIBLE);
                    forgetPsdBtn.setVisibility(View.VISIBLE);
                    arrowLeftIv.setVisibility(View.VISIBLE);
                    arrowRightIv.setVisibility(View.GONE);
                    break;
                case R.id.title_right_radio:
                    isPasswordLogin = false;
                    // This runs before the SMS field is overwritten, so it compares the old
                    // phoneNum with what that field still holds from before.
                    resetCallVoiceHint();
                    userNameRightEt.setText(phoneNum);
                    vertfyCodeEt.setText("");
                    loginPasswordArea.setVisibility(View.GONE);
                    loginVerifyCodeArea.setVisibility(View.VISIBLE);
                    phoneRegisterBtn.setVisibility(View.GONE);
                    forgetPsdBtn.setVisibility(View.GONE);
                    arrowLeftIv.setVisibility(View.GONE);
                    arrowRightIv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    //======================captcha验证码
    // 验证码请求客户端
    private OkHttpClient httpClient = new OkHttpClient();

    //加载验证码
    private void loadCaptcha() {
        // Fetches the captcha image with a GET request. OkHttp calls back on a background thread,
        // so every view change and toast is posted to the UI thread with runOnUiThread.
        Request request = new Request.Builder()
                .url(NetConfig.getBaseUrl() + "/dian/verify/validCoderRandom?source=android")
                .get() // 默认GET
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        runOnUiThread(() -> {
                                            Toast.makeText(UserLoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                                            Log.e("UserLoginActivity", "loadCaptchaFromServer failed: " + e.getMessage());
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response)
                                            throws IOException {
                                        // A non-2xx response only shows a failure toast. When the
                                        // body cannot be decoded, BitmapFactory returns null and
                                        // the image view is cleared.
                                        if (response.isSuccessful()) {
                                            try {
                                                final Bitmap bmp =
                                                        BitmapFactory.decodeStream(response.body().byteStream());
                                                runOnUiThread(() -> captchaIv.setImageBitmap(bmp));
                                            } catch (Exception e) {
                                                Log.e("UserLoginActivity", "parse captcha error: " + e.getMessage());
                                                runOnUiThread(() -> Toast.makeText(UserLoginActivity.this, "验证码加载失败", Toast.LENGTH_SHORT).show());
                                            }
                                        } else {
                                            runOnUiThread(() -> Toast.makeText(UserLoginActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show());
                                        }
                                        // The response is closed after every branch, which
                                        // releases its connection whether or not the image was
                                        // used.
                                        response.close();
                                    }
                                }
        );
    }

    private Map<String, String> buildCaptchaParams(String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("captchaId", "123");
        params.put("imageData", "base64编码的图片数据");
        return params;
    }

    //======================captcha验证码

    public void initFromIntent() {
        // setFlags replaces the whole paint flag set, so anti-aliasing is turned back on in the
        // next line.
        callVoiceVerifyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        callVoiceVerifyTv.getPaint().setAntiAlias(true);// 抗锯齿
        setRegisterTip();
        Intent intent = getIntent();
        // Every extra defaults to false when it is absent, which is the plain login-screen case.
        finishLoginPage = intent.getBooleanExtra("finishLoginPage", false);
        isForgetGestureLock = intent.getBooleanExtra("isForgetGestureLock", false);
        isFromOneKeyLogin = intent.getBooleanExtra("isFromOneKeyLogin", false);
        isFromMain = intent.getBooleanExtra("fromMain", false);
        // Coming from the forgotten-gesture path hides registration and experience login.
        // Otherwise APP_IS_DIAN chooses between the experience entry and the customer-service
        // phone text.
        if (isForgetGestureLock) {// 从手势密码界面过来的，不显示现在体验账号
            phoneRegisterBtn.setVisibility(View.INVISIBLE);
            experienceAccountLl.setVisibility(View.INVISIBLE);
        } else {
            if (Constants.APP_IS_DIAN) {
                experienceAccountLl.setVisibility(View.VISIBLE);
                nongdashiTipTv.setVisibility(View.GONE);
            } else {
                phoneRegisterBtn.setVisibility(View.INVISIBLE);
                experienceAccountLl.setVisibility(View.GONE);
                nongdashiTipTv.setVisibility(View.VISIBLE);
            }
        }
        // Fills in the last account only for the forgotten-gesture path outside experience mode,
        // and puts the cursor at the end of the text.
        if (isForgetGestureLock && !ExperienceUtil.isExperienceMode()&&!TextUtils.isEmpty(UserSession.account)) {// 回填上次登录的账号
            userNameEt.setText(UserSession.account);
            userNameEt.setSelection(UserSession.account.length());
        }
        if (isFromOneKeyLogin) {// 一键快捷登录来的，需要显示返回按钮
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
        // This runs after the checks above: fromMain hides the experience entry, and it is shown
        // again only where those checks show it.
        if(isFromMain){// 从主页进来的，不显示体验登录
            experienceAccountLl.setVisibility(View.GONE);
        }else if (!isForgetGestureLock && Constants.APP_IS_DIAN) {
            experienceAccountLl.setVisibility(View.VISIBLE);
        }
        // A fresh captcha is loaded each time the screen is created. Tapping the image loads
        // another one.
        loadCaptcha();
    }

    @OnClick({R.id.user_privacy_tv, R.id.user_protocol_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:// 从快捷登录进来的返回
                // Opens a new login screen in place of this one; that new screen gets no
                // fromOneKeyLogin extra, so its back button is hidden.
                startActivity(new Intent(context, UserLoginActivity.class));
                finish();
                break;
            case R.id.login_btn:// 现在登录
                // Clearing the experience flag makes doLogin check the typed fields.
                isExperienceLogin = false;
                doLogin();
                break;
            case R.id.experience_account_tv:
                // Only the experience path checks for a network first; the other paths go on to
                // the request directly.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    isExperienceLogin = true;
                    doLogin();
                } else {
                    ToastUtils.showToast(context, "网络异常");
                }
                break;
            case R.id.forget_psd_btn:
                startActivity(new Intent(context, ResetPasswordActivity.class));
                break;
            case R.id.get_verify_tv:
                if (isPhoneValid()) {
                    showLoading();
                    String captcha = captchaTv.getText().toString();
                    // The SMS code is requested directly through ApiClient with the phone, the
                    // typed captcha and a fixed type 9. A response with code 200 saves the
                    // returned token, starts the 30-second countdown and shows the voice-code
                    // option; any other code shows the server's message.
                    ApiClient.client.requestSmsCode(phoneNum, captcha, 9, new CommonOkhttpReqListener() {
                        @Override
                        public void onError(String error) {
                            hideLoading();
                            ToastUtils.showErrorToast(error);
                        }

                        @Override
                        public void onSuccess(String res) {
                            try {
                                hideLoading();
                                // checkResponse can throw ApiResponseException, and its message is
                                // shown by the first catch below.
                                ApiResponseException.checkResponse(res, context);
                                JSONObject json = new JSONObject(res);
                                if (json.optInt("code") == 200) {
                                    // 保存接口返回的 token
                                    UserSession.token = json.optJSONObject("data").getString("token");
                                    verifyCodeTimer.startTimer();
                                    showMessage("验证码已发送，请注意查收！");
                                    // The voice-code option first appears only after an SMS
                                    // request succeeds, and resetCallVoiceHint hides it again when
                                    // the number changes.
                                    if (callVoiceVerifyTv.getVisibility() != View.VISIBLE) {// 请求成功，才显示
                                        callVoiceVerifyTv.setVisibility(View.VISIBLE);
                                        callVoiceTipTv.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showMessage(json.optString("message"));
                                }
                            } catch (ApiResponseException e) {
                                hideLoading();
                                showMessage(e.getMessage());
                            } catch (Exception e) {
                                hideLoading();
                                ToastUtils.showErrorToast(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.call_voice_verify_tv:
                if (isPhoneValid()) {
                    showLoading();
                    // Success comes back through onCallVoiceSent, which starts the 60-second voice
                    // countdown.
                    createUserPresenter.onRequestVoiceVerifyCode(9, phoneNum);
                }
                break;
            case R.id.phone_register_btn:
                {
                    Intent intent = new Intent(context, CreateNewUserActivityStep1.class);
                    // The extra is passed as the string "true", not as a boolean.
                    intent.putExtra("isFromLogin", "true");
                    startActivity(intent);
                }
                break;
            case R.id.nongdashi_tip_tv:
                BaseActivity.requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
                        //此处需要Manifest.permission.CALL_PHONE权限，故需手动检查
                        int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                        // If the permission still reads as not granted, the call is skipped
                        // without any message.
                        if (hasPermission != PackageManager.PERMISSION_GRANTED)
                            return;
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtils.showToast(context, "权限被拒绝");
                    }
                });
                break;
            case R.id.user_protocol_tv:
                // 点击触发：跳转协议页面
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", getString(R.string.url_usercontract_store));
                intent.putExtra("title", getString(R.string.title_usercontract_store));
                context.startActivity(intent);
                break;
            case R.id.user_privacy_tv:
                Intent intentPrivacy = new Intent(context, WebViewActivity.class);
                intentPrivacy.putExtra("url", getString(R.string.url_privacy_dian));
                intentPrivacy.putExtra("title", getString(R.string.title_privacy_dian));
                context.startActivity(intentPrivacy);
                break;
            default:
                break;
        }
    }

    /**
     * One watcher serves both phone fields and another serves both secret fields plus the captcha
     * field, since the active mode decides what each watcher reads.
     */
    private void initListeners() {
        userNameEt.addTextChangedListener(userNameWatcher);
        userNameRightEt.addTextChangedListener(userNameWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);
        vertfyCodeEt.addTextChangedListener(passwordWatcher);
        phoneRegisterBtn.setOnClickListener(this);
        callVoiceVerifyTv.setOnClickListener(this);
        forgetPsdBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        experienceAccountLl.setOnClickListener(this);
        getVerifyTv.setOnClickListener(this);
        nongdashiTipTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        userProtocolTv.setOnClickListener(this);
        //刷新验证码监听
        captchaIv.setOnClickListener((v) -> loadCaptcha());
        captchaTv.addTextChangedListener(passwordWatcher);
        // Mode switching and the keyboard shift exist only when APP_IS_DIAN is set. Otherwise the
        // tab group and left arrow are hidden and the screen stays in SMS-code mode.
        if (Constants.APP_IS_DIAN) {
            titleRg.setOnCheckedChangeListener(titleCheckedListener);
            // 键盘弹出时整体上移布局的距离
            int moveDistancePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160 -16, getResources().getDisplayMetrics());
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = contentView.getRootView().getHeight();
                    // The keyboard height is the root height minus the visible frame height, and
                    // r.top is then subtracted as well. For example, with root 2000, top 60 and
                    // bottom 1200, 860 − 60 = 800 > 150 means the keyboard is shown. With bottom
                    // 2000 the result is 60 − 60 = 0 < 150, so it is hidden.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    //阈值 150 防止误判
                    if (isKeyboardShown) {
                        // 如果已 shown，检测是否收起
                        if (keypadHeight - r.top < 150) {
                            isKeyboardShown = false;
                            // 更新 UI：y轴复位
                            contentView.animate().translationY(0).setDuration(200).start();
                        }
                    } else {
                        // 未 shown，检测是否弹出
                        if (keypadHeight - r.top > 150) {
                            isKeyboardShown = true;
                            // 更新 UI：y轴上移
                            contentView.animate().translationY(-moveDistancePx).setDuration(200).start();
                        }
                    }
                }
            });
        } else {
            titleRg.setVisibility(View.GONE);
            arrowLeftIv.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the active mode's phone field into phoneNum, hides a stale voice hint in SMS mode,
     * and then re-checks the login button.
     */
    private TextWatcher userNameWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isPasswordLogin) {
                phoneNum = userNameEt.getText().toString();
            } else {
                resetCallVoiceHint();
                phoneNum = userNameRightEt.getText().toString();
            }
            // Once the number reaches 11 characters, focus jumps to the password field or the code
            // field, whichever the current mode shows.
            if (phoneNum.length() == 11) {
                if (isPasswordLogin) {
                    passwordEt.getNextFocusUpId();
                    passwordEt.setFocusable(true);
                    passwordEt.setFocusableInTouchMode(true);
                    passwordEt.requestFocus();// 设置获得焦点
                } else {
                    vertfyCodeEt.getNextFocusUpId();
                    vertfyCodeEt.setFocusable(true);
                    vertfyCodeEt.setFocusableInTouchMode(true);
                    vertfyCodeEt.requestFocus();
                }
            }
            updateLoginButtonState();
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the password, the code or the captcha re-checks the button against the
            // current phoneNum.
            updateLoginButtonState();
        }
    };

    /**
     * The button is enabled only for an 11-character phone plus either a password of at least 6
     * characters or a code of at least 1. For example, 11 digits with "12345" in password mode
     * stays grey, and "123456" turns it red.
     */
    private void updateLoginButtonState() {
        if (phoneNum.length() == 11) {
            if ((isPasswordLogin && passwordEt.getText().toString().length() >= 6) || (!isPasswordLogin && vertfyCodeEt.getText().toString().length() > 0)) {
                loginBtn.setBackgroundResource(R.drawable.login_red_btn_bg);
                loginBtn.setClickable(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.login_gray_btn_bg);
                loginBtn.setClickable(false);
            }
        } else {
            loginBtn.setBackgroundResource(R.drawable.login_gray_btn_bg);
            loginBtn.setClickable(false);
        }
    }

    @Override
    public void onVerifyCodeSent() {
        hideLoading();
        // The SMS countdown starts from this presenter callback and from the direct request in
        // onClick.
        verifyCodeTimer.startTimer();
        showMessage("获取验证码成功");
    }

    @Override
    public void onErrorMessage(String errorMsg) {
        hideLoading();
        showMessage(errorMsg);
    }

    @Override
    public void onLoginSuccess(String loginType) {
        UserSession.account = phoneNum;
        UserSession.password = "";
        navigateAfterLogin(loginType);
    }

    @Override
    public void onServerMessage(String message) {
        hideLoading();
        showMessage(message);
    }

    @Override
    public void onCallVoiceSent() {
        hideLoading();
        callVoiceTimer.startTimer();
    }

    /**
     * Builds the tip from plain text, the agreement link, "和" and the privacy link.
     * LinkMovementMethod lets the ClickableSpans receive taps, and a highlight colour of 0 removes
     * the tap highlight.
     */
    private void setRegisterTip() {
        registerTipTv.setText("提示：未注册店管家的手机号，登录时将自动注册店管家账号，且代表您已同意");
        registerTipTv.setHighlightColor(0); // 去除点击时的高亮色
        registerTipTv.append(buildProtocolSpannable());
        registerTipTv.append("和");
        registerTipTv.append(buildPrivacySpannable());
        registerTipTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only rejects an empty number; the 11-character length is enforced only through the login
     * button state.
     */
    private boolean isPhoneValid() {
        // 校验手机号是否为空
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Experience login skips the field checks, but every path requires the agreement checkbox.
     * Credentials go into UserSession, and then the login is either sent at once or deferred until
     * the company id arrives.
     */
    private void doLogin() {
        if (!isExperienceLogin) {
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showToast(context, "请输入用户名");
                return;
            }
            if (!isPhoneValid()) {
                return;
            }
            if (isPasswordLogin) {// 密码登录情况
                if (passwordEt.getText().toString().equals("")) {
                    ToastUtils.showToast(context, "请输入密码");
                    return;
                } else if (passwordEt.getText().toString().contains(" ")) {
                    ToastUtils.showToast(context, "密码不能含有空格");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(vertfyCodeEt.getText().toString())) {
                    ToastUtils.showToast(context, "请输入验证码");
                    return;
                }
            }
        }
        // When the checkbox is unchecked, the shake replaces the request and no loading is shown.
        if (!selectCb.isChecked()) {
            shakeProtocolLayout();
            return;
        }
        try {
            showLoading();
            if (isExperienceLogin) {
                UserSession.account = Constants.ExperienceZH;
                UserSession.password = Constants.ExperienceMM;
            } else {
                // Logging in with a different account than the stored one ends the
                // forgotten-gesture case, so MainActivity receives false.
                if (!TextUtils.isEmpty(UserSession.account) && !UserSession.account.equals(phoneNum)) {
                    isForgetGestureLock = false;
                }
                // SMS mode leaves UserSession.account as it is; onLoginSuccess sets it to the
                // phone number later.
                if (isPasswordLogin) {
                    UserSession.account = phoneNum;
                    UserSession.password = passwordEt.getText().toString();
                }
            }
            // 获取公司id和编码
            if (!UserSession.companyId.equals("") && !UserSession.companyCode.equals("")) {
                if (isExperienceLogin || isPasswordLogin) {
                    loginPresenter.onRequestLogin(false);
                } else {
                    createUserPresenter.onSmsCodeLogin(phoneNum, vertfyCodeEt.getText().toString());
                }
            } else {
                loginPresenter.onRequestCompanyID();
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the request are caught here; later failures
            // come back through the callbacks.
            onLoginFailed(ToastUtils.formatMessage(e.toString(), context));
            hideLoading();
        }
    }


    /**
     * Shakes the agreement row to draw attention to the unchecked checkbox.
     */
    private void shakeProtocolLayout() {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        smsProtocolPrivacyLl.startAnimation(shake);// 给组件播放动画
    }
}
