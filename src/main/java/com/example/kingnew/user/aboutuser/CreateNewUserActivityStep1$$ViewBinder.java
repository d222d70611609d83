/*
 * Binds the sign-up screen's views and two click handlers onto a CreateNewUserActivityStep1
 * instance, and releases them again. bind looks up each view in source by resource ID and stores
 * it in the matching package-visible field of the target. It then attaches click forwarding for
 * the privacy and protocol links. unbind clears the same fields so the screen no longer holds its
 * views.
 */
package com.example.kingnew.user.aboutuser;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.kingnew.R;

public class CreateNewUserActivityStep1$$ViewBinder<T extends CreateNewUserActivityStep1> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The single view local is reused for every lookup, so each field must be assigned before
		// the next findRequiredView call overwrites it.
		View view;
		// findRequiredView fails when the ID is absent from source, and it uses the quoted field
		// description in its error message. A layout without any of these IDs therefore stops
		// binding at that entry.
		view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
		target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
		view = finder.findRequiredView(source, R.id.denglu_btn, "field 'dengluBtn'");
		target.dengluBtn = finder.castView(view, R.id.denglu_btn, "field 'dengluBtn'");
		view = finder.findRequiredView(source, R.id.actionbar_ll, "field 'actionbarLl'");
		target.actionbarLl = finder.castView(view, R.id.actionbar_ll, "field 'actionbarLl'");
		view = finder.findRequiredView(source, R.id.phone_number_tv, "field 'phoneNumberTv'");
		target.phoneNumberTv = finder.castView(view, R.id.phone_number_tv, "field 'phoneNumberTv'");
		view = finder.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt'");
		target.phoneNumberEt = finder.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'");
		view = finder.findRequiredView(source, R.id.phone_number_ll, "field 'phoneNumberLl'");
		target.phoneNumberLl = finder.castView(view, R.id.phone_number_ll, "field 'phoneNumberLl'");
		// The two divider fields are declared as plain View, so the found view is stored without a
		// castView step.
		view = finder.findRequiredView(source, R.id.phone_number_divider, "field 'phoneNumberDivider'");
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
		view = finder.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn'");
		target.nextStepBtn = finder.castView(view, R.id.next_step_btn, "field 'nextStepBtn'");
		view = finder.findRequiredView(source, R.id.experience_account_tv, "field 'experienceAccounTv'");
		target.experienceAccounTv = finder.castView(view, R.id.experience_account_tv, "field 'experienceAccounTv'");
		view = finder.findRequiredView(source, R.id.protocol_privacy_ll, "field 'protocolPrivacyLl'");
		target.protocolPrivacyLl = finder.castView(view, R.id.protocol_privacy_ll, "field 'protocolPrivacyLl'");
		view = finder.findRequiredView(source, R.id.select_cb, "field 'selectCb'");
		target.selectCb = finder.castView(view, R.id.select_cb, "field 'selectCb'");
		view = finder.findRequiredView(source, R.id.et_captcha, "field 'captchaTv'");
		target.captchaTv = finder.castView(view, R.id.et_captcha, "field 'captchaTv'");
		view = finder.findRequiredView(source, R.id.iv_captcha, "field 'captchaIv'");
		target.captchaIv = finder.castView(view, R.id.iv_captcha, "field 'captchaIv'");
		// The privacy and protocol links get no field; only a click listener that hands the view
		// to target.onClick, which tells them apart by ID. DebouncingOnClickListener lets a burst
		// of rapid taps open only one screen.
		view = finder.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.protocol_tv, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	/**
	 * Every field set in bind is nulled here. The click listeners on the privacy and protocol
	 * views are left attached, and they still point at the target.
	 */
	@Override
	public void unbind(T target) {
		target.backBtn = null;
		target.dengluBtn = null;
		target.actionbarLl = null;
		target.phoneNumberTv = null;
		target.phoneNumberEt = null;
		target.phoneNumberLl = null;
		target.phoneNumberDivider = null;
		target.verifyCodeEt = null;
		target.verifyCodeBtn = null;
		target.verifyCodeLl = null;
		target.verifyCodeDivider = null;
		target.callVoiceTipTv = null;
		target.callVoiceVerifyTv = null;
		target.nextStepBtn = null;
		target.experienceAccounTv = null;
		target.protocolPrivacyLl = null;
		target.selectCb = null;
		target.captchaTv = null;
		target.captchaIv = null;
	}
}
