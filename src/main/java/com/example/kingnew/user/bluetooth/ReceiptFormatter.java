/*
 * Builds receipt text into the caller's StringBuffer, one call per printed line. Titles are
 * centred by counting display columns, plain and blank lines end with '\n', and a trailing ESC/POS
 * feed command closes the job. Every method only appends, so the order of calls is the printed
 * order.
 */
package com.example.kingnew.user.bluetooth;

/**
 * 小票排版：按 58mm 纸每行 32 个半角字符（汉字占两个）排标题、正文行、空行与走纸
 */
public class ReceiptFormatter {

    private static final int LINE_WIDTH = 32;
    /** ESC d n：打印并走纸 n 行 */
    private static final String FEED = "\u001Bd";

    /**
     * 标题居中；withDivider 为 true 时两侧用 - 补满一行
     */
    public void addTitle(String title, boolean withDivider, StringBuffer buffer) {
        center(title, LINE_WIDTH, withDivider, buffer);
    }

    /**
     * 倍宽字体的标题，一行只能放下一半字符
     */
    public void addLargeTitle(String title, boolean withDivider, StringBuffer buffer) {
        center(title, LINE_WIDTH / 2, withDivider, buffer);
    }

    public void addLine(String text, StringBuffer buffer) {
        buffer.append(text).append('\n');
    }

    public void addBlankLines(int count, StringBuffer buffer) {
        for (int i = 0; i < count; i++) {
            buffer.append('\n');
        }
    }

    /**
     * 打印完后走纸，把小票送出切刀口
     */
    public void addFeedLines(int count, StringBuffer buffer) {
        // The count is sent as one char after ESC d, so it becomes the printer's n byte; for
        // example, 3 feeds three lines.
        buffer.append(FEED).append((char) count);
    }

    private void center(String title, int width, boolean withDivider, StringBuffer buffer) {
        // Free columns are clamped to 0, so an over-long title prints with no fill. For example,
        // width 32 and a title of width 5 leave 27 columns, split 13 on the left and 14 on the
        // right.
        int space = Math.max(0, width - displayWidth(title));
        char fill = withDivider ? '-' : ' ';
        repeat(fill, space / 2, buffer);
        buffer.append(title);
        // Without a divider the right side gets no padding, and the line ends right after the
        // title.
        if (withDivider) {
            repeat(fill, space - space / 2, buffer);
        }
        buffer.append('\n');
    }

    private static void repeat(char c, int count, StringBuffer buffer) {
        for (int i = 0; i < count; i++) {
            buffer.append(c);
        }
    }

    /** 汉字等全角字符占两列 */
    private static int displayWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0xFF counts as two columns, so "合计12" measures 2+2+1+1 = 6.
            width += text.charAt(i) > 0xFF ? 2 : 1;
        }
        return width;
    }
}
