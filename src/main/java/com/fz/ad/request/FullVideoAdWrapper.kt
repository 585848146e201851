/*
 * Loads and shows full-screen video ads from one of two ad SDKs, chosen by adParam.source: 10 uses
 * the TT SDK and 2 uses the GDT SDK, while any other value does nothing. loadAndShowAd loads an ad
 * and shows it as soon as its video is cached. preloadAd instead keeps the ad and sets a ready bit
 * in preloadFlag, and showAd later shows the ad only if that bit is set. SDK callbacks pass
 * through shown, clicked, closed and failed, which notify the optional OnFullVideoListener and the
 * on* lambdas and send reports. Every close writes the shared companion lastClose.
 */
package com.fz.ad.request

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.fz.ad.http.AdParam
import com.fz.ad.http.AdsSwitchResult
import com.fz.ad.http.reportAdClick
import com.fz.ad.http.reportAdShow
import com.fz.ad.http.toAdParam
import com.fz.ad.request.tt.TTAdManagerHolder
import com.fz.ad.utils.AppUtils
import com.fz.ad.utils.DateUtils
import com.fz.ad.utils.LogUtils
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref

/**
 * adParam supplies source, appId, adsId and adsCode to every load path; this primary constructor
 * does not preload, unlike the secondary one.
 */
class FullVideoAdWrapper(val adParam: AdParam) {
    val TAG = "广告abc"
    val PREFIX = "[FullVideoAdWrapper]"

    /** Built from a fetched config and preloaded at once; a null config (failed fetch) loads nothing. */
    constructor(activity: Activity, config: AdsSwitchResult?) : this(config?.toAdParam() ?: AdParam()) {
        preloadAd(activity)
    }

    /**
     * Replaced on each GDT preload, and the previous instance is destroyed first.
     */
    private var cachedQQAd: UnifiedInterstitialAD? = null
    /**
     * Set on load, before caching finishes, so showAd also checks bit 2 rather than just non-null.
     */
    private var cachedTTAd: TTFullScreenVideoAd? = null
    private var onFullVideoListener: OnFullVideoListener? = null

    /**
     * These lambdas fire alongside the OnFullVideoListener; onAdVideoCompleted comes from
     * TTInteraction and ShowAdMediaListener.
     */
    var onAdClosed: (() -> Unit)? = null
    var onAdFailed: (() -> Unit)? = null
    var onAdClick: (() -> Unit)? = null
    var onAdShow: (() -> Unit)? = null
    var onAdVideoSkipped: (() -> Unit)? = null
    var onAdVideoCompleted: (() -> Unit)? = null

    /** 0：未准备，1：广点通准备完成，2：穿山甲准备完成 */
    private var preloadFlag: Int = 0

    var tag = ""

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setTag(tag: String): FullVideoAdWrapper {
        this.tag = tag
        return this
    }

    /**
     * lastClose is shared by all wrappers and holds the epoch milliseconds of the most recent
     * close on any path.
     */
    companion object {
        /** 上次关闭广告的时间 */
        @JvmStatic
        var lastClose: Long = 0

        /**
         * Logging only; the ready bit is set by the caller.
         */
        private fun adPreloadQQ(wrapper: FullVideoAdWrapper) {
            LogUtils.d(wrapper.TAG, "${wrapper.PREFIX} 广点通视频已缓存 广告id: ${wrapper.adParam.adsId}")
        }

        /**
         * A missing error is reported as code -1 with a null message.
         */
        private fun adErrorQQ(wrapper: FullVideoAdWrapper, adError: AdError?) {
            wrapper.failed(adError?.errorCode ?: -1, adError?.errorMsg)
        }
    }

    /**
     * Order is listener, then lambda, then the show report; the same order is used by clicked.
     */
    private fun shown(listener: OnFullVideoListener?) {
        listener?.onFullShow()
        onAdShow?.invoke()
        adParam.reportAdShow()
    }

    private fun clicked(listener: OnFullVideoListener?) {
        listener?.onFullClick()
        onAdClick?.invoke()
        adParam.reportAdClick()
    }

    /**
     * The close time is stored after both callbacks have run, and nothing is reported.
     */
    private fun closed(listener: OnFullVideoListener?) {
        listener?.onFullAdClose()
        onAdClosed?.invoke()
        lastClose = System.currentTimeMillis()
    }

