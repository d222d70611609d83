/*
 * Draws a 3×3 dot grid and colours each dot by whether its digit occurs in the stored pattern;
 * setPressPoint swaps the pattern and forces a redraw.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kingnew.R;

/**
 * 手势图案的小预览：点亮图案字符串（"0".."8"）里的点
 */
public class LockPatternViewSimple extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pressPoint = "";

    public LockPatternViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPressPoint(String pattern) {
        pressPoint = pattern;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(getResources().getColor(pressPoint.indexOf('0' + i) >= 0
                    ? R.color.lock_point_selected : R.color.lock_point_normal));
            // Dot i sits in column i % 3 and row i / 3 of square cells sized from the shorter
            // side: i = 5 on a 300×450 view gives cell 100, centre (250, 150) and radius 30.
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell * 0.3f, paint);
        }
    }
}
