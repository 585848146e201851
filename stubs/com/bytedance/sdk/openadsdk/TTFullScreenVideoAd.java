/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.StubAd;

public class TTFullScreenVideoAd {

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    /** Shows the video, which plays to its end at once; then a click or the close button. */
    public void showFullScreenVideoAd(Activity activity) {
        StubAd.show(activity, codeId, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();
    }
}
