/*
 * Application that publishes itself as a static global context. Lifecycle callbacks keep a list of
 * every activity that has been created and not yet destroyed, so exitApp can finish them all at
 * once.
 */
package com.example.kingnew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局上下文并记录打开的界面，以便一次全部退出。
 */
public class DaggerApplication extends Application {

    /**
     * Set in onCreate; getInstance and getAppContext return null until the application's onCreate
     * has run.
     */
    private static DaggerApplication instance;

    /**
     * Open screens in creation order, kept only by the callbacks registered below.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static DaggerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 关闭所有界面，退出程序
     */
    public void exitApp() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
