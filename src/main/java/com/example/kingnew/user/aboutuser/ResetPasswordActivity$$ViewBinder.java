/*
 * Binds the views of the password-reset screen into ResetPasswordActivity's fields and releases
 * them again. bind looks up each view by its layout id in source, casts it to the field's type and
 * assigns it; unbind sets all eighteen of those fields back to null. The fields are written
 * directly from this class, so in the activity they must stay non-private and keep these names and
 * types.
 */
package com.example.kingnew.user.aboutuser;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

/**
 * The type bound T lets the same binder serve ResetPasswordActivity or a subclass of it, with
 * every assignment reaching the inherited fields.
 */
public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. Each field takes two calls: findRequiredView
        // fetches the view by id, and castView converts it to the declared type. The quoted text
        // names the field in ButterKnife's error when a view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.back_tv, "field 'backTv'");
        target.backTv = finder.castView(view, R.id.back_tv, "field 'backTv'");
        view = finder.findRequiredView(source, R.id.actionbar_ll, "field 'actionbarLl'");
        target.actionbarLl = finder.castView(view, R.id.actionbar_ll, "field 'actionbarLl'");
        view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt'");
        target.phoneNumberEt = finder.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'");
        view = finder.findRequiredView(source, R.id.phone_number_ll, "field 'phoneNumberLl'");
        target.phoneNumberLl = finder.castView(view, R.id.phone_number_ll, "field 'phoneNumberLl'");
        view = finder.findRequiredView(source, R.id.phone_number_divider, "field 'phoneNumberDivider'");
        // The divider fields are declared as plain View, so the found view is assigned without a
        // cast; the same holds for verifyCodeDivider and passwordDivier.
        target.phoneNumberDivider = view;
        view = finder.findRequiredView(source, R.id.verify_code_et, "field 'verifyCodeEt'");
        target.verifyCodeEt = finder.castView(view, R.id.verify_code_et, "field 'verifyCodeEt'");
        view = finder.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeBtn'");
        target.verifyCodeBtn = finder.castView(view, R.id.verify_code_btn, "field 'verifyCodeBtn'");
        view = finder.findRequiredView(source, R.id.verify_code_ll, "field 'verifyCodeLl'");
        target.verifyCodeLl = finder.castView(view, R.id.verify_code_ll, "field 'verifyCodeLl'");
        view = finder.findRequiredView(source, R.id.verify_code_divider, "field 'verifyCodeDivider'");
        target.verifyCodeDivider = view;
        view = finder.findRequiredView(source, R.id.call_voice_tip_tv, "field 'callVoiceTipTv'");
        target.callVoiceTipTv = finder.castView(view, R.id.call_voice_tip_tv, "field 'callVoiceTipTv'");
        view = finder.findRequiredView(source, R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'");
        target.callVoiceVerifyTv = finder.castView(view, R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'");
        view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
        target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
        view = finder.findRequiredView(source, R.id.hide_or_view_iv, "field 'hideOrViewIv'");
        target.hideOrViewIv = finder.castView(view, R.id.hide_or_view_iv, "field 'hideOrViewIv'");
        view = finder.findRequiredView(source, R.id.password_ll, "field 'passwordLl'");
        target.passwordLl = finder.castView(view, R.id.password_ll, "field 'passwordLl'");
        view = finder.findRequiredView(source, R.id.password_divier, "field 'passwordDivier'");
        target.passwordDivier = view;
        view = finder.findRequiredView(source, R.id.reset_btn, "field 'resetBtn'");
        target.resetBtn = finder.castView(view, R.id.reset_btn, "field 'resetBtn'");
        // The id et_captcha is bound to captchaTv and iv_captcha to captchaIv; the description
        // string carries the field name, not the id.
        view = finder.findRequiredView(source, R.id.et_captcha, "field 'captchaTv'");
        target.captchaTv = finder.castView(view, R.id.et_captcha, "field 'captchaTv'");
        view = finder.findRequiredView(source, R.id.iv_captcha, "field 'captchaIv'");
        target.captchaIv = finder.castView(view, R.id.iv_captcha, "field 'captchaIv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference drops the activity's hold on the view tree; after this, any code
        // that reads these fields gets null.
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
