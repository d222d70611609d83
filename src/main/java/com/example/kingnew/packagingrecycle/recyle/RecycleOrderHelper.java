/*
 * Holds a static flag shared by all callers; refresh() only sets it, and nothing in this class
 * ever clears it.
 */
package com.example.kingnew.packagingrecycle.recyle;

/**
 * 回收/处置订单列表的刷新标记：令牌更新后，订单列表要重新加载
 */
public class RecycleOrderHelper {

    /** 订单列表需要重新加载 */
    public static boolean needRefresh;

    /**
     * 标记订单列表需要重新加载
     */
    public static void refresh() {
        needRefresh = true;
    }
}
