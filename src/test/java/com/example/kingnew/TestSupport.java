/*
 * Shared setup for the tests. One BackendStub per JVM is created lazily, and both HTTP base URLs
 * are pointed at it. The helpers drive screens the way a user would, running the main looper so
 * posted work and network answers get handled. Call start before login or renameCurrentStore,
 * since those screens send real requests to whatever URL is configured.
 */
package com.example.kingnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.example.kingnew.http.NetConfig;
import com.example.kingnew.http.Niu68Client;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.user.store.MyStoreNameActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * The backend stand-in, in-process on a free port, with the app pointed at it, and the main looper
 * the app's answers and clicks run on.
 */
public final class TestSupport {

    /**
     * Static, so every test class in the same JVM shares one stub and the users and data added to
     * it.
     */
    private static BackendStub stub;

    public static synchronized BackendStub start() throws Exception {
        if (stub == null) {
            // The port actually used is read back through url() rather than assumed from the
            // argument.
            stub = new BackendStub(0);
        }
        // Re-pointed on every call, not just on creation. A test that switched NetConfig to an
        // unreachable port can restore it by calling start again.
        NetConfig.setBaseUrl(stub.url());
        Niu68Client.setBaseUrl(stub.url() + "/partner/");
        return stub;
    }

    /** Logs the user in as a user does, on the login screen's password tab, until it opens the home. */
    public static void login(BackendStub.User user, String password) throws InterruptedException {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Follows the user's order: switch to the password tab, fill phone and password, tick
        // select_cb, then tap login.
        click(login, R.id.title_left_radio);
        ((TextView) login.findViewById(R.id.user_name_et)).setText(user.phone);
        ((TextView) login.findViewById(R.id.password_et)).setText(password);
        click(login, R.id.select_cb);
        click(login, R.id.login_btn);
        // Peeks rather than takes the started intent, so a caller can still read it. Any started
        // activity ends the wait, not only the home.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Renames the current store in 店铺名称 as a user does, until the screen closes. */
    public static void renameCurrentStore(String name) throws InterruptedException {
        Activity rename = Robolectric.buildActivity(MyStoreNameActivity.class).setup().get();
        ((TextView) rename.findViewById(R.id.dianpuname)).setText(name);
        click(rename, R.id.savenongziname);
        // Returns once the screen is finishing. A save that leaves the screen open ends in the
        // timeout AssertionError instead.
        waitFor(rename::isFinishing);
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s limit. The condition is checked before each idle, so one that already holds
        // returns without running the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idle runs what is queued on the main looper now. The short sleep gives network
            // threads time to post their answers before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-arms its listener there). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
