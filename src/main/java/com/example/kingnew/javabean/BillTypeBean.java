/*
 * Pairs a bill type label with a selection flag, which BillTypeAdapter rewrites so that only the
 * tapped option stays selected.
 */
package com.example.kingnew.javabean;

/**
 * 记账类型选项：类型名称与是否选中
 */
public class BillTypeBean {

    private String type;
    private boolean selected;

    public BillTypeBean(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
