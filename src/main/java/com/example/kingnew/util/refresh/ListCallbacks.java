package com.example.kingnew.util.refresh;

/**
 * 列表的点击与选中回调
 */
public class ListCallbacks {

    public interface ItemSelectListener<T> {
        void onItemSelected(int position, T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
