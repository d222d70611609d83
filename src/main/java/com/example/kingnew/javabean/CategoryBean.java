/*
 * Read-only accounting category whose imageId BalanceAccountTypeAdapter.getIconRes turns into an
 * icon by cycling through six drawables.
 */
package com.example.kingnew.javabean;

/**
 * 记账类别（收入或支出）
 */
public class CategoryBean {

    private long accountingCategoryId;
    private String categoryName;
    private int imageId;

    public long getAccountingCategoryId() {
        return accountingCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getImageId() {
        return imageId;
    }
}
