/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: only the members this app calls,
 * with plain ads from adstub.StubAd.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.StubAd;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(StubAd.view(context, posId, () -> listener.onADClicked(this)));
        StubAd.onShown(this, () -> listener.onADExposure(this));
    }

    public void render() {
        // Reports success at once, without rendering as the real view does.
        listener.onRenderSuccess(this);
    }
}
