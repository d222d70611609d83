/*
 * Drives the first sign-up screen with a number the BackendStub already knows. The picture captcha
 * and SMS request start a countdown and show a voice-call option. Next stays disabled until a code
 * is typed and, until the agreement box is ticked, only animates the agreement row. After that the
 * known number is logged in and MainActivity opens. A second test checks the trial-account entry
 * and the link to the login screen.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.utils.ExperienceUtil;
import com.example.kingnew.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CreateNewUserActivityStep1Test extends AccountTestBase {

    private CreateNewUserActivityStep1 open() {
        Intent intent = new Intent().putExtra("fromGuide", true);
        return Robolectric.buildActivity(CreateNewUserActivityStep1.class, intent).setup().get();
    }

    @Test
    public void nextNeedsTheAgreementThenAKnownNumberLogsInBySms() throws Exception {
        BackendStub.User user = stub.addUser(newPhone(), "secret1", "一店");
        CreateNewUserActivityStep1 step1 = open();
        type(step1, R.id.phone_number_et, user.phone);
        type(step1, R.id.et_captcha, captcha(step1, R.id.iv_captcha));
        click(step1, R.id.verify_code_btn);
        View voice = step1.findViewById(R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> voice.getVisibility() == View.VISIBLE);
        // While the countdown runs, the send button shows the seconds left and is unclickable.
        TestSupport.waitFor(() -> text(step1, R.id.verify_code_btn).endsWith("秒后重试"));
        assertFalse(step1.findViewById(R.id.verify_code_btn).isClickable());
        click(step1, R.id.call_voice_verify_tv);
        TestSupport.waitFor(() -> text(step1, R.id.call_voice_verify_tv).startsWith("请注意接听电话("));
        assertFalse(step1.findViewById(R.id.next_step_btn).isEnabled());
        // The code is the one AccountApi recorded for this phone.
        type(step1, R.id.verify_code_et, api.codes.get(user.phone));
        assertTrue(step1.findViewById(R.id.next_step_btn).isEnabled());

        // performClick reaches the listener with the agreement unticked; the test expects an
        // animation on the agreement row and no login, shown by companyId staying empty.
        step1.findViewById(R.id.next_step_btn).performClick();
        assertNotNull(step1.findViewById(R.id.protocol_privacy_ll).getAnimation());
        TestSupport.waitFor(() -> true);
        assertTrue(UserSession.companyId.isEmpty());

        click(step1, R.id.select_cb);
        click(step1, R.id.next_step_btn);
        assertEquals(MainActivity.class.getName(), startedClass(step1));
        // userId matching the existing user shows the number was logged in rather than registered
        // again.
        assertEquals(user.userId, UserSession.userId);
    }

    @Test
    public void experienceEntryAndLoginLink() throws Exception {
        CreateNewUserActivityStep1 step1 = open();
        click(step1, R.id.experience_account_tv);
        assertEquals(MainActivity.class.getName(), startedClass(step1));
        assertTrue(ExperienceUtil.isExperienceMode());

        step1 = open();
        click(step1, R.id.denglu_btn);
        assertEquals(UserLoginActivity.class.getName(), startedClass(step1));
    }
}
