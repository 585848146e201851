/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context.getApplicationContext());
    }

    public String getSDKVersion() {
        // A fixed string, not the real SDK's version.
        return "tt-stand-in-1.0";
    }
}
