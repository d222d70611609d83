/*
 * One reported stock movement in a list, Serializable so it can travel in an Intent or Bundle
 * together with its local selection flag.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * 上报数据中的一条（一次入库或出库）
 */
public class ReportDataBean implements Serializable {

    private long dataId;
    // 数据类型：1 入库，2 出库
    private int dataType;
    private String itemName;
    private String date;
    // 是否勾选（本地状态）
    private boolean selected;

    public long getDataId() {
        return dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
