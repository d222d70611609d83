/*
 * Connects the login screen's layout to the activity's fields and click handler. bind looks up
 * each view by id in source through the finder, casts it to the field's type and stores it on the
 * target; it also routes taps on the protocol and privacy texts to the target's onClick. unbind
 * clears the same fields so the activity stops holding its views. bind needs the layout to be in
 * place already, because every lookup is required and a missing id fails with the quoted
 * description naming the field.
 */
package com.example.kingnew.user.aboutuser;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

/**
 * T is the activity type whose package-visible view fields are assigned directly, so T can be
 * UserLoginActivity or a subclass of it.
 */
public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The window's content root is taken by the platform id rather than a layout id, and it is
        // kept as a plain View, so no cast is needed.
        target.contentView = finder.findRequiredView(source, android.R.id.content, "field 'contentView'");
        // Each cast line follows the same pattern: find the required view, then cast it to the
        // field's declared type. The description string goes into the error if the id is absent or
        // the view's class does not fit the field.
        target.portraitIv = finder.castView(finder.findRequiredView(source, R.id.portrait_iv, "field 'portraitIv'"), R.id.portrait_iv, "field 'portraitIv'");
        target.userNameTv = finder.castView(finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'"), R.id.user_name_tv, "field 'userNameTv'");
        target.userNameEt = finder.castView(finder.findRequiredView(source, R.id.user_name_et, "field 'userNameEt'"), R.id.user_name_et, "field 'userNameEt'");
        // Dividers are stored as plain View, so only the lookup is done and there is no cast.
        target.usernameDivider = finder.findRequiredView(source, R.id.username_divider, "field 'usernameDivider'");
        target.passwordTv = finder.castView(finder.findRequiredView(source, R.id.password_tv, "field 'passwordTv'"), R.id.password_tv, "field 'passwordTv'");
        target.passwordEt = finder.castView(finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'"), R.id.password_et, "field 'passwordEt'");
        target.loginPasswordArea = finder.castView(finder.findRequiredView(source, R.id.login_password_area, "field 'loginPasswordArea'"), R.id.login_password_area, "field 'loginPasswordArea'");
        target.userNameRightTv = finder.castView(finder.findRequiredView(source, R.id.user_name_right_tv, "field 'userNameRightTv'"), R.id.user_name_right_tv, "field 'userNameRightTv'");
        target.userNameRightEt = finder.castView(finder.findRequiredView(source, R.id.user_name_right_et, "field 'userNameRightEt'"), R.id.user_name_right_et, "field 'userNameRightEt'");
        target.usernameDividerRight = finder.findRequiredView(source, R.id.username_divider_right, "field 'usernameDividerRight'");
        // The field name vertfyCodeTv is used exactly as the activity declares it, while the id it
        // reads is verify_code_tv.
        target.vertfyCodeTv = finder.castView(finder.findRequiredView(source, R.id.verify_code_tv, "field 'vertfyCodeTv'"), R.id.verify_code_tv, "field 'vertfyCodeTv'");
        target.vertfyCodeEt = finder.castView(finder.findRequiredView(source, R.id.verify_code_et, "field 'vertfyCodeEt'"), R.id.verify_code_et, "field 'vertfyCodeEt'");
        target.loginVerifyCodeArea = finder.castView(finder.findRequiredView(source, R.id.login_verify_code_area, "field 'loginVerifyCodeArea'"), R.id.login_verify_code_area, "field 'loginVerifyCodeArea'");
        target.loginBtn = finder.castView(finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'"), R.id.login_btn, "field 'loginBtn'");
        target.phoneRegisterBtn = finder.castView(finder.findRequiredView(source, R.id.phone_register_btn, "field 'phoneRegisterBtn'"), R.id.phone_register_btn, "field 'phoneRegisterBtn'");
        target.forgetPsdBtn = finder.castView(finder.findRequiredView(source, R.id.forget_psd_btn, "field 'forgetPsdBtn'"), R.id.forget_psd_btn, "field 'forgetPsdBtn'");
        // This field takes the experience_account_tv id, which the activity declares as a TextView
        // despite the field's name.
        target.experienceAccountLl = finder.castView(finder.findRequiredView(source, R.id.experience_account_tv, "field 'experienceAccountLl'"), R.id.experience_account_tv, "field 'experienceAccountLl'");
        target.getVerifyTv = finder.castView(finder.findRequiredView(source, R.id.get_verify_tv, "field 'getVerifyTv'"), R.id.get_verify_tv, "field 'getVerifyTv'");
        target.verifyDivider = finder.findRequiredView(source, R.id.verify_divider, "field 'verifyDivider'");
        target.callVoiceVerifyTv = finder.castView(finder.findRequiredView(source, R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'"), R.id.call_voice_verify_tv, "field 'callVoiceVerifyTv'");
        target.titleLeftRadio = finder.castView(finder.findRequiredView(source, R.id.title_left_radio, "field 'titleLeftRadio'"), R.id.title_left_radio, "field 'titleLeftRadio'");
        target.titleRightRadio = finder.castView(finder.findRequiredView(source, R.id.title_right_radio, "field 'titleRightRadio'"), R.id.title_right_radio, "field 'titleRightRadio'");
        target.titleRg = finder.castView(finder.findRequiredView(source, R.id.title_rg, "field 'titleRg'"), R.id.title_rg, "field 'titleRg'");
        target.callVoiceTipTv = finder.castView(finder.findRequiredView(source, R.id.call_voice_tip_tv, "field 'callVoiceTipTv'"), R.id.call_voice_tip_tv, "field 'callVoiceTipTv'");
        target.registerTipTv = finder.castView(finder.findRequiredView(source, R.id.register_tip_tv, "field 'registerTipTv'"), R.id.register_tip_tv, "field 'registerTipTv'");
        target.arrowLeftIv = finder.castView(finder.findRequiredView(source, R.id.arrow_left_iv, "field 'arrowLeftIv'"), R.id.arrow_left_iv, "field 'arrowLeftIv'");
        target.arrowRightIv = finder.castView(finder.findRequiredView(source, R.id.arrow_right_iv, "field 'arrowRightIv'"), R.id.arrow_right_iv, "field 'arrowRightIv'");
        target.nongdashiTipTv = finder.castView(finder.findRequiredView(source, R.id.nongdashi_tip_tv, "field 'nongdashiTipTv'"), R.id.nongdashi_tip_tv, "field 'nongdashiTipTv'");
        target.changeIpTv = finder.castView(finder.findRequiredView(source, R.id.change_ip_tv, "field 'changeIpTv'"), R.id.change_ip_tv, "field 'changeIpTv'");
        target.backBtn = finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'"), R.id.back_btn, "field 'backBtn'");
        // A single lookup serves both the field and the click handler, so its description names
        // both and any failure points to both uses.
        View view = finder.findRequiredView(source, R.id.user_protocol_tv, "field 'userProtocolTv' and method 'onClick'");
        target.userProtocolTv = finder.castView(view, R.id.user_protocol_tv, "field 'userProtocolTv'");
        // The debouncing listener filters rapid repeat taps before it hands the click on, so one
        // quick double tap does not open the target page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The click is passed on to the activity's onClick, which picks the action from
                // the view's id.
                target.onClick(v);
            }
        });
        target.smsProtocolPrivacyLl = finder.castView(finder.findRequiredView(source, R.id.sms_protocol_privacy_ll, "field 'smsProtocolPrivacyLl'"), R.id.sms_protocol_privacy_ll, "field 'smsProtocolPrivacyLl'");
        target.selectCb = finder.castView(finder.findRequiredView(source, R.id.select_cb, "field 'selectCb'"), R.id.select_cb, "field 'selectCb'");
        target.captchaTv = finder.castView(finder.findRequiredView(source, R.id.et_captcha, "field 'captchaTv'"), R.id.et_captcha, "field 'captchaTv'");
        target.captchaIv = finder.castView(finder.findRequiredView(source, R.id.iv_captcha, "field 'captchaIv'"), R.id.iv_captcha, "field 'captchaIv'");
        ((View) finder.findRequiredView(source, R.id.user_privacy_tv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // This listener belongs to user_privacy_tv, which is looked up only for its click and
            // stored in no field, so unbind has nothing to clear for it.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears every field that bind assigned, in the same order. Listeners that bind set on the
     * views stay on them, and only the target's references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.contentView = null;
        target.portraitIv = null;
        target.userNameTv = null;
        target.userNameEt = null;
        target.usernameDivider = null;
        target.passwordTv = null;
        target.passwordEt = null;
        target.loginPasswordArea = null;
        target.userNameRightTv = null;
        target.userNameRightEt = null;
        target.usernameDividerRight = null;
        target.vertfyCodeTv = null;
        target.vertfyCodeEt = null;
        target.loginVerifyCodeArea = null;
        target.loginBtn = null;
        target.phoneRegisterBtn = null;
        target.forgetPsdBtn = null;
        target.experienceAccountLl = null;
        target.getVerifyTv = null;
        target.verifyDivider = null;
        target.callVoiceVerifyTv = null;
        target.titleLeftRadio = null;
        target.titleRightRadio = null;
        target.titleRg = null;
        target.callVoiceTipTv = null;
        target.registerTipTv = null;
        target.arrowLeftIv = null;
        target.arrowRightIv = null;
        target.nongdashiTipTv = null;
        target.changeIpTv = null;
        target.backBtn = null;
        // userProtocolTv is cleared like the other fields, but the click listener bind attached to
        // it is left on the view.
        target.userProtocolTv = null;
        target.smsProtocolPrivacyLl = null;
        target.selectCb = null;
        target.captchaTv = null;
        target.captchaIv = null;
    }
}