    /**
     * Failures reach only onAdFailed and the log, never the OnFullVideoListener.
     */
    private fun failed(code: Int, message: String?) {
        Log.e(TAG, "$PREFIX 广告加载失败 广告id: ${adParam.adsId} code: $code message: $message")
        onAdFailed?.invoke()
    }

    /** Passes the TT video's callbacks on to the listener and the on* lambdas. */
    private inner class TTInteraction(private val listener: OnFullVideoListener?) :
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() = shown(listener)

        override fun onAdVideoBarClick() = clicked(listener)

        override fun onAdClose() = closed(listener)

        /**
         * Completion goes to the lambda alone, as the listener has no completion method.
         */
        override fun onVideoComplete() {
            onAdVideoCompleted?.invoke()
        }
    }

    /** Shows the TT video as soon as it is cached. */
    class LoadAndShowTTAdListener(
        private val wrapper: FullVideoAdWrapper,
        private val activity: Activity,
        private val listener: OnFullVideoListener?
    ) : TTAdNative.FullScreenVideoAdListener {
        /**
         * Held between the load callback and the cache callback, because showing must wait for the
         * cache.
         */
        private var ad: TTFullScreenVideoAd? = null

        override fun onError(code: Int, message: String?) = wrapper.failed(code, message)

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            // The interaction listener is attached before showing so that show, click and close
            // are routed through the wrapper.
            ad?.setFullScreenVideoAdInteractionListener(wrapper.TTInteraction(listener))
            this.ad = ad
        }

        override fun onFullScreenVideoCached() {
            // If the load callback delivered null, this shows nothing.
            ad?.showFullScreenVideoAd(activity)
        }
    }

    /** Keeps the TT video for showAd and marks it ready (bit 2) once cached. */
    class PreloadTTAdListener(
        private val wrapper: FullVideoAdWrapper,
        private val listener: OnFullVideoListener?
    ) : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) = wrapper.failed(code, message)

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            ad?.setFullScreenVideoAdInteractionListener(wrapper.TTInteraction(listener))
            wrapper.cachedTTAd = ad
        }

        override fun onFullScreenVideoCached() {
            // Bitwise or keeps any other bit: a flag of 0, which preloadAd sets, becomes 2, and
            // isPrepared then sees 2 and 3 > 0.
            wrapper.preloadFlag = wrapper.preloadFlag or 2
        }
    }

    /** Shows the GDT video as soon as it is cached. */
    class LoadAndShowQQAdListener(
        private val wrapper: FullVideoAdWrapper,
        private val adRef: Ref.ObjectRef<UnifiedInterstitialAD>,
        private val activity: Activity,
        private val listener: OnFullVideoListener?
    ) : UnifiedInterstitialADListener {
        override fun onADReceive() {
        }

        override fun onVideoCached() {
            // adRef.element is assigned before loadFullScreenAD runs, so it is filled when this
            // fires; the media listener is attached just before showing.
            adRef.element.setMediaListener(wrapper.ShowAdMediaListener())
            adRef.element.showFullScreenAD(activity)
        }

        /**
         * A GDT no-ad result goes through the same failure path as a TT error.
         */
        override fun onNoAD(adError: AdError?) = adErrorQQ(wrapper, adError)

        override fun onADOpened() {
        }

        override fun onADExposure() = wrapper.shown(listener)

        override fun onADClicked() = wrapper.clicked(listener)

        override fun onADLeftApplication() {
        }

        override fun onADClosed() = wrapper.closed(listener)
    }

    inner class ShowAdMediaListener : UnifiedInterstitialMediaListener {
        override fun onVideoComplete() {
            onAdVideoCompleted?.invoke()
        }
    }

    /** 是否已准备好 */
    fun isPrepared() = preloadFlag.and(3) > 0

    /**
     * Leaves preloadFlag and the cached ads untouched, so a preloaded ad stays available for
     * showAd.
     */
    fun loadAndShowAd(activity: Activity, listener: OnFullVideoListener? = null) {
        when (adParam.source) {
            10 -> {
                val mTTAdNative =
                    TTAdManagerHolder.get(adParam.appId)
                        .createAdNative(AppUtils.getAppContext())
                // Same slot settings as the preload path; a change here should be mirrored there.
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setOrientation(1)
                    .build()
                mTTAdNative.loadFullScreenVideoAd(
                    adSlot, LoadAndShowTTAdListener(this, activity, listener)
                )
            }
            2 -> {
                // 监听器通过引用获取创建后的广告对象
                val interstitialAD = Ref.ObjectRef<UnifiedInterstitialAD>()
                // The listener is built before the ad exists, so it gets the ref and reads the ad
                // from it later.
                interstitialAD.element =
                    UnifiedInterstitialAD(
                        activity, adParam.adsId,
                        LoadAndShowQQAdListener(this, interstitialAD, activity, listener)
                    )
                interstitialAD.element.loadFullScreenAD()
            }
        }
    }

    fun preloadAd(activity: Activity, onFullVideoListener: OnFullVideoListener? = null) {
        // Clears stale bits: if an earlier preload left 2, showAd would otherwise show an ad that
        // is not yet cached.
        preloadFlag = 0
        // The GDT listener below uses the parameter directly, not this field.
        this.onFullVideoListener = onFullVideoListener

        when (adParam.source) {
            10 -> {
                val mTTAdNative =
                    TTAdManagerHolder.get(adParam.appId).createAdNative(AppUtils.getAppContext())
                val adSlot: AdSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .setOrientation(1)
                    .build()
                // PreloadTTAdListener stores the ad in cachedTTAd and sets bit 2 once the video is
                // cached.
                mTTAdNative.loadFullScreenVideoAd(
                    adSlot, PreloadTTAdListener(this, onFullVideoListener)
                )
            }
            2 -> {
                // The ad of an earlier preload holds its activity: it is released first.
                cachedQQAd?.destroy()
                cachedQQAd = UnifiedInterstitialAD(activity, adParam.adsId,
                    object : UnifiedInterstitialADListener {
                        //广点通加载成功
                        override fun onADReceive() {
                        }

                        override fun onVideoCached() {
                            // Bit 1 marks the GDT ad ready, and showAd tests exactly this bit.
                            preloadFlag = preloadFlag or 1
                            adPreloadQQ(this@FullVideoAdWrapper)
                        }

                        override fun onNoAD(adError: AdError?) {
                            adErrorQQ(this@FullVideoAdWrapper, adError)
                        }

                        //广点通广告显示
                        override fun onADExposure() {
                            // The same steps as shown(), written inline with the captured
                            // listener; the click and close handlers below mirror clicked() and
                            // closed().
                            onFullVideoListener?.onFullShow()
                            onAdShow?.invoke()
                            adParam.reportAdShow()
                        }

                        // 广点通广告关闭
                        override fun onADClosed() {
                            // Only the GDT preload close is logged with the ad code and a
                            // formatted close time.
                            Log.d(
                                TAG,
                                "onADClosed 关闭广点通视频 广告code: ${adParam.adsCode} 广告id: ${adParam.adsId} 关闭时间: ${DateUtils.getYearMonthDayHourMinute(System.currentTimeMillis())}"
                            )

                            onFullVideoListener?.onFullAdClose()
                            onAdClosed?.invoke()
                            // Recorded after the callbacks, as in closed().
                            lastClose = System.currentTimeMillis()
                        }

                        override fun onADLeftApplication() {
                        }

                        //广点通广告点击
                        override fun onADClicked() {
                            onFullVideoListener?.onFullClick()
                            onAdClick?.invoke()
                            adParam.reportAdClick()
                        }

                        override fun onADOpened() {
                        }
                    })
                cachedQQAd?.loadFullScreenAD()
            }
        }
    }

    /**
     * When the source's bit is unset, nothing happens and no callback fires; the flag is not
     * cleared after showing.
     */
    fun showAd(activity: Activity) {
        when (adParam.source) {
            10 -> {
                if (preloadFlag.and(2) == 2) {
                    // Bit 2 alone is tested, so a stray bit 1 cannot trigger the TT path.
                    cachedTTAd?.showFullScreenVideoAd(activity)
                }
            }
            2 -> {
                if (preloadFlag.and(1) == 1) {
                    // Completion is wired here because the preload listener has no media listener.
                    cachedQQAd?.setMediaListener(ShowAdMediaListener())
                    cachedQQAd?.showFullScreenAD(activity)
                    LogUtils.d(TAG, "showAd: ")
                }
            }
        }
    }

    /**
     * Its show, click and close methods are called from shown, clicked, closed and the GDT preload
     * listener.
     */
    interface OnFullVideoListener {
        /** 关闭广告 */
        fun onFullAdClose()

        /** 广告显示 */
        fun onFullShow()

        /** 广告点击 */
        fun onFullClick()

        /** 广告跳过 */
        fun onFullSkippedVideo()
    }
}
