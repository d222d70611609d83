package com.example.kingnew.user.aboutuser;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when an id is missing from the
        // layout, so every id listed here must exist in activity_resetpassword. castView checks
        // the view type, for example that phone_number_et is a ClearableEditText.
        View view;
        view = (View) finder.findRequiredView(source, R.id.back_tv, "field 'backTv'");
        target.backTv = (TextView) finder.castView(view, R.id.back_tv, "field 'backTv'");
        view = (View) finder.findRequiredView(source, R.id.actionbar_ll, "field 'actionbarLl'");
        target.actionbarLl = (RelativeLayout) finder.castView(view, R.id.actionbar_ll, "field 'actionbarLl'");
        view = (View) finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt'");
        target.phoneNumberEt = (ClearableEditText) finder.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'");
        view = (View) finder.findRequiredView(source, R.id.phone_number_ll, "field 'phoneNumberLl'");
        target.phoneNumberLl = (LinearLayout) finder.castView(view, R.id.phone_number_ll, "field 'phoneNumberLl'");
        view = (View) finder.findRequiredView(source, R.id.phone_number_divider, "field 'phoneNumberDivider'");
        // The divider fields are declared as plain View, so they are assigned without a cast.
        target.phoneNumberDivider = view;
        view = (View) finder.findRequiredView(source, R.id.verify_code_et, "field 'verifyCodeEt'");
        target.verifyCodeEt = (ClearableEditText) finder.castView(view, R.id.verify_code_et, "field 'verifyCodeEt'");
        view = (View) finder.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeBtn'");
        target.verifyCodeBtn = (Button) finder.castView(view, R.id.verify_code_btn, "field 'verifyCodeBtn'");
        view = (View) finder.findRequiredView(source, R.id.verify_code_ll, "field 'verifyCodeLl'");
        target.verifyCodeLl = (LinearLayout) finder.castView(view, R.id.verify_code_ll, "field 'verifyCodeLl'");
        view = (View) finder.findRequiredView(source, R.id.verify_code_divider, "field 'verifyCodeDivider'");
        target.verifyCodeDivider = view;
        view = (View) finder.findRequiredView(source, R.id.call_voice_tip_tv, "field 'callVoiceTipTv'");
        target.callVoiceTipTv = (TextView) finder.castView(view, R.id.call_voice_tip_tv, "field 'callVoiceTipTv'");
        view = (View) finder.findRequiredView(source, R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'");
        target.callVoiceVerifyTv = (TextView) finder.castView(view, R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'");
        view = (View) finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
        target.passwordEt = (EditText) finder.castView(view, R.id.password_et, "field 'passwordEt'");
        view = (View) finder.findRequiredView(source, R.id.hide_or_view_iv, "field 'hideOrViewIv'");
        target.hideOrViewIv = (ImageView) finder.castView(view, R.id.hide_or_view_iv, "field 'hideOrViewIv'");
        view = (View) finder.findRequiredView(source, R.id.password_ll, "field 'passwordLl'");
        target.passwordLl = (LinearLayout) finder.castView(view, R.id.password_ll, "field 'passwordLl'");
        view = (View) finder.findRequiredView(source, R.id.password_divier, "field 'passwordDivier'");
        target.passwordDivier = view;
        view = (View) finder.findRequiredView(source, R.id.reset_btn, "field 'resetBtn'");
        target.resetBtn = (Button) finder.castView(view, R.id.reset_btn, "field 'resetBtn'");
        // et_captcha is bound as a TextView, and the activity reads its text as the captcha
        // answer.
        view = (View) finder.findRequiredView(source, R.id.et_captcha, "field 'captchaTv'");
        target.captchaTv = (TextView) finder.castView(view, R.id.et_captcha, "field 'captchaTv'");
        view = (View) finder.findRequiredView(source, R.id.iv_captcha, "field 'captchaIv'");
        target.captchaIv = (ImageView) finder.castView(view, R.id.iv_captcha, "field 'captchaIv'");
    }

    @Override
    public void unbind(T target) {
        target.backTv = null;
        target.actionbarLl = null;
        target.phoneNumberEt = null;
        target.phoneNumberLl = null;
        target.phoneNumberDivider = null;
        target.verifyCodeEt = null;
        target.verifyCodeBtn = null;
        target.verifyCodeLl = null;
        target.verifyCodeDivider = null;
        target.callVoiceTipTv = null;
        target.callVoiceVerifyTv = null;
        target.passwordEt = null;
        target.hideOrViewIv = null;
        target.passwordLl = null;
        target.passwordDivier = null;
        target.resetBtn = null;
        target.captchaTv = null;
        target.captchaIv = null;
    }
}
