/*
 * Moves the result handling onto the UI thread: run posts a CategoryLoadFinisher built from this
 * object, which carries the activity and the shared error array.
 */
package com.example.kingnew.other.balance;

/**
 * Runs once both category threads have reached the barrier, and hands the results to the UI thread.
 */
class CategoryBarrierAction implements Runnable {

    final BalanceAccountActivity activity;
    /** 0/1: expense and income fetch errors; 2/3: their barrier errors */
    final Exception[] errors;

    CategoryBarrierAction(BalanceAccountActivity activity, Exception[] errors) {
        this.activity = activity;
        this.errors = errors;
    }

    public void run() {
        activity.runOnUiThread(new CategoryLoadFinisher(this));
    }
}
