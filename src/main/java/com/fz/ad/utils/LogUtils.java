package com.fz.ad.utils;

import android.util.Log;

import d.k.a.a;
import d.k.a.j_2;
import d.k.a.l;

import java.util.List;
import java.util.Map;

/**
 * Most methods log only when DEBUG_ENABLE or LOG_STATUS is true. Both start false, so output stays
 * off until enabled.
 */
public class LogUtils {

    private static final String TAG = "orbitlog";

    private static final String RECEIVER_LOG_STATUS = "receiver_log_status";

    private static boolean DEBUG_ENABLE = false;
    private static boolean LOG_STATUS = false;

    public static boolean getLogStatus() {
        return LOG_STATUS;
    }

    public static void setDebugEnable(boolean enable) {
        DEBUG_ENABLE = enable;
    }

    public static boolean isDebugEnable() {
        return DEBUG_ENABLE;
    }

    /**
     * log_e and log_d always write, bypassing both flags.
     */
    public static void log_e(String key, String value) {
        Log.e(key, value);
    }

    public static void log_d(String key, String value) {
        Log.d(key, value);
    }

    public static void d(String tag, String msg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Also sets DEBUG_ENABLE, so the logger config and the flag checks below stay in step. With
     * both flags false, the logger gets the second settings set.
     */
    public static void logInit(boolean enable) {
        DEBUG_ENABLE = enable;
        l config =
                enable ? l.j().e(true)
                        .c(2)
                        .d(0)
                        .f("Tamsen")
                        .a()
                : getLogStatus() ? l.j().e(true).c(2).d(0).f("Tamsen").a() : l.j()
                .e(false)
                .c(3)
                .d(5)
                .f("Tamsen")
                .a();
        j_2.a(new a(config));
    }

    public static void logd(String msg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.c(msg);
        }
    }

    public static void loge(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.e(msg, args);
        }
    }

    public static void loge(Throwable e, String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.f(e, msg, args);
        }
    }

    public static void logd(String msg, String arg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.d(msg, arg);
        }
    }

    public static void logi(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.g(msg, args);
        }
    }

    /**
     * Logs only when DEBUG_ENABLE is true; LOG_STATUS alone is not enough.
     */
    public static void logw(String msg, Object... args) {
        if (DEBUG_ENABLE) {
            j_2.l(msg, args);
        }
    }

    public static void logv(String msg, Object... args) {
        if (DEBUG_ENABLE) {
            j_2.l(msg, args);
        }
    }

    public static void logwtf(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            j_2.n(msg, args);
        }
    }

    /**
     * JSON, XML, map and list output also need DEBUG_ENABLE; LOG_STATUS alone does not turn them
     * on.
     */
    public static void logjson(String msg) {
        if (DEBUG_ENABLE) {
            j_2.h(msg);
        }
    }

    public static void logxml(String msg) {
        if (DEBUG_ENABLE) {
            j_2.o(msg);
        }
    }

    public static void logMap(Map map) {
        if (DEBUG_ENABLE) {
            j_2.c(map);
        }
    }

    public static void logList(List list) {
        if (DEBUG_ENABLE) {
            j_2.c(list);
        }
    }

    /**
     * Goes through e(), so ad logs appear only when one of the flags is on.
     */
    public static void logAd(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
