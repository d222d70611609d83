/*
 * Drives a gesture-lock screen through a string-coded state machine that covers first-time setup,
 * reset, changing an existing pattern and unlock verification. The pattern view reports each
 * stroke through onPatternStart, onPatternSubmitted and onPatternComplete. The submitted text
 * lands in currentPattern, and the completion step compares it with firstPattern to move from an
 * input mode to its confirm mode. The mode lives in the static currentMode, which newInstance
 * writes before any view exists, so onCreateView and every callback read the value the most
 * recently created instance set. Confirmed patterns are committed to the company SharedPreferences
 * under UserSession.KEY_GESTURE_PASSWORD and mirrored in UserSession.gesturePassword, and every
 * exit goes through finishWithResult, which closes the host activity.
 */
package com.example.kingnew.user.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.LockPatternView;
import com.example.kingnew.myview.LockPatternViewSimple;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;

/**
 * 手势密码的绘制、确认与验证
 */

public class GestureLockFragment extends Fragment implements LockPatternView.PatternChangeListener, View.OnClickListener {
    /**
     * Mode keys compared by equals against currentMode; the setting modes come in input/confirm
     * pairs, and the check modes verify an existing pattern.
     */
    public final static String SETTING_MODE = "setting";//设置时模式，输入图案
    public final static String SETTING_CONFIRM_MODE = "setting2";//设置时模式，确认图案
    public final static String SETTING_NEW_MODE = "setting3";//修改时模式，输入新图案
    public final static String SETTING_NEW_CONFIRM_MODE = "setting4";//修改时模式，确认新图案
    public final static String SETTING_RESET_MODE = "setting5";//重置时模式，输入图案
    public final static String SETTING_RESET_CONFIRM_MODE = "setting6";//重置时模式，确认图案
    public final static String CHECK_ORIGINAL_MODE = "check0";//修改时模式，验证原密码
    public final static String CHECK_MODE = "check";//修改时模式，原密码已验证，绘制新图案
    public final static String CHECK_VERIFY_MODE = "check2";//验证手势密码
    public final static String TYPE_KEY = "type";
    public final static int TYPE_SET_LOCK = 1;
    private static final int CLEAR_DELAY_MS = 1000;
    /**
     * Operation codes the host activity reads from its "locktype" extra to pick the starting mode;
     * the same code is returned in the "type" result extra, and a back press reports 0 instead.
     */
    public static final int LOCK_SET = 0x01;
    public static final int LOCK_MODIFY = 0x02;
    public static final int LOCK_VERIFY = 0x03;
    public static final int LOCK_RESET = 0x04;
    /**
     * Static, so it is shared by all instances and set by newInstance rather than read back from
     * the arguments bundle.
     */
    private static String currentMode;
    private TextView tipText;
    private TextView titleText;
    private TextView forgotPasswordText;
    private LockPatternView lockView;
    private LockPatternViewSimple simpleLockView;
    /**
     * Holds the latest submitted stroke; only onPatternSubmitted writes it, and onPatternComplete
     * reads it.
     */
    private String currentPattern;
    /**
     * The first entry of an input/confirm pair; the reset button sets it back to an empty string.
     */
    private String firstPattern;
    private Button resetButton, backButton;
    private RelativeLayout headLayout;
    private LinearLayout bottomLayout;
    private ImageView logoImage;
    /**
     * Once set, the back button always takes the empty-result branch.
     */
    private boolean fromReset = false;
    /**
     * True while a stroke is in progress; the delayed clear checks it so a new stroke is not
     * wiped.
     */
    private boolean drawing = false;
    /**
     * Handles only message 1, which scheduleClear posts, and resets the big pattern view unless
     * drawing has started again.
     */
    private Handler clearHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!drawing) {
                    lockView.reset();//清除图案
                }
            }
        }
    };

    /**
     * Turns the tip red and shakes it horizontally between -10 and 10 pixels in 50 ms legs (one
     * pass plus six reversed repeats, about 350 ms). It also puts the pattern view in its error
     * state; callers follow with scheduleClear so the error pattern goes away after a second.
     */
    private void showError(String message) {
        tipText.setTextColor(getResources().getColor(R.color.common_red_color));
        tipText.setText(message);
        TranslateAnimation translateAnimation = new TranslateAnimation(-10, 10, 0, 0);
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(6);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        tipText.setAnimation(translateAnimation);
        translateAnimation.start();
        lockView.showErrorState();
    }

    /**
     * Stores the mode both in the static field and under TYPE_KEY. The rest of the class reads
     * only the static field and checks merely that the arguments exist.
     */
    public static GestureLockFragment newInstance(String mode) {
        currentMode = mode;
        Bundle bundle = new Bundle();
        GestureLockFragment gestureLockFragment = new GestureLockFragment();
        bundle.putString(TYPE_KEY, mode);
        gestureLockFragment.setArguments(bundle);
        return gestureLockFragment;
    }

    /**
     * Clears the drawing flag, then queues message 1 for CLEAR_DELAY_MS (1000 ms). If
     * onPatternStart runs before the message fires, drawing is true again and the handler leaves
     * the new stroke alone.
     */
    private void scheduleClear() {
        drawing = false;
        Message message = new Message();
        message.what = 1;
        clearHandler.sendMessageDelayed(message, CLEAR_DELAY_MS);
    }

    /**
     * Advances the setup state machine with currentPattern. Each input mode keeps the stroke as
     * firstPattern and in UserSession, shows it in the small preview and switches to its confirm
     * mode. Each confirm mode persists the pattern and finishes on a match, or shows an error and
     * stays in place so the user can redraw. Check modes get no handling here.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void onPatternComplete() {
        if (SETTING_MODE.equals(currentMode)) {
            currentMode = SETTING_CONFIRM_MODE;
            // From here on, the session field holds an unconfirmed pattern, which is why the back
            // button discards it in the setting modes.
            firstPattern = UserSession.gesturePassword = currentPattern;
            resetButton.setVisibility(View.VISIBLE);
            lockView.reset();
            tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
            tipText.setText("请再次确认屏幕解锁手势图案");
            simpleLockView.setPressPoint(UserSession.gesturePassword);
        } else if (SETTING_CONFIRM_MODE.equals(currentMode)) {
            // An exact string equality test against the stroke kept by the input step.
            if (firstPattern.equals(currentPattern)) {
                resetButton.setVisibility(View.INVISIBLE);
                ToastUtils.show(getActivity(), "屏幕锁已开启");
                SharedPreferences sp = getActivity().getSharedPreferences(Constants.SP_NAME_COMPANY, Context
                        .MODE_PRIVATE);
                // commit() writes synchronously, hence the ApplySharedPref suppression, so the
                // value is stored before finishWithResult closes the activity.
                sp.edit().putString(UserSession.KEY_GESTURE_PASSWORD, UserSession.gesturePassword).commit();
                finishWithResult(UserSession.gesturePassword, LOCK_SET);
            } else {
                showError("和首次手势图案不同，请再次确认");
                scheduleClear();
            }
        } else if (SETTING_RESET_MODE.equals(currentMode)) {
            currentMode = SETTING_RESET_CONFIRM_MODE;
            firstPattern = UserSession.gesturePassword = currentPattern;
            resetButton.setVisibility(View.VISIBLE);
            lockView.reset();
            tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
            tipText.setText("请再次确认屏幕解锁手势图案");
            simpleLockView.setPressPoint(UserSession.gesturePassword);
        } else if (SETTING_RESET_CONFIRM_MODE.equals(currentMode)) {
            if (firstPattern.equals(currentPattern)) {
                resetButton.setVisibility(View.INVISIBLE);
                ToastUtils.show(getActivity(), "手势密码重置成功");
                SharedPreferences sp = getActivity().getSharedPreferences(Constants.SP_NAME_COMPANY, Context
                        .MODE_PRIVATE);
                sp.edit().putString(UserSession.KEY_GESTURE_PASSWORD, UserSession.gesturePassword).commit();
                finishWithResult(UserSession.gesturePassword, LOCK_RESET);
            } else {
                showError("和首次手势图案不同，请再次确认");
                scheduleClear();
            }
        } else if (SETTING_NEW_MODE.equals(currentMode)) {
            currentMode = SETTING_NEW_CONFIRM_MODE;
            firstPattern = UserSession.gesturePassword = currentPattern;
            resetButton.setVisibility(View.VISIBLE);
            lockView.reset();
            tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
            tipText.setText("请再次确认新的屏幕解锁手势图案");
            simpleLockView.setPressPoint(UserSession.gesturePassword);
        } else if (SETTING_NEW_CONFIRM_MODE.equals(currentMode)) {
            if (firstPattern.equals(currentPattern)) {
                resetButton.setVisibility(View.INVISIBLE);
                ToastUtils.show(getActivity(), "屏幕锁已修改");
                SharedPreferences sp = getActivity().getSharedPreferences(Constants.SP_NAME_COMPANY, Context
                        .MODE_PRIVATE);
                sp.edit().putString(UserSession.KEY_GESTURE_PASSWORD, UserSession.gesturePassword).commit();
                finishWithResult(UserSession.gesturePassword, LOCK_MODIFY);
            } else {
                showError("和首次手势图案不同，请再次确认");
                scheduleClear();
            }
        }

    }

    @Override
    public void onPatternEnabledChanged(boolean patternEnabled) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btnback://返回时结束页面并回传结果
                Log.d("cj", " PRESENT_TYPE 1 " + currentMode);
                // In the change and unlock flows, with the reset button never used, the stored
                // pattern is reloaded, because UserSession may hold an unconfirmed new pattern. In
                // the setting flows, or after a reset, the caller gets an empty string, so no
                // half-set pattern survives. Both branches report type 0.
                if (!fromReset && !SETTING_MODE.equals(currentMode) && !SETTING_RESET_MODE.equals(currentMode) &&
                        !SETTING_CONFIRM_MODE.equals(currentMode) && !SETTING_RESET_CONFIRM_MODE.equals
                        (currentMode)) {
                    SharedPreferences sp = getActivity().getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
                    UserSession.gesturePassword = sp.getString(UserSession.KEY_GESTURE_PASSWORD, "");
                    finishWithResult(UserSession.gesturePassword, 0);
                } else {
                    UserSession.gesturePassword = "";
                    finishWithResult("", 0);
                }
                break;
            case R.id.btn_reset://重置按钮，将手势密码清除，并回到设置手势密码状态
                // Dropping both copies of the first entry makes the next stroke count as a fresh
                // input.
                firstPattern = "";
                UserSession.gesturePassword = "";
                resetButton.setVisibility(View.INVISIBLE);
                // Each confirm mode steps back to its input mode, but the change flow returns to
                // CHECK_MODE, so the next submitted stroke re-enters SETTING_NEW_MODE through
                // onPatternSubmitted. In any other mode only the fields above are cleared.
                if (SETTING_CONFIRM_MODE.equals(currentMode)) {

                    tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                    tipText.setText("请设置屏幕解锁手势图案");

                    currentMode = SETTING_MODE;
                    fromReset = true;
                } else if (SETTING_RESET_CONFIRM_MODE.equals(currentMode)) {
                    tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                    tipText.setText("请设置屏幕解锁手势图案");
                    currentMode = SETTING_RESET_MODE;
                    fromReset = true;
                } else if (SETTING_NEW_CONFIRM_MODE.equals(currentMode)) {
                    tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                    tipText.setText("请设置新屏幕解锁手势图案");
                    currentMode = CHECK_MODE;
                }
                // Refreshes the preview with the now-empty session pattern and clears the big
                // view.
                simpleLockView.setPressPoint(UserSession.gesturePassword);
                lockView.reset();
                break;
            case R.id.tv_forgotPassword://忘记密码时，跳转到登录页
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                intent.putExtra("isForgetGestureLock", true);
                startActivity(intent);
                // Finishes the host so it is not left behind the login screen.
                getActivity().finish();
                break;
        }
    }

    /**
     * Binds the views and sets text and visibility from the static currentMode. Only
     * CHECK_ORIGINAL, SETTING, SETTING_RESET and CHECK_VERIFY get a layout here; these are the
     * four modes the host activity starts with. Listeners are attached after the branch, whatever
     * the mode.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        tipText = view.findViewById(R.id.locktext);
        forgotPasswordText = view.findViewById(R.id.tv_forgotPassword);
        simpleLockView = view.findViewById(R.id.lockviewsimple);
        lockView = view.findViewById(R.id.lockview);
        resetButton = view.findViewById(R.id.btn_reset);
        backButton = view.findViewById(R.id.id_btnback);
        titleText = view.findViewById(R.id.actionbar_title);
        headLayout = view.findViewById(R.id.head);
        bottomLayout = view.findViewById(R.id.ll_buttom);
        logoImage = view.findViewById(R.id.iv_logo_dian);
        if (getArguments() != null) {
            if (CHECK_ORIGINAL_MODE.equals(currentMode)) {
                tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                tipText.setText("请绘制原屏幕解锁手势图案");
                titleText.setText("修改手势密码");
                // The preview stays hidden until onPatternSubmitted accepts the original pattern.
                simpleLockView.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                forgotPasswordText.setVisibility(View.GONE);
            } else if (SETTING_MODE.equals(currentMode) || SETTING_RESET_MODE.equals(currentMode)) {
                tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                tipText.setText("请设置屏幕解锁手势图案");
                titleText.setText("设置手势密码");
                bottomLayout.setVisibility(View.VISIBLE);
                forgotPasswordText.setVisibility(View.GONE);
            } else if (CHECK_VERIFY_MODE.equals(currentMode)) {
                // Unlock mode hides the header, bottom buttons and preview, and shows the logo and
                // the forgot-password link.
                tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                tipText.setText("请绘制手势密码");
                titleText.setText("使用手势密码");
                forgotPasswordText.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                simpleLockView.setVisibility(View.GONE);
            }
        }
        lockView.setOnPatterChangeListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.id_btnback).setOnClickListener(this);
        view.findViewById(R.id.tv_forgotPassword).setOnClickListener(this);
        return view;
    }

    @Override
    public void onPatternStart() {
        // Blocks any delayed clear that is still pending from erasing this stroke.
        drawing = true;
    }

    /**
     * Returns the pattern under "passwdrdstr" and the operation code under "type", always with
     * RESULT_OK, then closes the host activity; a back press is told apart only by type 0.
     */
    private void finishWithResult(String resultStr, int lockType) {
        Intent intent = new Intent();
        intent.putExtra("passwdrdstr", resultStr);
        intent.putExtra("type", lockType);
        getActivity().setResult(BaseActivity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Receives the drawn pattern as text, keeps it in currentPattern for onPatternComplete, and
     * handles the check modes itself. An empty string counts as a failed stroke: too short in the
     * input modes, wrong in the check modes, mismatched in the confirm modes.
     */
    @Override
    public void onPatternSubmitted(String password) {
        currentPattern = password;
        if (getArguments() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
            if (CHECK_VERIFY_MODE.equals(currentMode)) {
                // The stored pattern is reread on every attempt with "" as the default. An empty
                // stroke is rejected first, so a missing stored pattern never matches.
                UserSession.gesturePassword = sp.getString(UserSession.KEY_GESTURE_PASSWORD, "");
                if (TextUtils.isEmpty(password)) {
                    showError("手势密码错误");
                    scheduleClear();
                } else {
                    if (currentPattern.equals(UserSession.gesturePassword)) {
                        // MainActivity is started before this activity finishes, so the main
                        // screen replaces the lock screen while LOCK_VERIFY still goes back to the
                        // caller.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        finishWithResult(currentPattern, LOCK_VERIFY);
                    } else {
                        showError("手势密码错误");
                        scheduleClear();
                    }
                }
            } else if (CHECK_MODE.equals(currentMode)) {
                if (TextUtils.isEmpty(password)) {
                    showError("图案至少连接4个点，请重新绘制");
                    scheduleClear();
                } else {
                    // Any non-empty stroke here only switches the flow to the new-pattern input
                    // mode that onPatternComplete handles.
                    currentMode = SETTING_NEW_MODE;
                    tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                    tipText.setText("请再次确认新的屏幕解锁手势图案");
                }
            } else if (CHECK_ORIGINAL_MODE.equals(currentMode)) {
                UserSession.gesturePassword = sp.getString(UserSession.KEY_GESTURE_PASSWORD, "");
                if (TextUtils.isEmpty(password)) {
                    showError("手势密码错误");
                    scheduleClear();
                } else {
                    if (currentPattern.equals(UserSession.gesturePassword)) {
                        tipText.setTextColor(getResources().getColor(R.color.subtitlecolor));
                        tipText.setText("请设置新屏幕解锁手势图案");
                        // Moves the change flow past verification; CHECK_MODE then waits for the
                        // new pattern, and the preview becomes visible.
                        currentMode = CHECK_MODE;
                        lockView.reset();
                        simpleLockView.setVisibility(View.VISIBLE);
                    } else {
                        showError("手势密码错误");
                        scheduleClear();
                    }
                }
            } else if (SETTING_CONFIRM_MODE.equals(currentMode) || SETTING_RESET_CONFIRM_MODE.equals
                    (currentMode) || SETTING_NEW_CONFIRM_MODE.equals(currentMode)) {
                // Only the empty case is handled here; the comparison with firstPattern happens in
                // onPatternComplete.
                if (TextUtils.isEmpty(password)) {
                    showError("和首次手势图案不同，请再次确认");
                    scheduleClear();
                }
            } else if (SETTING_MODE.equals(currentMode) || SETTING_RESET_MODE.equals(currentMode)) {
                if (TextUtils.isEmpty(password)) {
                    showError("图案至少连接4个点，请重新绘制");
                    scheduleClear();
                }
            }
        }
    }
}
