/*
 * Exercises two verification widgets without a backend. The puzzle dialog is shown over a
 * MainActivity and driven with synthetic drags. A drop away from the hole shows a failure hint and
 * never calls back. A drop at holeX shows success and, after a one-second delay, runs the callback
 * and dismisses. The CaptchaView test checks the text's alphabet and length and that drawing
 * completes.
 */
package com.example.kingnew.user.aboutuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PuzzleAndCaptchaTest {

    /**
     * All three events share y 10 and time zero; only x moves, so the piece is displaced by toX
     * minus fromX.
     */
    private static void drag(View piece, float fromX, float toX) {
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void puzzleSucceedsOnlyWhenThePieceIsDroppedOnTheHole() {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicBoolean verified = new AtomicBoolean();
        PuzzleVerificationDialog dialog = new PuzzleVerificationDialog(host, () -> verified.set(true));
        dialog.show();
        // Idles the main looper so the dialog's layout has run before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View piece = dialog.findViewById(R.id.puzzlePiece);
        TextView hint = dialog.findViewById(R.id.hintText);
        // The piece starts level with the hole, so only horizontal placement decides the outcome.
        assertEquals(dialog.holeY, piece.getY(), 0.5);

        drag(piece, 100, 130);
        assertEquals(" 验证失败，请重试", hint.getText().toString());
        // The one-second idle lets any delayed callback fire, proving a miss never reports
        // success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(verified.get());

        // Moves by holeX minus the piece's current x, so it lands on holeX wherever the miss left
        // it; for example, a piece at 20 and a hole at 150 gives toX 230.
        drag(piece, 100, 100 + dialog.holeX - piece.getX());
        assertEquals(" 验证成功!", hint.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(verified.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void captchaViewMakesTextOfTheGivenLengthAndDraws() {
        CaptchaView view = new CaptchaView(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Default length four, drawn from capital letters and digits without I, O, 0 and 1.
        assertTrue(view.getCaptchaText().matches("[A-HJ-NP-Z2-9]{4}"));
        view.setCaptchaLength(6);
        assertEquals(6, view.getCaptchaText().length());
        view.layout(0, 0, 200, 80);
        // No assertion follows; drawing only has to complete without throwing.
        view.draw(new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)));
    }
}
