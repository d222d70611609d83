/*
 * Finishes a two-thread category load on the activity held by the barrier action: it hides the
 * loading state, shows the error toasts, fills both adapters and sets the default category.
 */
package com.example.kingnew.other.balance;

import com.example.kingnew.utils.ToastUtils;

class CategoryLoadFinisher implements Runnable {

    final CategoryBarrierAction barrierAction;

    CategoryLoadFinisher(CategoryBarrierAction barrierAction) {
        this.barrierAction = barrierAction;
    }

    public void run() {
        barrierAction.activity.hideLoading();

        // At most one request-failure toast is shown, with the income failure (slot 1) taking
        // precedence over the expense failure (slot 0).
        if (barrierAction.errors[1] != null) {
            ToastUtils.showToast(barrierAction.activity.mContext, ToastUtils.getErrorMessage(barrierAction.errors[1].getMessage(), barrierAction.activity.mContext, "获取收入分类失败"));
        } else if (barrierAction.errors[0] != null) {
            ToastUtils.showToast(barrierAction.activity.mContext, ToastUtils.getErrorMessage(barrierAction.errors[0].getMessage(), barrierAction.activity.mContext, "获取支出分类失败"));
        }

        // Barrier failures are reported separately: slot 3 is the income thread and slot 2 the
        // expense thread.
        if (barrierAction.errors[3] != null) {
            ToastUtils.showToast(barrierAction.activity.mContext, ToastUtils.getErrorMessage(barrierAction.errors[3].getMessage(), barrierAction.activity.mContext, "获取收入分类失败"));
        }
        if (barrierAction.errors[2] != null) {
            ToastUtils.showToast(barrierAction.activity.mContext, ToastUtils.getErrorMessage(barrierAction.errors[2].getMessage(), barrierAction.activity.mContext, "获取支出分类失败"));
        }

        // Both adapters are refilled even after a failure; a failed type keeps its previous list,
        // which starts as an empty list.
        barrierAction.activity.incomeAdapter.setData(barrierAction.activity.incomeCategories);
        barrierAction.activity.expenseAdapter.setData(barrierAction.activity.expenseCategories);

        // The default is chosen for the type that is current now, then pushed to the header icon
        // and name.
        barrierAction.activity.selectedCategory = barrierAction.activity.findDefaultCategory(barrierAction.activity.isIn);
        barrierAction.activity.categorySelectListener.onItemSelected(0, barrierAction.activity.selectedCategory);
    }
}
