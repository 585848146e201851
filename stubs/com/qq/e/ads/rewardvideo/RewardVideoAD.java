/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: only the members this app calls,
 * with plain ads from adstub.StubAd.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import adstub.StubAd;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers on the main thread: loaded and cached, or an error for an empty position id. */
    public void loadAD() {
        StubAd.post(() -> {
            AdError error = AdError.forPosId(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Shows the video, which plays to its end and earns the reward at once. */
    public void showAD(Activity activity) {
        StubAd.show(activity, posId, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            // transId carries the position id here; the real SDK passes a transaction id.
            listener.onReward(Collections.singletonMap("transId", (Object) posId));
        }, listener::onADClick, listener::onADClose);
    }
}
