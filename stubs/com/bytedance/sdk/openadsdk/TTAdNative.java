/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import adstub.StubAd;

/** Loads answer on the main thread: an ad, or an error for an empty code id. */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StubAd.post(() -> {
            if (failed(slot, listener)) {
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.getCodeId()));
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StubAd.post(() -> {
            if (failed(slot, listener)) {
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getCodeId()));
            listener.onRewardVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        StubAd.post(() -> {
            if (!failed(slot, listener)) {
                List<TTNativeExpressAd> ads =
                        Collections.singletonList(new TTNativeExpressAd(context, slot.getCodeId()));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * Unlike the real SDK, which requests ads over the network and can report errors such as no
     * fill, this stub fails only for an empty code id and otherwise always loads one ad.
     */
    private static boolean failed(AdSlot slot, ErrorListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(40006, "empty code id");
            return true;
        }
        return false;
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
