package com.example.kingnew.util.timearea;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式
 */
public class TimeAreaUtils {

    /** 开单日期，如 2024-05-01 */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
