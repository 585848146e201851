/*
 * Maps an ad source to the version string of the SDK behind it, asking the GDT status class or the
 * TT ad manager at call time.
 */
package com.fz.ad.utils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

public class Utils {

    /**
     * The version of the ad SDK behind a source: 2 is the GDT SDK, 10 the TT SDK; null for any
     * other source.
     */
    public static String getSdkVer(int source) {
        switch (source) {
            case 2:
                return SDKStatus.getIntegrationSDKVersion();
            case 10:
                return TTAdSdk.getAdManager().getSDKVersion();
            default:
                return null;
        }
    }
}
