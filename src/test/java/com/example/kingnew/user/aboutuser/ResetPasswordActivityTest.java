/*
 * Walks the forgotten-password screen through its two stages for one BackendStub user. The picture
 * captcha and number request an SMS code. A code of the wrong length and a wrong six-digit code
 * are refused with different toasts, and the right code reveals the password row. Back then only
 * hides that row. The new password is checked for length, spaces and Chinese characters before it
 * is saved, the user logged in and MainActivity opened.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends AccountTestBase {

    /**
     * Waits because toasts that follow server replies can appear after the click returns.
     */
    private static void toast(String expected) throws Exception {
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checksTheCodeThenStoresTheNewPasswordAndLogsIn() throws Exception {
        BackendStub.User user = stub.addUser(newPhone(), "oldpw1", "一店");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.phone_number_et, user.phone);
        type(reset, R.id.et_captcha, captcha(reset, R.id.iv_captcha));
        click(reset, R.id.verify_code_btn);
        View passwordRow = reset.findViewById(R.id.password_ll);
        toast("验证码已发送，请注意查收！");
        TestSupport.waitFor(() -> text(reset, R.id.verify_code_btn).endsWith("秒后重试"));
        assertFalse(reset.findViewById(R.id.verify_code_btn).isClickable());
        String code = api.codes.get(user.phone);

        // Dropping the first character leaves five digits, which the test expects to be refused as
        // malformed before any comparison.
        type(reset, R.id.verify_code_et, code.substring(1));
        click(reset, R.id.reset_btn);
        toast("请输入正确的验证码");
        // Picks a six-digit code sure to differ from the real one: 222222 only when the real code
        // is 111111.
        type(reset, R.id.verify_code_et, code.equals("111111") ? "222222" : "111111");
        click(reset, R.id.reset_btn);
        toast("验证码错误");
        // The company code is already in the session at this stage, before any password is set.
        assertEquals(api.companyCode, UserSession.companyCode);
        type(reset, R.id.verify_code_et, code);
        click(reset, R.id.reset_btn);
        TestSupport.waitFor(() -> passwordRow.getVisibility() == View.VISIBLE);
        // Back from the password stage returns to the code stage instead of closing; tapping reset
        // again reopens the row without sending a new code.
        reset.onBackPressed();
        assertEquals(View.GONE, passwordRow.getVisibility());
        assertFalse(reset.isFinishing());
        click(reset, R.id.reset_btn);
        TestSupport.waitFor(() -> passwordRow.getVisibility() == View.VISIBLE);

        View button = reset.findViewById(R.id.reset_btn);
        type(reset, R.id.password_et, "12345");
        // Five characters leave the button unclickable. Seventeen make it clickable, so the upper
        // limit is checked only on the tap.
        assertFalse(button.isClickable());
        type(reset, R.id.password_et, "12345678901234567");
        assertTrue(button.isClickable());
        click(reset, R.id.reset_btn);
        assertEquals("请输入6-16位新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password_et, "new pw1");
        click(reset, R.id.reset_btn);
        assertEquals("密码不能含有空格", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password_et, "新密码abc");
        click(reset, R.id.reset_btn);
        assertEquals("密码不能含有中文", ShadowToast.getTextOfLatestToast());
        // None of the refused passwords reached the BackendStub.
        assertEquals("oldpw1", user.password);

        type(reset, R.id.password_et, "newpw1");
        click(reset, R.id.reset_btn);
        assertEquals(MainActivity.class.getName(), startedClass(reset));
        assertEquals("newpw1", user.password);
        // After a reset the phone is the session account, as after a password login.
        assertEquals(user.phone, UserSession.account);
        assertEquals(user.userId, UserSession.userId);
    }
}
