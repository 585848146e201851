/*
 * Holds the ad module's top-level helpers. Switch flags and ad-slot configs are fetched from
 * mao_api and cached in sp_mao for CACHE_TIME. Callers get the result through a callback launched
 * on GlobalScope. A cache entry is stored as a timestamp key plus a data key, both prefixed with
 * the receiver string. Other helpers turn a fetched config into an AdParam, report its shows and
 * clicks through ReportRepo, and build log labels.
 */
package com.fz.ad.http

import android.util.Log
import androidx.fragment.app.DialogFragment
import com.fz.ad.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Thirty minutes in milliseconds (1000 * 60 * 30 = 1,800,000). A cached entry stamped at T is
 * reused until T + 29:59.999 and refetched from T + 30 min.
 */
val CACHE_TIME = 1000 * 60 * 30L
const val adConfigTag = "广告config"
/**
 * Master switch kept in sp_mao under a fixed key. It reads false until something assigns it. The
 * setter uses apply(), so the write is asynchronous.
 */
var adEnabled: Boolean
    set(value) {
        sp_mao.edit().putBoolean("sccal_common_switch_code", value).apply()
    }
    get() = sp_mao.getBoolean("sccal_common_switch_code", false)


/**
 * Each getter reads an int flag that defaults to 0 when the key was never written. commonSwitch
 * fills these keys when a switch-list entry's name equals the key.
 */
fun getFirstSplashSwitch() = sp_mao.getInt("sccal_first_adv_switch_code", 0)
fun getSecondSplashSwitch() = sp_mao.getInt("sccal_second_adv_switch_code", 0)
fun getNoActionSwitch() = sp_mao.getInt("sccal_no_action_switch_code", 0)
fun getNoActionTimesSwitch() = sp_mao.getInt("sccal_no_action_times_switch_code", 0)
fun getCalThirdCpSwitch() = sp_mao.getInt("sccal_third_cp_switch_code", 0)
fun getZeroBuySwitch() = sp_mao.getInt("sccal_zero_buy_video_switch_code", 0)
fun getJryzHjSwitch() = sp_mao.getInt("sccal_jryz_hj_video_switch_code", 0)
fun getSxysSwitch() = sp_mao.getInt("sccal_sxys_video_switch_code", 0)
fun getLockScreenSwitch() = sp_mao.getInt("sccal_lock_screen_switch_code", 0)
fun getGuideExitVideoSwitch() = sp_mao.getInt("sccal_exit_video_switch_code", 0)
fun getExitH5VideoSwitch() = sp_mao.getInt("sccal_exit_h5_video_switch_code", 0)
fun getNewGuideSwitch() = sp_mao.getInt("sccal_new_guide_switch_code", 0)
fun getYellowCalendarTabSwitch() = sp_mao.getInt("sccal_yellow_calendar_tab_switch_code", 0)
fun getQifuTabSwitch() = sp_mao.getInt("sccal_qifu_tab_switch_code", 0)
fun getMainVideoSwitch() = sp_mao.getInt("sccal_main_fragment_video_switch_code", 0)
fun getGuideEnterMbSwitch() = sp_mao.getInt("sccal_guide_enter_mb_switch_code", 0)
fun getEnterMbSwitch() = sp_mao.getInt("sccal_enter_mb_switch_code", 0)

/**
 * Null when the fragment has no arguments or no "adCode" string in them.
 */
val DialogFragment.code get() = arguments?.getString("adCode")

/**
 * Gives a display label for known position codes, used by logPrefix. Any other code, including
 * null, gets the fallback text.
 */
fun adPositionName(positionCode: String?) = when (positionCode) {
    "fg_first_kp_code1" -> "第一层开屏、离开30秒开屏"
    "fg_first_ys_code2" -> "第一层开屏替补"
    "fg_second_kp_code1" -> "第二层开屏"
    "fg_second_ys_code1" -> "第二层开屏替补"
    else -> "position name ??????"
}


/**
 * Resolves the receiver switch code to true/false and calls block exactly once. A value cached
 * within CACHE_TIME is used first, then a network fetch. If both fail, block gets null. block runs
 * on the launching coroutine, not the main thread.
 */
