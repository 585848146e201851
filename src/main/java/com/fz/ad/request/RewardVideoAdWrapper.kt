/*
 * Preloads one reward video as soon as the wrapper is constructed and plays it later on demand.
 * The SDK callbacks store the loaded ad and set preloadFlag once the video is cached, and showAd
 * picks the cached ad by that flag. onRewarded is read only when a reward arrives, so it may be
 * set any time before then.
 */
package com.fz.ad.request

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.fz.ad.http.AdParam
import com.fz.ad.http.AdsSwitchResult
import com.fz.ad.http.reportAdClick
import com.fz.ad.http.reportAdShow
import com.fz.ad.http.toAdParam
import com.fz.ad.request.tt.TTAdManagerHolder
import com.fz.ad.utils.AppUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * The reward video of an ad config, loaded when built and shown by showAd once cached: source 10
 * through the TT SDK, source 2 through the GDT SDK. A null config (failed fetch) or any other
 * source loads nothing. Shows and clicks are reported; a close sets FullVideoAdWrapper.lastClose.
 */
class RewardVideoAdWrapper(activity: Activity, config: AdsSwitchResult?) {
    val TAG = "广告abc"
    /**
     * A null config becomes a default AdParam whose source 0 matches no branch below, so nothing
     * loads and showAd never plays.
     */
    val adParam = config?.toAdParam() ?: AdParam()

    private var cachedQQAd: RewardVideoAD? = null
    private var cachedTTAd: TTRewardVideoAd? = null

    /** Runs when the video has earned its reward. */
    var onRewarded: (() -> Unit)? = null

    /** 0：未准备，1：广点通准备完成，2：穿山甲准备完成 */
    private var preloadFlag: Int = 0

    init {
        when (adParam.source) {
            10 -> {
                val adSlot = AdSlot.Builder()
                    .setCodeId(adParam.adsId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build()
                // The TT loader is built on the application context; the activity matters only
                // later, in showAd.
                TTAdManagerHolder.get(adParam.appId).createAdNative(AppUtils.getAppContext())
                    .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                        override fun onError(code: Int, message: String?) = failed(code, message)

                        // A null ad gets no listener and leaves cachedTTAd null, so even a later
                        // cached callback shows nothing.
                        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                            ad?.setRewardAdInteractionListener(object :
                                TTRewardVideoAd.RewardAdInteractionListener {
                                override fun onAdShow() = adParam.reportAdShow()

                                override fun onAdVideoBarClick() = adParam.reportAdClick()

                                override fun onAdClose() = closed()

                                override fun onVideoComplete() {
                                }

                                override fun onRewardVerify(verified: Boolean, amount: Int, name: String?) =
                                    rewarded(verified)
                            })
                            cachedTTAd = ad
                        }

                        // Only the cached callback marks the TT ad ready; an ad that is loaded but
                        // not cached is not shown.
                        override fun onRewardVideoCached() {
                            preloadFlag = 2
                        }
                    })
            }
            2 -> {
                // The GDT ad needs the activity at construction, unlike the TT branch.
                cachedQQAd = RewardVideoAD(activity, adParam.adsId, object : RewardVideoADListener {
                    override fun onADLoad() {
                    }

                    override fun onVideoCached() {
                        preloadFlag = 1
                    }

                    override fun onADShow() {
                    }

                    override fun onADExpose() = adParam.reportAdShow()

                    // GDT rewards count as verified every time, while the TT branch passes on the
                    // SDK's verify flag.
                    override fun onReward(map: MutableMap<String, Any>?) = rewarded(true)

                    override fun onADClick() = adParam.reportAdClick()

                    override fun onVideoComplete() {
                    }

                    override fun onADClose() = closed()

                    override fun onError(adError: AdError?) =
                        failed(adError?.errorCode ?: -1, adError?.errorMsg)
                })
                cachedQQAd?.loadAD()
            }
        }
    }

    /** Does nothing until the video is cached. */
    fun showAd(activity: Activity) {
        // Flag 2 plays the TT ad and flag 1 the GDT ad, and 0 ignores the call. The flag is never
        // reset, so a second call asks the same cached ad to show again.
        when (preloadFlag) {
            2 -> cachedTTAd?.showRewardVideoAd(activity)
            1 -> cachedQQAd?.showAD(activity)
        }
    }

    private fun rewarded(verified: Boolean) {
        Log.d(TAG, "激励视频奖励 广告id: ${adParam.adsId} verified: $verified")
        // An unverified reward is logged but runs nothing.
        if (verified) onRewarded?.invoke()
    }

    private fun closed() {
        FullVideoAdWrapper.lastClose = System.currentTimeMillis()
    }

    private fun failed(code: Int, message: String?) {
        Log.e(TAG, "激励视频加载失败 广告id: ${adParam.adsId} code: $code message: $message")
    }
}
