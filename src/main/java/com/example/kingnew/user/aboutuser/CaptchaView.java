/*
 * Draws a random text captcha: a light gray background, colored lines, rotated characters and dot
 * noise. Each constructor sets up the shared Paint and generates the first text. refreshCaptcha
 * replaces the text and requests a redraw, and getCaptchaText returns the text currently shown so
 * callers can compare user input against it. onDraw paints the background, lines, text and then
 * dots, so the dots lie over the characters. One Paint serves every step, so each step sets the
 * color, size or style it needs before drawing.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CaptchaView extends View {
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Shared by text generation and every drawing step, so each redraw picks new lines, colors and
     * rotations even when the text is unchanged.
     */
    private Random random = new Random();
    private String captchaText = "";
    /**
     * Number of characters refreshCaptcha generates; drawCaptchaText also uses it to space the
     * characters.
     */
    private int captchaLength = 4;

    // 可用字符集（排除易混淆字符）
    private char[] CHARS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
            'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z', '2', '3', '4', '5', '6', '7',
            '8', '9'
    };

    public CaptchaView(Context context) {
        super(context);
        initPaint();
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Runs from every constructor, so the view holds a text before its first draw. The 40px size
     * is replaced for each character in drawCaptchaText.
     */
    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(40);
        paint.setStrokeWidth(2);
        refreshCaptcha();
    }

    /**
     * Picks captchaLength characters, each uniformly from the 32 in CHARS, so the default 4 gives
     * 32^4 = 1,048,576 possible texts. invalidate makes the view redraw with the new text.
     */
    public void refreshCaptcha() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < captchaLength; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        captchaText = sb.toString();
        invalidate();
    }

    public String getCaptchaText() {
        return captchaText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景
        canvas.drawColor(Color.parseColor("#F5F5F5"));

        // 绘制干扰线
        drawInterferenceLines(canvas);

        // 绘制验证码文字
        drawCaptchaText(canvas);

        // 绘制干扰点
        drawNoise(canvas);
    }

    /**
     * Draws five straight segments between random points inside the view, each in its own color,
     * using the stroke style set in initPaint.
     */
    private void drawInterferenceLines(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            paint.setColor(getRandomColor());
            path.reset();
            path.moveTo(random.nextInt(getWidth()), random.nextInt(getHeight()));
            path.lineTo(random.nextInt(getWidth()), random.nextInt(getHeight()));
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Starts at x 20 with a baseline 15px below the vertical middle, then steps x by
     * width/(captchaLength+1). For a 300px view with 4 characters the step is 60, giving x 20, 80,
     * 140, 200. Each character gets a size of 30–49 and a rotation of −15 to 14 degrees around its
     * own origin. save and restore keep one rotation from carrying into the next character.
     */
    private void drawCaptchaText(Canvas canvas) {
        int x = 20;
        int y = getHeight()/2 + 15;
        for (int i = 0; i < captchaText.length(); i++) {
            paint.setColor(getRandomColor());
            paint.setTextSize(30 + random.nextInt(20));
            canvas.save();
            canvas.rotate(random.nextInt(30) - 15, x, y);
            canvas.drawText(String.valueOf(captchaText.charAt(i)), x, y, paint);
            canvas.restore();
            x += getWidth() / (captchaLength + 1);
        }
    }

    /**
     * Scatters 100 dots of radius 1. The style switches to FILL for them and back to STROKE
     * afterwards, so the next onDraw still draws its lines as strokes.
     */
    private void drawNoise(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 100; i++) {
            paint.setColor(getRandomColor());
            canvas.drawCircle(
                    random.nextInt(getWidth()),
                    random.nextInt(getHeight()),
                    1,
                    paint
            );
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each channel is in 0–199, which keeps every color darker than the near-white background.
     */
    private int getRandomColor() {
        return Color.rgb(
                random.nextInt(200),
                random.nextInt(200),
                random.nextInt(200)
        );
    }

    /**
     * Regenerates the text at once so it matches the new length.
     */
    public void setCaptchaLength(int length) {
        this.captchaLength = length;
        refreshCaptcha();
    }
}
