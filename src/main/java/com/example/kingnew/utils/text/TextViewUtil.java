/*
 * Puts text into an edit field and moves the cursor to its end, so typing continues after it.
 */
package com.example.kingnew.utils.text;

import android.widget.EditText;

/**
 * 文本框相关
 */
public class TextViewUtil {

    /**
     * 填入文字，光标移到文字后面
     */
    public static void setTextAndSelection(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
