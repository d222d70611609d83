/*
 * Shared base for the account-screen Robolectric tests. Before each test it starts a BackendStub
 * through TestSupport and wraps it in an AccountApi, whose recorded captchas and codes the
 * subclasses read. It also blanks the static UserSession. Subclasses then add users to the stub,
 * drive screens with type and click, and inspect launched screens through started, which consumes
 * each launch so consecutive calls see consecutive launches.
 */
package com.example.kingnew.user.aboutuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.TestSupport;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;

import backend.AccountApi;
import backend.BackendStub;

/** The stand-in, a fresh session (nothing cached), and the steps the account screens share. */
abstract class AccountTestBase {

    BackendStub stub;
    AccountApi api;

    @Before
    public void startBackend() throws Exception {
        stub = TestSupport.start();
        api = AccountApi.of(stub);
        // UserSession fields are static and outlive a test, so the login fields are blanked here;
        // fields not listed, such as phone and userName, keep earlier values.
        UserSession.token = UserSession.account = UserSession.password = "";
        UserSession.companyId = UserSession.companyCode = UserSession.companyName = UserSession.userId = "";
    }

    static String newPhone() {
        // "15" plus the clock's nanoseconds modulo one billion, padded to nine digits. For
        // example, a remainder of 7 gives "15000000007", an eleven-character number.
        return "15" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    /** A registered user, logged in. */
    BackendStub.User loggedIn() {
        BackendStub.User user = stub.addUser(newPhone(), "oldpw1", "老店");
        // Sets token and phone directly instead of going through a login screen, so screens
        // reading the session phone show this user's number.
        UserSession.token = stub.issueToken(user);
        UserSession.phone = user.phone;
        return user;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's captcha image and returns the text the stand-in drew into it. */
    String captcha(Activity activity, int imageId) throws Exception {
        // Waiting for the drawable first means lastCaptcha is read after the screen has received
        // its image.
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(imageId)).getDrawable() != null);
        return api.lastCaptcha;
    }

    static Intent started(Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so the next call waits for a later
        // launch.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) throws Exception {
        return started(activity).getComponent().getClassName();
    }
}
