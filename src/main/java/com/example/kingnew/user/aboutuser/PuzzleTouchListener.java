/*
 * Drags the puzzle piece horizontally and judges where it is dropped against the dialog's hole. It
 * reads holeX, holeY, tolerance, hintView and listener directly from the dialog. It shares a
 * one-element width array that the dialog fills once its container has been measured.
 */
package com.example.kingnew.user.aboutuser;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class PuzzleTouchListener implements View.OnTouchListener {
    private float offsetX;
    final int[] containerWidth;
    final PuzzleVerificationDialog dialog;
    PuzzleTouchListener(PuzzleVerificationDialog dialog, int[] containerWidth) {
        this.dialog = dialog;
        this.containerWidth = containerWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gap between the piece's left edge and the finger, so the piece
                // follows the finger instead of snapping its left edge under it.
                offsetX = v.getX() - event.getRawX();
                return true;

            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX() + offsetX;
                // A move that would go below 0 or past the container width minus the piece width
                // is ignored, and the piece stays where it last was.
                if (newX >= 0 && newX <= containerWidth[0] - v.getWidth()) {
                    v.setX(newX);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // Both axes must be strictly within tolerance: with tolerance 20 and holeX 420, a
                // drop at x 401–439 passes. On success the callback and dismiss wait 500 ms so the
                // hint can be seen. On a miss the piece slides back to x 50, its start position.
                if (Math.abs(v.getX() - dialog.holeX) < dialog.tolerance &&
                        Math.abs(v.getY() - dialog.holeY) < dialog.tolerance) {
                    dialog.hintView.setText(" 验证成功!");
                    dialog.hintView.setTextColor(Color.GREEN);
                    v.postDelayed(() -> {
                        if (dialog.listener != null) dialog.listener.onSuccess();
                        dialog.dismiss();
                    }, 500);
                } else {
                    v.animate().x(50).setDuration(300).start();
                    dialog.hintView.setText(" 验证失败，请重试");
                    dialog.hintView.setTextColor(Color.RED);
                }
                return true;
        }
        return false;
    }
}
