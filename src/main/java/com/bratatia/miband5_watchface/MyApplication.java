package com.bratatia.miband5_watchface;

import android.app.Application;

/**
 * The application named in the manifest. getInstance gives its context to helpers that have none.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