fun String.commonSwitch(block: (Boolean?) -> Unit) {
    GlobalScope.launch {
        withContext(Dispatchers.IO) {
            val requestTime = sp_mao.getLong("${this@commonSwitch}_request_time", 0L)
            if (System.currentTimeMillis() - requestTime < CACHE_TIME) {
                // Returns a non-null Boolean even for a cached 0, so a fresh cached "off" still
                // counts as a cache hit. Only null (a stale entry) falls through to the network.
                sp_mao.getInt("${this@commonSwitch}_status", 0) == 1
            } else {
                null
            }
        }?.let {
            block(it)
            return@launch
        }
        val result = withContext(Dispatchers.IO) {
            try {
                mao_api.getCommonSwitch(this@commonSwitch)
            } catch (e: Exception) {
                "commonSwitch: ${e.message}".apply { Log.d("adjust_log", this) }
                // A network or parse exception is logged and treated like an empty reply, so the
                // caller sees null.
                null
            }
        }
        if (result != null) {
            val apkList = result.apkList
            if (!apkList.isNullOrEmpty()) {
                // Every entry's status is stored under its own name, which updates the get*Switch
                // flags as a side effect.
                apkList.forEach {
                    Log.d("AdEx------", "name: ${it.name} status: ${it.status}")
                    sp_mao.edit().putInt(it.name, it.status).apply()
                }
                // Only the first entry decides the value cached for this code and passed to block.
                // For example, entries [a:1, b:0] give true.
                val status = apkList[0].status
                sp_mao.edit()
                    .putLong("${this@commonSwitch}_request_time", System.currentTimeMillis())
                    .putInt("${this@commonSwitch}_status", status)
                    .apply()
                block(status == 1)
                return@launch
            } else {
                Log.e("maotouying", "开关列表为空")
            }
        }
        // Reached both when the request failed and when the list came back empty.
        Log.e("maotouying", "开关获取失败")
        block(null)
    }
}


/**
 * Reports a click (event type 1). Sources 15 and 2 both use SDK version 2, and source 10 uses
 * version 10. Any other source, or a null version, returns without reporting. Null title and desc
 * are sent as empty strings.
 */
fun AdParam.reportAdClick(title: String? = null, desc: String? = null) {
    val sdk_ver =
        when (source) {
            15, 2 -> Utils.getSdkVer(2)
            10 -> Utils.getSdkVer(10)
            else -> null
        } ?: return
    ReportRepo.reportAds(adsCode, id, adsId, source, 1, title ?: "", desc ?: "", sdk_ver)
}

/**
 * Same as reportAdClick, but reports a show (event type 0).
 */
fun AdParam.reportAdShow(title: String? = null, desc: String? = null) {
    val sdk_ver =
        when (source) {
            15, 2 -> Utils.getSdkVer(2)
            10 -> Utils.getSdkVer(10)
            else -> null
        } ?: return
    ReportRepo.reportAds(adsCode, id, adsId, source, 0, title ?: "", desc ?: "", sdk_ver)
}

/**
 * Loads the ad config for the receiver position code. A value cached within CACHE_TIME is used
 * first, otherwise it is fetched. Cached and fetched results reach block on the main thread.
 * ad_scene is not read.
 */
fun String.toAdConfig(ad_scene: String = "no scene description", block: (AdsSwitchResult?) -> Unit) {
    GlobalScope.launch {
        withContext(Dispatchers.IO) {
            val requestTime = sp_mao.getLong("${this@toAdConfig}_request_time", 0L)
            if (System.currentTimeMillis() - requestTime < CACHE_TIME) {
                val data = sp_mao.getString("${this@toAdConfig}_cache_data", "")
                val cacheAdResult: AdsSwitchResult =
                    Gson().fromJson(data, object : TypeToken<AdsSwitchResult?>() {}.type)
                cacheAdResult
            } else {
                null
            }
        }
            ?.let {
                // Delivered on Main, and return@launch stops the outer coroutine from also
                // fetching.
                launch(Dispatchers.Main) {
                    Log.v(adConfigTag, "${logPrefix()} --> [${it.detail?.adsId}]（缓存）")
                    block(it)
                }
                return@launch
            }
        val result = withContext(Dispatchers.IO) {
            try {
                val adConfig = mao_api.getAdsSwitch(this@toAdConfig)
                // A reply is accepted only if status is 200, detail is non-null and commonSwitch
                // is non-empty. takeIf turns any rejection into null.
                when {
                    adConfig.status != 200 -> {
                        false.also {
                            Log.e(adConfigTag, "${logPrefix()} --> [status != 200]")
                        }
                    }

                    adConfig.detail == null -> {
                        false.also {
                            Log.e(adConfigTag, "${logPrefix()} --> [adConfig.detail == null]")
                        }
                    }

                    adConfig.detail?.commonSwitch.isNullOrEmpty() -> {
                        false.also {
                            Log.e(adConfigTag, "${logPrefix()} --> [adConfig.detail.commonSwitch.isNullOrEmpty()]")
                        }
                    }

                    else -> true
                }
                    .takeIf { it }
                    ?.let { adConfig }
            } catch (e: Exception) {
                // Exceptions are swallowed, so a network failure looks the same as a rejected
                // reply.
                null
            }
        }
        if (result != null) {
            // Only validated replies are serialised and cached, so cache hits also passed the
            // three checks above.
            val json = Gson().toJson(result)
            sp_mao.edit().putLong("${this@toAdConfig}_request_time", System.currentTimeMillis())
                .putString("${this@toAdConfig}_cache_data", json)
                .apply()
            launch(Dispatchers.Main) {
                Log.v(adConfigTag, "${logPrefix()} --> [${result.detail?.adsId}]（刷新）")
                block(result)
            }
        } else {
            block(null)
        }
    }
}

