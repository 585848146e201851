/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: only the members this app calls,
 * with plain ads from adstub.StubAd.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adstub.StubAd;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean destroyed;

    /**
     * The activity is ignored here, while the real SDK builds the ad on it.
     */
    public UnifiedInterstitialAD(Activity activity, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Answers on the main thread: received and cached, or no ad for an empty position id. */
    public void loadFullScreenAD() {
        StubAd.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    /** Shows the video, which plays to its end at once; then a click or the close button. */
    public void showFullScreenAD(Activity activity) {
        if (destroyed) {
            return;
        }
        StubAd.show(activity, posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        }, listener::onADClicked, listener::onADClosed);
    }

    /** Releases the ad; it shows no more. */
    public void destroy() {
        // Only a flag is set; nothing is released.
        destroyed = true;
    }
}
