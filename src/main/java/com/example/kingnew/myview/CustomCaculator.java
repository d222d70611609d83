/*
 * Keypad that builds an addition and subtraction expression in a StringBuilder. onClick edits it
 * key by key and reports it through the output callback. OK evaluates it left to right with
 * BigDecimal, replaces the expression with the result and reports both. The startNew flag links
 * the two: after OK or setNumber, a digit or dot starts fresh, while an operator keeps building on
 * the shown value.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.math.BigDecimal;

/**
 * 记账金额计算器：数字、小数点（每个数最多两位小数）、加减、删除与清空。
 * 每次按键回调当前算式，按确定时算出结果并回调。按键的 tag 是按键文字。
 */
public class CustomCaculator extends LinearLayout implements View.OnClickListener {

    public interface OutputCallBack {
        void onOutputChanged(String result);
    }

    public interface OkCallBack {
        void onOkClick(String result);
    }

    private static final String KEY_DELETE = "删除";
    private static final String KEY_CLEAR = "C";
    private static final String KEY_OK = "确定";
    private static final String[][] KEYS = {
            {"1", "2", "3", KEY_DELETE},
            {"4", "5", "6", "+"},
            {"7", "8", "9", "-"},
            {KEY_CLEAR, "0", ".", KEY_OK}};

    private final StringBuilder expression = new StringBuilder();
    // 显示的是结果时，下一个数字或小数点重新开始输入
    private boolean startNew;
    private OutputCallBack outputCallBack;
    private OkCallBack okCallBack;

    public CustomCaculator(Context context) {
        this(context, null);
    }

    public CustomCaculator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each key is 52 dp high and shares its row's width equally through weight 1.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setTag(key);
                button.setOnClickListener(this);
                line.addView(button, new LayoutParams(0, height, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设定当前的数
     *
     * @param notify   是否回调输出
     * @param startNew 下一次输入是否重新开始（否则接着这个数输入）
     */
    public void setNumber(double number, boolean notify, boolean startNew) {
        expression.setLength(0);
        // valueOf goes through the double's string form, so 12.0 becomes "12.0" and stripping
        // turns it into "12", while toPlainString keeps 100 from showing as 1E+2.
        expression.append(BigDecimal.valueOf(number).stripTrailingZeros().toPlainString());
        this.startNew = startNew;
        if (notify) {
            output();
        }
    }

    public void setOutputCallBack(OutputCallBack outputCallBack) {
        this.outputCallBack = outputCallBack;
    }

    public void setOKCallBack(OkCallBack okCallBack) {
        this.okCallBack = okCallBack;
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if (KEY_OK.equals(key)) {
            String result = calculate();
            expression.setLength(0);
            expression.append(result);
            startNew = true;
            output();
            if (okCallBack != null) {
                okCallBack.onOkClick(result);
            }
            return;
        }
        // Only digits and the dot restart input; operators, delete and clear act on the displayed
        // result, so "14.5" followed by "+" gives "14.5+".
        if (startNew && (Character.isDigit(key.charAt(0)) || ".".equals(key))) {
            expression.setLength(0);
        }
        startNew = false;
        String number = currentNumber();
        int length = expression.length();
        if (KEY_CLEAR.equals(key)) {
            expression.setLength(0);
        } else if (KEY_DELETE.equals(key)) {
            if (length > 0) {
                expression.deleteCharAt(length - 1);
            }
        } else if ("+".equals(key) || "-".equals(key)) {
            // An operator on an empty expression starts from zero, giving "0+" or "0-".
            if (length == 0) {
                expression.append('0');
            } else if (number.isEmpty()) {
                // 连按运算符时换成后按的
                expression.deleteCharAt(length - 1);
            }
            expression.append(key);
        } else if (".".equals(key)) {
            // A dot on an empty number becomes "0.", and a second dot in the same number is
            // ignored.
            if (!number.contains(".")) {
                expression.append(number.isEmpty() ? "0." : ".");
            }
        } else if (!number.contains(".") || number.length() - number.indexOf('.') <= 2) {
            // Reached only while the number has at most one decimal place: "3.4" gives 3-1 = 2 and
            // accepts the digit, while "3.45" gives 4-1 = 3 and drops it. A lone "0" is replaced,
            // so "0" then "5" gives "5" rather than "05".
            if ("0".equals(number)) {
                expression.deleteCharAt(length - 1);
            }
            expression.append(key);
        }
        output();
    }

    /** 最后一个运算符之后正在输入的数 */
    private String currentNumber() {
        // The operand starts after the last + or -: for "12+3.5" that is index 3, giving "3.5",
        // and the operand is empty right after an operator.
        int start = Math.max(expression.lastIndexOf("+"), expression.lastIndexOf("-")) + 1;
        return expression.substring(start);
    }

    /** 从左到右算出加减的结果 */
    private String calculate() {
        BigDecimal total = BigDecimal.ZERO;
        char operator = '+';
        int start = 0;
        for (int i = 0; i <= expression.length(); i++) {
            // The extra pass at i == length flushes the last operand. Empty operands are skipped,
            // so a trailing operator is ignored and a leading minus from a negative result applies
            // to the number after it. For example, "12+3.5-1" gives 14.5, "12+" gives 12 and "-3"
            // gives -3.
            if (i == expression.length() || expression.charAt(i) == '+' || expression.charAt(i) == '-') {
                String number = expression.substring(start, i);
                if (!number.isEmpty()) {
                    BigDecimal value = new BigDecimal(number);
                    total = operator == '+' ? total.add(value) : total.subtract(value);
                }
                if (i < expression.length()) {
                    operator = expression.charAt(i);
                    start = i + 1;
                }
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    private void output() {
        if (outputCallBack != null) {
            // An empty expression is shown as "0".
            outputCallBack.onOutputChanged(expression.length() == 0 ? "0" : expression.toString());
        }
    }
}
