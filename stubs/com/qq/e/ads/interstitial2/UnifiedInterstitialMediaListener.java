/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: only the members this app calls,
 * with plain ads from adstub.StubAd.
 */
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
    void onVideoComplete();
}
