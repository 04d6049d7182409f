package com.syviza.app.Core;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that has no screen of its own, such as
 * HomePage.zamanayari.
 */
public class GlobalApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
