/*
 * Pattern input over a 3x3 grid sized by the view's shorter side. Touch events add cells to
 * points, onDraw paints the chosen path, and lifting the finger submits it to the listener. Cells
 * are numbered row by row, so index = row * 3 + column. reset clears points and error state and
 * runs on every new touch, while showErrorState only recolors the current path until then.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.kingnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案：手指依次连过的点记为 "0".."8" 组成的字符串，抬起时提交；
 * 少于 4 个点时提交空字符串，此时不回调 onPatternComplete
 */
public class LockPatternView extends View {

    public interface PatternChangeListener {
        void onPatternStart();

        void onPatternComplete();

        void onPatternSubmitted(String password);

        void onPatternEnabledChanged(boolean patternEnabled);
    }

    private static final int MIN_POINTS = 4;
    private final List<Integer> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternChangeListener listener;
    private boolean errorState;
    private boolean drawing;
    private float fingerX, fingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatterChangeListener(PatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 清除图案与错误状态
     */
    public void reset() {
        points.clear();
        errorState = false;
        drawing = false;
        invalidate();
    }

    /**
     * 以错误颜色显示当前图案
     */
    public void showErrorState() {
        errorState = true;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (listener != null) listener.onPatternEnabledChanged(enabled);
    }

    private float cell() {
        // Uses the shorter side so the grid stays square, anchored at the top-left, with any extra
        // space to the right or below.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        return (i % 3 + 0.5f) * cell();
    }

    private float centerY(int i) {
        return (i / 3 + 0.5f) * cell();
    }

    /**
     * 手指经过某点的圆内时连上该点；跳过的中间点一并连上
     */
    private void addPoint(float x, float y) {
        float cell = cell();
        // Ignores touches before layout, when the cell size is 0, and touches outside the grid
        // square.
        if (cell <= 0 || x < 0 || y < 0 || x >= cell * 3 || y >= cell * 3) return;
        int i = (int) (y / cell) * 3 + (int) (x / cell);
        // A cell joins only when the finger is within 0.35 of a cell from its center, so brushing
        // a cell's edge does not select it, and cells already used are skipped.
        if (points.contains(i) || Math.hypot(x - centerX(i), y - centerY(i)) > cell * 0.35f) return;
        if (!points.isEmpty()) {
            int last = points.get(points.size() - 1);
            int middle = (last + i) / 2;
            // A middle cell exists only when both the row sum and the column sum are even: 0 to 8
            // adds 4, 0 to 2 adds 1, 3 to 5 adds 4, and 0 to 1 adds nothing.
            if ((last % 3 + i % 3) % 2 == 0 && (last / 3 + i / 3) % 2 == 0 && !points.contains(middle)) {
                points.add(middle);
            }
        }
        points.add(i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                drawing = true;
                if (listener != null) listener.onPatternStart();
                addPoint(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical samples between move events are replayed so a fast swipe still picks
                // up each cell it crossed.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                addPoint(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // With fewer than four cells the submitted string stays empty; a path of 0, 4, 8,
                // 5 submits "0485".
                boolean complete = points.size() >= MIN_POINTS;
                StringBuilder password = new StringBuilder();
                if (complete) {
                    for (int i : points) password.append(i);
                }
                // 先提交图案，再通知完成：页面在提交时可能已切换模式或清除图案
                if (listener != null) {
                    listener.onPatternSubmitted(password.toString());
                    if (complete) listener.onPatternComplete();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        invalidate();
        // Consumes every event while enabled so that later MOVE and UP events keep arriving at
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // The same color serves for the lines, the trailing segment and the selected dots.
        int lit = getResources().getColor(errorState ? R.color.common_red_color : R.color.lock_point_selected);
        paint.setStrokeWidth(cell / 20);
        paint.setColor(lit);
        for (int k = 1; k < points.size(); k++) {
            int a = points.get(k - 1), b = points.get(k);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        // While drawing, a segment follows the finger from the last selected cell.
        if (drawing && !points.isEmpty()) {
            int last = points.get(points.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(points.contains(i) ? lit : getResources().getColor(R.color.lock_point_normal));
            // Dot radius is 0.15 of a cell, and the dots are drawn after the lines so they sit on
            // top.
            canvas.drawCircle(centerX(i), centerY(i), cell * 0.15f, paint);
        }
    }
}
