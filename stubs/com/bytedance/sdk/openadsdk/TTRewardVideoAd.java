/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstub.StubAd;

public class TTRewardVideoAd {

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /** Shows the video, which plays to its end and earns the reward at once. */
    public void showRewardVideoAd(Activity activity) {
        StubAd.show(activity, codeId, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                // The amount and name are fixed here, unlike the real SDK, which reports the
                // slot's actual reward.
                listener.onRewardVerify(true, 1, "reward");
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

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
