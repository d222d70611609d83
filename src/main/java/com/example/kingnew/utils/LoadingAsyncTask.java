/*
 * Base for background tasks started from a screen; it keeps that Context for subclasses.
 * Parameters, progress and result are all plain Object.
 */
package com.example.kingnew.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 界面发起的后台任务
 */
public abstract class LoadingAsyncTask extends AsyncTask<Object, Object, Object> {

    protected final Context context;

    public LoadingAsyncTask(Context context) {
        this.context = context;
    }
}
