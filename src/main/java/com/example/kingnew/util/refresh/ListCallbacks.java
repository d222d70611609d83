/*
 * Callback types for list screens: setData hands a new list to the implementer, and the nested
 * listeners report a position together with its item.
 */
package com.example.kingnew.util.refresh;

import java.util.List;

/**
 * 列表的数据、点击与选中回调
 */
public interface ListCallbacks<T> {

    void setData(List<T> data);

    public interface ItemSelectListener<T> {
        void onItemSelected(int position, T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
