/*
 * Starts the app's ad layer in a fixed order and keeps the frequency rules of the yellow-calendar
 * interstitial. onCreate sets up the context holders and Constants before anything fetches, then
 * registers the activity callbacks and asks for the common switch. The interstitial rules are kept
 * in FzCalendarPref as one shared last-show time and one counter per conf id and calendar day.
 */
package com.galbedex.calendar

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import com.fz.ad.http.AdsSwitchResult
import com.fz.ad.http.adEnabled
import com.fz.ad.http.commonSwitch
import com.fz.ad.http.toAdParam
import com.fz.ad.internal.Constants
import com.fz.ad.internal.FzCalendarPref
import com.fz.ad.internal.FzCalendarPrefUtils
import com.fz.ad.request.FullVideoAdWrapper
import com.fz.ad.utils.AppUtils
import com.fz.ad.utils.DateUtils
import com.fz.ad.utils.LogUtils

/**
 * The app's start: sets up the ad layer, registers the activity ad flows and fetches the ad
 * switches.
 */
class KsmApp : Application() {

    /** Whether the user reached the current screens through the guide. */
    var isEnterGuide = false
        private set

    /** Whether leaving the H5 screen shows the exit ad. */
    var isShowBackAd = false

    override fun onCreate() {
        super.onCreate()
        // AppUtils goes first, since sp_mao and the lazy API clients read the context it holds.
        AppUtils.init(this)
        FzCalendarPrefUtils.init(this)
        val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        Constants.doInit(debuggable, applicationInfo.targetSdkVersion <= 28)
        LogUtils.logInit(debuggable)
        registerActivityLifecycleCallbacks(KsmAppActivityCallbacks(this))
        // A null answer leaves adEnabled as it was.
        FzCalendarPrefUtils.COMMON_SWITCH_CODE.commonSwitch { enabled ->
            if (enabled != null) {
                adEnabled = enabled
            }
        }
        // Stored once, in epoch seconds, on the first launch only.
        if (FzCalendarPrefUtils.firstLinkTime.isEmpty()) {
            FzCalendarPrefUtils.firstLinkTime = (System.currentTimeMillis() / 1000).toString()
        }
    }

    fun setEnterGuideView(enter: Boolean) {
        isEnterGuide = enter
    }

    /**
     * The yellow-calendar interstitial shows at most GF_MAX_DAILY_SHOWS times a day for a conf id,
     * and no sooner than GF_MIN_GAP_MS after the last show.
     */
    fun canShowGfIntersAd(confId: Int): Boolean =
        System.currentTimeMillis() - FzCalendarPref.getLong(this, GF_LAST_SHOW_TIME, 0L) >= GF_MIN_GAP_MS
                && FzCalendarPref.getInt(this, gfCountKey(confId)) < GF_MAX_DAILY_SHOWS

    /**
     * Callers record the show time here and the count in updateShowGFCount, and both feed
     * canShowGfIntersAd. For example, a show 30 s ago gives 30000 ms, below 60000, so no new show;
     * with no stored time, the default 0 always passes the gap.
     */
    fun setLastShowGfTime() =
        FzCalendarPref.putLong(this, GF_LAST_SHOW_TIME, System.currentTimeMillis())

    fun updateShowGFCount(confId: Int) =
        FzCalendarPref.putInt(this, gfCountKey(confId), FzCalendarPref.getInt(this, gfCountKey(confId)) + 1)

    /**
     * The key carries the date, so each day starts every conf id at a count of 0.
     */
    private fun gfCountKey(confId: Int) = "gf_show_count_${confId}_${DateUtils.getYearMonthDay()}"

    companion object {
        const val GF_MAX_DAILY_SHOWS = 3
        const val GF_MIN_GAP_MS = 60 * 1000L
        private const val GF_LAST_SHOW_TIME = "gf_last_show_time"
    }
}

/** Shows the config's full-screen ad on the activity; code names the place it is shown for. */
fun showInterAd(activity: Activity, code: String, config: AdsSwitchResult) {
    FullVideoAdWrapper(config.toAdParam()).setTag(code).loadAndShowAd(activity)
}
