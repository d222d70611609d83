/*
 * Checks the name screen with a logged-in user. It prefills the session's userName and refuses an
 * empty name with a toast while staying open. For a new name it finishes once the BackendStub user
 * and the session both hold that name.
 */
package com.example.kingnew.user.aboutuser;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class SetUserNameActivityTest extends AccountTestBase {

    @Test
    public void refusesAnEmptyNameThenUpdatesItOnTheServer() throws Exception {
        BackendStub.User user = loggedIn();
        // Set before the screen is built so the prefill can be checked; the base class does not
        // clear userName.
        UserSession.userName = "张三";
        SetUserNameActivity screen = Robolectric.buildActivity(SetUserNameActivity.class).setup().get();
        assertEquals("张三", text(screen, R.id.dianpuname));
        type(screen, R.id.dianpuname, "");
        click(screen, R.id.savenongziname);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.dianpuname, "李四");
        click(screen, R.id.savenongziname);
        // Finishing follows the server's reply, so it is awaited before both copies of the name
        // are compared.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("李四", user.name);
        assertEquals("李四", UserSession.userName);
    }
}