/**
 * Throws if detail is null or commonSwitch is empty. Results from toAdConfig pass both checks.
 * appId comes from the first commonSwitch entry.
 */
fun AdsSwitchResult.toAdParam(): AdParam = with(detail!!) {
    AdParam(
        id,
        resource,
        commonSwitch!![0].appId,
        adsId,
        adsCode,
        adCount,
        adType,
        remark,
        track_id
    )
}

/**
 * Maps adType codes 0..12 to labels, with "??" for anything else.
 */
fun AdParam.typeName() = when (adType) {
    0 -> "横幅广告"
    1 -> "开屏广告"
    2 -> "插屏广告"
    3 -> "原生广告"
    4 -> "轮播广告"
    5 -> "视频广告"
    6 -> "原生模板广告"
    7 -> "互动广告CPC"
    8 -> "广点通资质通荐"
    9 -> "激励视频"
    10 -> "draw信息流广告"
    11 -> "全屏视频广告"
    12 -> "模板插屏视频"
    else -> "??"
}

/**
 * Maps source codes to labels. 7 and unknown codes give "??".
 */
fun AdParam.sourceName() = when (source) {
    0 -> "不使用数据"
    1 -> "自有广告"
    2 -> "广点通(包含1.0和2.0)"
    3 -> "zaker"
    4 -> "百度"
    5 -> "AdMob"
    6 -> "CPM广告"
    8 -> "百度1"
    9 -> "玩咖"
    10 -> "头条广告"
    11 -> "点冠"
    12 -> "360广告"
    13 -> "小程序"
    14 -> "自有广告(广告位置管理)"
    15 -> "广点通2.0"
    16 -> "广点通2.0plugs"
    17 -> "OPPO广告"
    18 -> "广点通SSP"
    else -> "??"
}

fun cancel(index: Int): Boolean {
    return true
}

/**
 * For example, "fg_second_kp_code1".logPrefix() gives the code in brackets, followed by its label
 * from adPositionName in full-width parentheses.
 */
fun String.logPrefix() = "[$this]（${adPositionName(this)}）"

/* The same switches as properties (MysteriousActivity, KsmAppActivityCallbacks). */
@get:JvmName("firstSplashSwitchValue") val firstSplashSwitch get() = getFirstSplashSwitch()
@get:JvmName("secondSplashSwitchValue") val secondSplashSwitch get() = getSecondSplashSwitch()
@get:JvmName("noActionSwitchValue") val noActionSwitch get() = getNoActionSwitch()
@get:JvmName("calThirdCpSwitchValue") val calThirdCpSwitch get() = getCalThirdCpSwitch()
@get:JvmName("zeroBuySwitchValue") val zeroBuySwitch get() = getZeroBuySwitch()
@get:JvmName("jryzHjSwitchValue") val jryzHjSwitch get() = getJryzHjSwitch()
@get:JvmName("sxysSwitchValue") val sxysSwitch get() = getSxysSwitch()
@get:JvmName("guideExitVideoSwitchValue") val guideExitVideoSwitch get() = getGuideExitVideoSwitch()
@get:JvmName("exitH5VideoSwitchValue") val exitH5VideoSwitch get() = getExitH5VideoSwitch()
@get:JvmName("newGuideSwitchValue") val newGuideSwitch get() = getNewGuideSwitch()
@get:JvmName("yellowCalendarTabSwitchValue") val yellowCalendarTabSwitch get() = getYellowCalendarTabSwitch()
@get:JvmName("qifuTabSwitchValue") val qifuTabSwitch get() = getQifuTabSwitch()
@get:JvmName("guideEnterMbSwitchValue") val guideEnterMbSwitch get() = getGuideEnterMbSwitch()
@get:JvmName("enterMbSwitchValue") val enterMbSwitch get() = getEnterMbSwitch()
