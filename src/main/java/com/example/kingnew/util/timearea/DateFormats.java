package com.example.kingnew.util.timearea;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期显示格式
 */
public class DateFormats {

    /** 年-月-日，可直接格式化毫秒时间 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
