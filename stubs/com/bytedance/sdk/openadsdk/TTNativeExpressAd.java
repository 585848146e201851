/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members
 * this app calls, with plain ads from adstub.StubAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstub.StubAd;

public class TTNativeExpressAd {

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        view = StubAd.view(context, codeId, () -> {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), 1);
            }
        });
        StubAd.onShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 1);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (listener != null) {
            // Reports success at once with the view's current size, which is zero before layout;
            // the real SDK reports only after rendering the template.
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);
    }
}
