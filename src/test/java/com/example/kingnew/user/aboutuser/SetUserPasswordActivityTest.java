/*
 * Covers the set-password screen for a logged-in user. It shows the session's phone and sends the
 * SMS code to that number without asking for it or a picture captcha. Once the code is sent it
 * offers a voice call. It changes the BackendStub password only when the typed code matches the
 * one AccountApi recorded.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SetUserPasswordActivityTest extends AccountTestBase {

    @Test
    public void sendsCodesToTheSessionPhoneAndSetsThePasswordWithTheRightCode() throws Exception {
        BackendStub.User user = loggedIn();
        SetUserPasswordActivity screen = Robolectric.buildActivity(SetUserPasswordActivity.class).setup().get();
        assertEquals(user.phone, text(screen, R.id.phone_number_tv));
        // No number or captcha is typed; the phone comes from UserSession.phone set by loggedIn.
        click(screen, R.id.verify_code_btn);
        View voice = screen.findViewById(R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> voice.getVisibility() == View.VISIBLE);
        click(screen, R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> text(screen, R.id.call_voice_verify_tv).startsWith("请注意接听电话("));
        String code = api.codes.get(user.phone);

        type(screen, R.id.psd_et, "newpw1");
        // 222222 is used only when the real code is 111111, so the typed code always differs.
        type(screen, R.id.verify_code_et, code.equals("111111") ? "222222" : "111111");
        click(screen, R.id.confirm_tv);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the password from loggedIn untouched.
        assertEquals("oldpw1", user.password);

        type(screen, R.id.verify_code_et, code);
        click(screen, R.id.confirm_tv);
        TestSupport.waitFor(() -> "设置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpw1", user.password);
    }
}
