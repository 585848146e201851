/*
 * Loads the native love library at most once per process. The flag is set before the attempt, so a
 * failed load is logged once and never retried.
 */
package com.fz.ad.utils;

import android.util.Log;

/**
 * Readies the encryption library (com.agg.common.love.Love) once per process.
 */
public class LoveUtil {

    private static boolean sReady;

    public static synchronized void initSo() {
        if (sReady) {
            return;
        }
        sReady = true;
        try {
            System.loadLibrary("love");
        } catch (UnsatisfiedLinkError e) {
            // The library's Java stand-in needs no native part.
            Log.i("LoveUtil", "no native love library: " + e.getMessage());
        }
    }
}
