/*
 * Attach to a RecyclerView and override onScrolled(View); it is a separate method from
 * RecyclerView's own onScrolled(RecyclerView, int, int).
 */
package com.example.kingnew.util.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表停在底部时回调 onScrolled(View)，由子类加载更多
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Fires each time scrolling settles with no room left downward, so it fires again after
        // every fling that ends at the bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onScrolled(recyclerView);
        }
    }

    /**
     * 已滚动到底部
     */
    public void onScrolled(View v) {
    }
}
