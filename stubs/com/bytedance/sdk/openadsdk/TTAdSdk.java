/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    /** The stand-in needs no setting up. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
