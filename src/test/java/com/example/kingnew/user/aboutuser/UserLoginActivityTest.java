/*
 * Tests the login screen against a BackendStub; it has an SMS tab and a password tab selected by
 * title_left_radio. A picture captcha guards the SMS request. A code for a known number logs in
 * and opens MainActivity. A code for an unknown number registers it and hands phone and code to
 * CreateNewUserActivityStep2. Login needs the agreement box ticked, and the button's clickable
 * state follows the lengths of the number and the password or code. Other tests cover the trial
 * account, links to screens and pages, the service-line call and exiting by pressing back twice.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.utils.ExperienceUtil;
import com.example.kingnew.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest extends AccountTestBase {

    private UserLoginActivity open() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @Test
    public void passwordTabFetchesTheCompanyThenLogsIn() throws Exception {
        BackendStub.User user = stub.addUser(newPhone(), "secret1", "一店");
        UserLoginActivity login = open();
        // Tapping the captcha image fetches a new one; the test waits until AccountApi records a
        // different text.
        String first = captcha(login, R.id.iv_captcha);
        click(login, R.id.iv_captcha);
        TestSupport.waitFor(() -> !first.equals(api.lastCaptcha));
        // Switches to the password tab, where no picture captcha is typed.
        click(login, R.id.title_left_radio);
        type(login, R.id.user_name_et, user.phone);
        type(login, R.id.password_et, "secret1");
        click(login, R.id.select_cb);
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        // After a password login the session holds the stub's company code, the store name given
        // to addUser and vipStatus 0.
        assertEquals(api.companyCode, UserSession.companyCode);
        assertEquals(user.phone, UserSession.account);
        assertEquals(user.userId, UserSession.userId);
        assertEquals(user.companyId, UserSession.companyId);
        assertEquals("一店", UserSession.currentStoreName);
        assertEquals(0, UserSession.vipStatus);
        assertFalse(UserSession.token.isEmpty());
    }

    @Test
    public void smsTabSendsTheCodeAndANewNumberGoesOnToStep2() throws Exception {
        // Not added to the stub, so the number is unknown when the code is requested.
        String phone = newPhone();
        UserLoginActivity login = open();
        type(login, R.id.user_name_right_et, phone);
        type(login, R.id.et_captcha, captcha(login, R.id.iv_captcha));
        click(login, R.id.get_verify_tv);
        View voice = login.findViewById(R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> voice.getVisibility() == View.VISIBLE);
        // The session already holds a token when the voice option appears, before any login.
        assertFalse(UserSession.token.isEmpty());
        TestSupport.waitFor(() -> text(login, R.id.get_verify_tv).endsWith("秒后重试"));
        assertFalse(login.findViewById(R.id.get_verify_tv).isClickable());
        click(login, R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> text(login, R.id.call_voice_verify_tv).startsWith("请注意接听电话("));
        type(login, R.id.verify_code_et, api.codes.get(phone));
        click(login, R.id.select_cb);
        click(login, R.id.login_btn);
        // For an unknown number, login opens step 2 instead of MainActivity, carrying the number
        // and the same code as extras.
        Intent step2 = started(login);
        assertEquals(CreateNewUserActivityStep2.class.getName(), step2.getComponent().getClassName());
        assertEquals(phone, step2.getStringExtra("phoneNum"));
        assertEquals(api.codes.get(phone), step2.getStringExtra("verifyCode"));
        // The stub holds an account for the number by now, though no password has been set.
        assertTrue(stub.users.containsKey(phone));
    }

    @Test
    public void refusesAWrongCaptchaOrCodeSendsNothingWithoutTheAgreementAndLogsInAKnownNumber() throws Exception {
        BackendStub.User user = stub.addUser(newPhone(), "secret1", "一店");
        UserLoginActivity login = open();
        captcha(login, R.id.iv_captcha);
        type(login, R.id.user_name_right_et, user.phone);
        // A one-letter captcha cannot match, so the send is refused and AccountApi records no code
        // for the number.
        type(login, R.id.et_captcha, "x");
        click(login, R.id.get_verify_tv);
        TestSupport.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(api.codes.get(user.phone));

        // Stores a code directly so the login attempts below do not depend on a send.
        api.codes.put(user.phone, "135790");
        type(login, R.id.verify_code_et, "000000");
        // performClick reaches the listener with the agreement unticked; the test expects an
        // animation on the SMS agreement row and no login, shown by an empty companyCode.
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(login.findViewById(R.id.sms_protocol_privacy_ll).getAnimation());
        TestSupport.waitFor(() -> true);
        assertTrue(UserSession.companyCode.isEmpty());

        click(login, R.id.select_cb);
        click(login, R.id.login_btn);
        // With the agreement ticked, the wrong code reaches the server and is refused with a
        // toast.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.verify_code_et, "135790");
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertEquals(user.userId, UserSession.userId);
        assertFalse(UserSession.token.isEmpty());
    }

    @Test
    public void loginButtonNeedsElevenDigitsAndASixCharacterPasswordOrACode() {
        UserLoginActivity login = open();
        View button = login.findViewById(R.id.login_btn);
        // With a ten-digit number and a one-character code the button is unclickable; eleven
        // digits make it clickable.
        type(login, R.id.user_name_right_et, "1380000000");
        type(login, R.id.verify_code_et, "1");
        assertFalse(button.isClickable());
        type(login, R.id.user_name_right_et, "13800000000");
        assertTrue(button.isClickable());
        // On the password tab, five characters leave the button unclickable and six make it
        // clickable.
        click(login, R.id.title_left_radio);
        type(login, R.id.password_et, "12345");
        assertFalse(button.isClickable());
        type(login, R.id.password_et, "123456");
        assertTrue(button.isClickable());
    }

    @Test
    public void experienceEntryLogsInWithTheTrialAccount() throws Exception {
        UserLoginActivity login = open();
        // The agreement is ticked first; the trial entry then opens MainActivity in experience
        // mode with vipStatus 0.
        click(login, R.id.select_cb);
        click(login, R.id.experience_account_tv);
        assertEquals(MainActivity.class.getName(), startedClass(login));
        assertTrue(ExperienceUtil.isExperienceMode());
        assertEquals(0, UserSession.vipStatus);
    }

    @Test
    public void linksServiceLineAndDoubleBackToExit() throws Exception {
        UserLoginActivity login = open();
        // Each click is followed by started, which consumes that launch, so every check sees only
        // the intent its click produced.
        click(login, R.id.forget_psd_btn);
        assertEquals(ResetPasswordActivity.class.getName(), startedClass(login));
        click(login, R.id.phone_register_btn);
        assertEquals(CreateNewUserActivityStep1.class.getName(), startedClass(login));
        click(login, R.id.user_protocol_tv);
        Intent page = started(login);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The pages open in WebViewActivity with a path, not a full address, in the url extra.
        assertEquals("/dian/page/user-protocol", page.getStringExtra("url"));
        click(login, R.id.user_privacy_tv);
        assertEquals("/dian/page/privacy", started(login).getStringExtra("url"));

        // The permission is granted first so the service-line tap starts an ACTION_CALL intent.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(login, R.id.nongdashi_tip_tv);
        assertEquals(Intent.ACTION_CALL, started(login).getAction());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press leaves the screen open; only the second finishes it.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(login.isFinishing());
    }
}
