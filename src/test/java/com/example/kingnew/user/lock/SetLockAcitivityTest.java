/*
 * Drives the gesture-lock screen in its set, modify, verify and reset modes, chosen by the
 * locktype extra, by dispatching touches over a three-by-three point grid. Each mode reports
 * through the tip text and toasts. On success it returns a RESULT_OK intent with the pattern and
 * mode, and stores the pattern in the company SharedPreferences under KEY_GESTURE_PASSWORD. Modify
 * and verify compare against a pattern a test writes there first. MainActivity is checked for
 * opening the screen in modify mode, and in reset mode only when started with isForgetGestureLock.
 */
package com.example.kingnew.user.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetLockAcitivityTest {

    private static SharedPreferences prefs() {
        // The file that assertResult reads and the modify and verify tests seed before starting.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
    }

    private static SetLockAcitivity start(int type) {
        // An explicit intent, so the built activity receives locktype as if launched normally.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLockAcitivity.class).putExtra("locktype", type);
        return Robolectric.buildActivity(SetLockAcitivity.class, intent).setup().get();
    }

    /** 手指依次按到各点（"0".."8"）的中心：按下、逐点移动、抬起 */
    private static void draw(Activity activity, String points) {
        View view = activity.findViewById(R.id.lockview);
        // One third of the view's width; both the x and y centers are derived from it.
        float cell = view.getWidth() / 3f;
        for (int k = 0; k < points.length(); k++) {
            // Index i sits at column i % 3 and row i / 3. For example, '5' gives column 2 and row
            // 1, so the touch lands 2.5 cells right and 1.5 cells down.
            int i = points.charAt(k) - '0';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times rise with k, keeping the moves in order.
            view.dispatchTouchEvent(MotionEvent.obtain(0, k, action, (i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, points.length(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.locktext)).getText().toString();
    }

    /** 图案左上点中心的颜色 */
    private static int firstPointColor(Activity activity) {
        View view = activity.findViewById(R.id.lockview);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A sixth of width and height is the center of the top-left point; for example, a
        // 600-pixel view is sampled at 100, 100.
        return bitmap.getPixel(view.getWidth() / 6, view.getHeight() / 6);
    }

    private static void assertResult(Activity activity, String pattern, int type) {
        // Success means finishing with RESULT_OK. The result intent holds the pattern under
        // passwdrdstr and the mode under type, and the preferences hold the same pattern.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(pattern, shadowOf(activity).getResultIntent().getStringExtra("passwdrdstr"));
        assertEquals(type, shadowOf(activity).getResultIntent().getIntExtra("type", 0));
        assertEquals(pattern, prefs().getString(UserSession.KEY_GESTURE_PASSWORD, null));
    }

    @Test
    public void setDrawsTwiceAndStores() {
        SetLockAcitivity a = start(GestureLockFragment.LOCK_SET);
        draw(a, "012");
        // Three points are too few, so the screen stays on its first drawing.
        assertEquals("图案至少连接4个点，请重新绘制", tip(a));

        draw(a, "0148");
        assertEquals("请再次确认屏幕解锁手势图案", tip(a));
        // The reset button appears once a first pattern awaits confirmation.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_reset).getVisibility());

        // 与首次不同：抖动、红色，1 秒后清除
        draw(a, "0367");
        assertEquals("和首次手势图案不同，请再次确认", tip(a));
        assertNotNull(a.findViewById(R.id.locktext).getAnimation());
        assertEquals(0xFFE8412C, firstPointColor(a));
        // After a one-second idle the points return to their normal color, and the screen still
        // awaits confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0xFFCCCCCC, firstPointColor(a));
        assertFalse(a.isFinishing());

        // 重新设置回到首次绘制；跳过的中间点一并连上：0→2→8→6 即 0125876
        a.findViewById(R.id.btn_reset).performClick();
        assertEquals("请设置屏幕解锁手势图案", tip(a));
        draw(a, "0286");
        // The saved and returned pattern is the expanded string, not the four points drawn.
        draw(a, "0125876");
        assertEquals("屏幕锁已开启", ShadowToast.getTextOfLatestToast());
        assertResult(a, "0125876", GestureLockFragment.LOCK_SET);
    }

    @Test
    public void modifyFromTheHomeChecksStoredPatternFirst() {
        // commit writes synchronously, so the stored pattern exists before MainActivity opens the
        // screen.
        prefs().edit().putString(UserSession.KEY_GESTURE_PASSWORD, "0148").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openModifyLock starts the lock screen; building it from that intent keeps whatever mode
        // MainActivity chose, which the tip shows as modify.
        main.openModifyLock(null);
        Activity a = Robolectric.buildActivity(SetLockAcitivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("请绘制原屏幕解锁手势图案", tip(a));
        draw(a, "0147");
        // A pattern differing from the stored one only in its last point is refused, and the
        // screen stays on the check.
        assertEquals("手势密码错误", tip(a));

        draw(a, "0148");
        // Only after the stored pattern matches does setting and confirming the new one begin.
        assertEquals("请设置新屏幕解锁手势图案", tip(a));
        draw(a, "3457");
        assertEquals("请再次确认新的屏幕解锁手势图案", tip(a));
        draw(a, "3457");
        assertEquals("屏幕锁已修改", ShadowToast.getTextOfLatestToast());
        assertResult(a, "3457", GestureLockFragment.LOCK_MODIFY);
    }

    @Test
    public void verifyOpensMainOnlyForStoredPattern() {
        prefs().edit().putString(UserSession.KEY_GESTURE_PASSWORD, "0148").commit();
        SetLockAcitivity a = start(GestureLockFragment.LOCK_VERIFY);
        // In verify mode back does not close the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // A prefix of the stored pattern and a pattern differing in its last point are both
        // refused, and nothing is launched.
        draw(a, "014");
        assertEquals("手势密码错误", tip(a));
        draw(a, "0145");
        assertEquals("手势密码错误", tip(a));
        assertNull(shadowOf(a).getNextStartedActivity());

        draw(a, "0148");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertResult(a, "0148", GestureLockFragment.LOCK_VERIFY);
    }

    @Test
    public void forgotLeadsThroughLoginToReset() {
        SetLockAcitivity lock = start(GestureLockFragment.LOCK_VERIFY);
        lock.findViewById(R.id.tv_forgotPassword).performClick();
        Intent login = shadowOf(lock).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isForgetGestureLock", false));

        // 登录后主页带着 isForgetGestureLock 打开：进入重置
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isForgetGestureLock", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent reset = shadowOf(main).getNextStartedActivity();
        // A MainActivity opened with isForgetGestureLock starts the lock screen in reset mode; a
        // plain MainActivity starts nothing.
        assertEquals(GestureLockFragment.LOCK_RESET, reset.getIntExtra("locktype", 0));
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

        SetLockAcitivity a = Robolectric.buildActivity(SetLockAcitivity.class, reset).setup().get();
        assertEquals("请设置屏幕解锁手势图案", tip(a));
        // Going from 6 to 8 passes through 7, so "2468" is recorded as "24678", which the second
        // drawing matches as confirmation.
        draw(a, "2468");
        draw(a, "24678");
        assertEquals("手势密码重置成功", ShadowToast.getTextOfLatestToast());
        assertResult(a, "24678", GestureLockFragment.LOCK_RESET);
    }
}
