/*
 * Text helpers: a money input filter, whole-text styling into a SpannableString, two-decimal money
 * formatting, and small string checks. The amount helpers build on each other: parseAmount turns
 * text into a double, formatAmount rounds it to two places, and amountEquals compares the two
 * formatted strings.
 */
package com.example.kingnew.utils.text;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.example.kingnew.DaggerApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 文字样式与金额格式
 */
public class SpanUtils {

    /**
     * Matches one character in the common CJK ideograph range.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * Digits, then optionally a dot and up to two more digits. Empty text and a lone dot both
     * match, so clearing the field or starting with "." is allowed.
     */
    private static final Pattern AMOUNT_INPUT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    /**
     * 金额输入：只允许数字和最多两位小数
     */
    public static final InputFilter AMOUNT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit: the unchanged prefix, the inserted
            // text, then the unchanged suffix.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            // Returning null keeps the edit and "" drops it. For example, with "12.3", typing 4
            // gives "12.34" and is kept; typing 5 next gives "12.345" and is dropped.
            return AMOUNT_INPUT.matcher(result).matches() ? null : "";
        }
    };

    /**
     * 给整段文字设置颜色、背景色、粗体与字号（字号 0 表示不变）
     */
    public static SpannableString buildSpan(String text, boolean bold, int colorRes, int backgroundRes, int textSizeSp) {
        SpannableString span = new SpannableString(text);
        int length = span.length();
        // colorRes and backgroundRes are color resource ids read through the application context.
        // Both spans always cover the whole text.
        span.setSpan(new ForegroundColorSpan(DaggerApplication.getAppContext().getColor(colorRes)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new BackgroundColorSpan(DaggerApplication.getAppContext().getColor(backgroundRes)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSizeSp > 0) {
            // The true flag makes AbsoluteSizeSpan take the size in dip rather than in pixels.
            span.setSpan(new AbsoluteSizeSpan(textSizeSp, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString buildColoredSpan(String text, boolean bold, int colorRes, int backgroundRes, int textSizeSp) {
        return buildSpan(text, bold, colorRes, backgroundRes, textSizeSp);
    }

    public static SpannableString createSpan(String text, boolean bold, int colorRes, int backgroundRes, int textSizeSp) {
        return buildSpan(text, bold, colorRes, backgroundRes, textSizeSp);
    }

    /**
     * 金额保留两位小数，如 12.5 -> "12.50"
     */
    public static String formatAmount(double amount) {
        // new BigDecimal(double) keeps the double's exact binary value, and HALF_UP rounds that
        // value; for example, 0.125 is exact and gives "0.13".
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 输入框中的金额文字转为数值；空或无法识别为 0
     */
    public static double parseAmount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            // Null, blank and non-numeric text all end here, because the catch takes every
            // exception.
            return 0;
        }
    }

    public static String formatAmountText(String text) {
        return formatAmount(parseAmount(text));
    }

    /**
     * 两个金额文字按两位小数比较是否相等
     */
    public static boolean amountEquals(String first, String second) {
        // Compares after rounding to two places, so "12.5" equals "12.50", and unreadable text
        // equals "0".
        return formatAmountText(first).equals(formatAmountText(second));
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object value) {
        // Any object whose toString is empty counts as empty.
        return value == null || value.toString().length() == 0;
    }

    public static boolean containsChinese(String text) {
        return CHINESE.matcher(text).find();
    }

    /**
     * 银行账号每四位空一格
     */
    public static String formatAccountNo(String accountNo) {
        // Strips all whitespace, then adds a space after every group of four that still has a
        // character after it. So "12345678901" gives "1234 5678 901", with no trailing space.
        return accountNo == null ? "" : accountNo.replaceAll("\\s", "").replaceAll("(.{4})(?=.)", "$1 ");
    }
}
