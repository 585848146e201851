/*
 * Initializes the TTAdSdk once per process and hands out its TTAdManager; get initializes lazily
 * with the app context, while init lets a caller do it early with a context of its choice.
 */
package com.fz.ad.request.tt;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fz.ad.utils.AppUtils;

/**
 * 可以用一个单例来保存manager
 */
public class TTAdManagerHolder {

    private final static String TAG = "TTAdManagerHolder";

    /**
     * Volatile so the unlocked read in get sees a true written by another thread under the lock.
     */
    private static volatile boolean sInit;

    /**
     * The app name is the package name of the application context, not of the context passed in.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(AppUtils.getAppContext().getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType()
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * 初始化
     */
    private static synchronized void doInit(Context context, String appId) {
        if (!sInit) {
            Log.d("adjust_log", "头条开始初始化：" + System.currentTimeMillis());
            TTAdSdk.init(context, buildConfig(context, appId));
            Log.d("adjust_log", "头条结束初始化：" + System.currentTimeMillis());
            Log.d("adjust_log", "头条广告doInit:  " + appId);
            // Set only after TTAdSdk.init returns, so if init throws, the flag stays false and a
            // later call tries again.
            sInit = true;
        }
    }

    /**
     * 获取adManager
     */
    public static TTAdManager get(String appId) {
        // Once initialized, doInit and its lock are skipped. The check inside doInit stops a second
        // init by a thread that waited on the lock.
        if (!sInit) {
            TTAdManagerHolder.doInit(AppUtils.getAppContext(), appId);
        }
        // Returns whatever TTAdSdk.getAdManager gives once initialization has been attempted for
        // this process.
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId) {
        TTAdManagerHolder.doInit(context, appId);
    }
}
