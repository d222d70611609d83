/*
 * Runs the login screen under Robolectric with the app's base URL taken from the backend system
 * property. It then walks the resulting view tree and writes every visible non-empty text to
 * standard output.
 */
package com.example.kingnew;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.http.NetConfig;
import com.example.kingnew.user.aboutuser.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: points it at the backend stand-in (-Dbackend, default
 * http://127.0.0.1:8080), launches the first screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Set before the activity is built, so anything the screen requests during setup already
        // uses this base URL.
        NetConfig.setBaseUrl(System.getProperty("backend", "http://127.0.0.1:8080"));
        Activity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        print(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped along with all its children. Buttons
     * and edit fields print too, since they extend TextView. Children are visited in index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
