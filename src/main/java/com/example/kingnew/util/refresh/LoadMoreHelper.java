/*
 * Holds the footer states of a paged list and maps each state to its footer string resource.
 */
package com.example.kingnew.util.refresh;

import android.content.Context;

import com.example.kingnew.R;

/**
 * 列表底部的加载状态
 */
public class LoadMoreHelper {

    public enum LoadState {
        // 可以加载更多
        Normal,
        // 正在加载
        Loading,
        // 已全部加载
        TheEnd
    }

    /**
     * 状态对应的底部文字
     */
    public static String getStateText(Context context, LoadState state) {
        // Normal, and any state not listed here, falls through to the default text.
        switch (state) {
            case Loading:
                return context.getString(R.string.load_more_loading);
            case TheEnd:
                return context.getString(R.string.load_more_end);
            default:
                return context.getString(R.string.load_more_normal);
        }
    }
}
