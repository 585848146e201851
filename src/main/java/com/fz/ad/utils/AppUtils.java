/*
 * Static holder of the application context. getAppContext returns null until init runs, and init
 * stores the application context rather than the one passed in.
 */
package com.fz.ad.utils;

import android.content.Context;

/**
 * Holds the application context, set once at the app's start.
 */
public class AppUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
