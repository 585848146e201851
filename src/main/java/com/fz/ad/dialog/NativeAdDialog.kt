/*
 * Fetches an ad config for the dialog's code and fills the dialog with one native express ad from
 * the SDK that the config's source names. onCreateView returns an empty FrameLayout at once, and
 * the rendered ad view is added to it only when the SDK reports a successful render. Every failure
 * path (no config, no ad, a load error, an unknown source) ends in dismissAllowingStateLoss, which
 * also fires the dismiss action. Both actions live in plain fields, so a fragment the framework
 * recreates has neither.
 */
package com.fz.ad.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fz.ad.http.AdParam
import com.fz.ad.http.code
import com.fz.ad.http.reportAdClick
import com.fz.ad.http.reportAdShow
import com.fz.ad.http.toAdConfig
import com.fz.ad.http.toAdParam
import com.fz.ad.request.tt.TTAdManagerHolder
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * Fetches the ad config of its code (argument "adCode") and shows its native ad: the TT SDK's for
 * source 10, the GDT SDK's for source 2. onAdShow runs when the ad shows, onDismiss when the
 * dialog goes; with no config or no ad the dialog goes at once.
 */
open class NativeAdDialog : BaseDialogFragment() {
    private var onDismissAction: (() -> Unit)? = null
    private var onAdShowAction: (() -> Unit)? = null

    fun setOnDismiss(action: () -> Unit) {
        onDismissAction = action
    }

    fun setOnAdShow(action: () -> Unit) {
        onAdShowAction = action
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val box = FrameLayout(inflater.context)
        // A null code skips the fetch entirely, leaving the box empty and the dialog open.
        code?.toAdConfig { config ->
            // A failed fetch answers off the main thread.
            if (config == null) box.post { dismissAllowingStateLoss() } else showAd(box, config.toAdParam())
        }
        return box
    }

    /**
     * Reports the show and then runs the show action. Both SDK branches call this on their show or
     * exposure event, not on load.
     */
    private fun shown(param: AdParam) {
        param.reportAdShow()
        onAdShowAction?.invoke()
    }

    private fun showAd(box: FrameLayout, param: AdParam) {
        when (param.source) {
            // Source 10 asks the TT ad manager of the config's app id for a native express ad 300
            // wide; only the first ad of the answer is used.
            10 -> TTAdManagerHolder.get(param.appId).createAdNative(box.context).loadNativeExpressAd(
                AdSlot.Builder().setCodeId(param.adsId).setExpressViewAcceptedSize(300f, 0f).build(),
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) = dismissAllowingStateLoss()

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // An empty or null list dismisses the dialog, as a load error does.
                        val ad = ads?.firstOrNull() ?: return dismissAllowingStateLoss()
                        ad.setExpressInteractionListener(object :
                            TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) = param.reportAdClick()

                            override fun onAdShow(view: View?, type: Int) = shown(param)

                            override fun onRenderSuccess(view: View?, width: Float, height: Float) =
                                box.addView(view)
                        })
                        // The listener is attached before render so that the render-success
                        // callback can add the view to the box.
                        ad.render()
                    }
                })

            // Source 2 requests exactly one ad at full width and automatic height; rendering the
            // first one leads to onRenderSuccess.
            2 -> NativeExpressAD(
                box.context, ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), param.adsId,
                object : NativeExpressAD.NativeExpressADListener {
                    override fun onADLoaded(ads: MutableList<NativeExpressADView>?) {
                        ads?.firstOrNull()?.render() ?: dismissAllowingStateLoss()
                    }

                    override fun onRenderSuccess(view: NativeExpressADView?) = box.addView(view)

                    override fun onADExposure(view: NativeExpressADView?) = shown(param)

                    override fun onADClicked(view: NativeExpressADView?) = param.reportAdClick()

                    override fun onNoAD(adError: AdError?) = dismissAllowingStateLoss()
                }).loadAD(1)

            else -> dismissAllowingStateLoss()
        }
    }

    /**
     * The dismiss action runs after the framework's own dismissal, on every dismissal, including
     * the automatic ones on failure.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissAction?.invoke()
    }
}

/** Gives the dialog its ad code, which AdEx's DialogFragment.code reads back. */
fun <T : NativeAdDialog> T.withCode(code: String): T =
    apply { arguments = Bundle().apply { putString("adCode", code) } }
