/*
 * Opens the second sign-up step with the phone number and SMS code passed as extras. It checks
 * that the new password must be 6 to 16 characters and that a valid one is saved on the
 * BackendStub user before MainActivity opens.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CreateNewUserActivityStep2Test extends AccountTestBase {

    @Test
    public void setsTheNewAccountsPasswordWithTheCodeThenOpensMain() throws Exception {
        BackendStub.User user = loggedIn();
        // Cleared so the final assertion can only pass if the screen stored the new password.
        user.password = "";
        // Registers the same code the intent carries, so the stub accepts it.
        api.codes.put(user.phone, "246810");
        Intent intent = new Intent().putExtra("phoneNum", user.phone).putExtra("verifyCode", "246810");
        CreateNewUserActivityStep2 step2 = Robolectric.buildActivity(CreateNewUserActivityStep2.class, intent).setup().get();
        type(step2, R.id.password_et, "12345");
        click(step2, R.id.done_btn);
        // Asserted right after the click without waiting, so the length check runs on the screen
        // before any request.
        assertEquals("请输入6-16位新密码", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.password_et, "newpw123");
        click(step2, R.id.done_btn);
        assertEquals(MainActivity.class.getName(), startedClass(step2));
        assertEquals("newpw123", user.password);
    }
}
