/*
 * Gated wrappers around android.util.Log and the orhanobut Logger: most methods print only when
 * DEBUG_ENABLE or LOG_STATUS is true, while logw, logv, logjson, logxml, logMap and logList need
 * DEBUG_ENABLE alone. logInit sets the debug flag and registers a Logger adapter whose format
 * depends on the flags; the Logger-based methods rely on logInit having been called first.
 */
package com.fz.ad.utils;

import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.List;
import java.util.Map;

public class LogUtils {

    private static final String TAG = "orbitlog";

    private static final String RECEIVER_LOG_STATUS = "receiver_log_status";

    /**
     * Set by setDebugEnable or logInit; read on every gated call.
     */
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
     * log_e and log_d print unconditionally, bypassing both flags.
     */
    public static void log_e(String key, String value) {
        Log.e(key, value);
    }

    public static void log_d(String key, String value) {
        Log.d(key, value);
    }

    /**
     * The tag and message go straight to android.util.Log, so Logger's formatting from logInit
     * does not apply here.
     */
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
     * Debug mode, or an active log status, gets thread info with two stack lines from offset 0;
     * otherwise thread info is hidden and three stack lines start five frames deep. Each call adds
     * another adapter to Logger, so calling it twice prints every message twice.
     */
    public static void logInit(boolean enable) {
        DEBUG_ENABLE = enable;
        PrettyFormatStrategy config =
                enable ? PrettyFormatStrategy.newBuilder().showThreadInfo(true)
                        .methodCount(2)
                        .methodOffset(0)
                        .tag("Tamsen")
                        .build()
                : getLogStatus() ? PrettyFormatStrategy.newBuilder().showThreadInfo(true).methodCount(2).methodOffset(0).tag("Tamsen").build() : PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(3)
                .methodOffset(5)
                .tag("Tamsen")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config));
    }

    public static void logd(String msg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.d(msg);
        }
    }

    public static void loge(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.e(msg, args);
        }
    }

    public static void loge(Throwable e, String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.e(e, msg, args);
        }
    }

    public static void logd(String msg, String arg) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.d(msg, arg);
        }
    }

    public static void logi(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.i(msg, args);
        }
    }

    /**
     * Warnings and verbose output need DEBUG_ENABLE; LOG_STATUS alone does not enable them.
     */
    public static void logw(String msg, Object... args) {
        if (DEBUG_ENABLE) {
            Logger.w(msg, args);
        }
    }

    public static void logv(String msg, Object... args) {
        if (DEBUG_ENABLE) {
            Logger.v(msg, args);
        }
    }

    public static void logwtf(String msg, Object... args) {
        if (DEBUG_ENABLE || getLogStatus()) {
            Logger.wtf(msg, args);
        }
    }

    /**
     * JSON, XML, map and list dumps are likewise printed only in debug mode.
     */
    public static void logjson(String msg) {
        if (DEBUG_ENABLE) {
            Logger.json(msg);
        }
    }

    public static void logxml(String msg) {
        if (DEBUG_ENABLE) {
            Logger.xml(msg);
        }
    }

    public static void logMap(Map map) {
        if (DEBUG_ENABLE) {
            Logger.d(map);
        }
    }

    public static void logList(List list) {
        if (DEBUG_ENABLE) {
            Logger.d(list);
        }
    }

    /**
     * Goes through e, so ad messages print at error level only when one of the two flags is on.
     */
    public static void logAd(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
