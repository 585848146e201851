/*
 * Drives whole activities under Robolectric to check the app's ad flows. It covers enter ads on
 * calendar screens, the yellow-calendar interstitial and its frequency limits, and exit ads
 * followed by a reward video. ActivityController moves screens through their lifecycle, and the
 * AppTest helpers settle or wait for async work before dialogs, reports and shown ads are checked;
 * a report of type 0 is a show.
 */
package com.galbedex.calendar

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.fz.ad.dialog.NativeAdDialog
import com.fz.ad.http.adEnabled
import com.fz.ad.http.code
import com.fz.ad.http.sp_mao
import com.fz.ad.internal.FzCalendarPref
import com.galbedex.base.views.MysteriousActivity
import com.galbedex.base.views.WebViewActivity
import com.galbedex.calendar.views.activity_.YellowCalendarActivity
import com.galbedex.module.calendar.view.activity.CalendarModernExplainActivity
import com.galbedex.module.calendar.view.activity.YellowCalendarTwoActivity
import com.galbedex.module.calendar.view.activity.YijiTypeTypeSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

class ActivityAdFlowTest : AppTest() {

    /**
     * setup runs create, start and resume, so the opened screen is the resumed one.
     */
    private fun <T : Activity> open(type: Class<T>): ActivityController<T> = Robolectric.buildActivity(type).setup()

    private fun dialog(screen: FragmentActivity, tag: String): NativeAdDialog? {
        // Settles pending work before looking the dialog up by its tag.
        settle()
        return screen.supportFragmentManager.findFragmentByTag(tag) as NativeAdDialog?
    }

    /** Closes the screen while host is the last one resumed; returns the exit dialog on host. */
    private fun close(screen: ActivityController<*>, host: ActivityController<out FragmentActivity>): NativeAdDialog? {
        // Pausing the screen, resuming the host and only then destroying the screen mimics going
        // back to the host.
        screen.pause()
        host.pause().resume()
        screen.stop().destroy()
        return dialog(host.get(), "exit_na")
    }

    @Test
    fun enteringACalendarScreenShowsTheEnterAd() {
        // Without the guide flag, the explain screen gets the into code and reports its show.
        assertEquals("sc_ys_into_xxl_code", dialog(open(CalendarModernExplainActivity::class.java).get(), "enter_ad")!!.code)
        waitFor { reported("sc_ys_into_xxl_code", "0") }
        app.setEnterGuideView(true)
        assertEquals("sc_almanac_click_mb_code", dialog(open(YijiTypeTypeSelectActivity::class.java).get(), "enter_ad")!!.code)
        waitFor { reported("sc_almanac_click_mb_code", "0") }
        // With both enter switches off, a further calendar screen opens no enter dialog.
        switch("sccal_guide_enter_mb_switch_code", 0)
        switch("sccal_enter_mb_switch_code", 0)
        assertNull(dialog(open(YellowCalendarTwoActivity::class.java).get(), "enter_ad"))
    }

    @Test
    fun yellowCalendarShowsTheInterstitialWithinItsFrequency() {
        adEnabled = false
        open(YellowCalendarActivity::class.java)
        settle()
        assertFalse(sp_mao.contains("sc_almanac_cp_code_cache_data"))
        adEnabled = true
        open(YellowCalendarActivity::class.java)
        waitFor { shownAd("gdt_almanac_cp") != null }
        shownAd("gdt_almanac_cp")!!.click("关闭")
        // After one interstitial the conf 7 check fails, so the next visit shows none.
        assertFalse(app.canShowGfIntersAd(7))
        open(YellowCalendarActivity::class.java)
        settle()
        assertNull(shownAd("gdt_almanac_cp"))
    }

    @Test
    fun leavingYellowCalendarOrH5ShowsTheExitAdThenTheVideo() {
        // A fresh show time keeps canShowGfIntersAd false for a minute, which keeps the
        // interstitial out of this exit flow.
        app.setLastShowGfTime()
        val host = open(MysteriousActivity::class.java)
        app.setEnterGuideView(true)
        val guideExit = close(open(YellowCalendarActivity::class.java), host)!!
        assertEquals("sc_almanac_back_xxl_code", guideExit.code)
        // Leaving the yellow-calendar screen clears the guide flag.
        assertFalse(app.isEnterGuide)
        waitFor { reported("sc_almanac_back_xxl_code", "0") }
        // Dismissing the exit dialog after its ad was shown leads on to the reward video.
        guideExit.dismiss()
        waitFor { shownAd("tt_excitation_video") != null }
        shownAd("tt_excitation_video")!!.click("关闭")

        app.isShowBackAd = true
        val h5Exit = close(open(WebViewActivity::class.java), host)!!
        assertEquals("sc_h5_back_xxl_code", h5Exit.code)
        waitFor { reported("sc_h5_back_xxl_code", "0") }
        h5Exit.dismiss()
        waitFor { shownAd("tt_excitation_video") != null }
    }

    @Test
    fun leavingTheLastResumedScreenShowsNoExitAd() {
        // With no host resumed after it, leaving either screen still clears the guide flag but
        // reports no exit ad.
        app.setLastShowGfTime()
        app.setEnterGuideView(true)
        open(YellowCalendarActivity::class.java).pause().stop().destroy()
        assertFalse(app.isEnterGuide)
        app.isShowBackAd = true
        open(WebViewActivity::class.java).pause().stop().destroy()
        settle()
        assertFalse(reported("sc_h5_back_xxl_code", "0"))
    }

    @Test
    fun exitDialogDismissedBeforeItsAdShowsPlaysNoVideo() {
        val host = open(MysteriousActivity::class.java)
        app.isShowBackAd = true
        val web = open(WebViewActivity::class.java)
        web.pause()
        host.pause().resume()
        web.stop().destroy()
        // The dialog is found without settling, so it is dismissed before its ad fetch answers.
        host.get().supportFragmentManager.executePendingTransactions()
        (host.get().supportFragmentManager.findFragmentByTag("exit_na") as NativeAdDialog).dismiss()
        settle()
        assertFalse(reported("sc_h5_back_xxl_code", "0"))
        assertNull(shownAd("tt_excitation_video"))
        // With the H5 video switch off, closing the H5 screen opens no exit dialog at all.
        switch("sccal_exit_h5_video_switch_code", 0)
        assertNull(close(open(WebViewActivity::class.java), host))
    }

    @Test
    fun interstitialFrequencyCountsShowsPerDayAndConfAfterTheLeastGap() {
        // Backdates the last show by exactly the least gap, which the >= check lets through.
        fun gapPassed() = FzCalendarPref.putLong(app, "gf_last_show_time", System.currentTimeMillis() - KsmApp.GF_MIN_GAP_MS)
        assertTrue(app.canShowGfIntersAd(1))
        app.setLastShowGfTime()
        assertFalse(app.canShowGfIntersAd(1))
        repeat(KsmApp.GF_MAX_DAILY_SHOWS - 1) { app.updateShowGFCount(1) }
        gapPassed()
        assertTrue(app.canShowGfIntersAd(1))
        app.updateShowGFCount(1)
        // A count of 3 is not below 3, so conf 1 is done for the day, while conf 2 keeps its own
        // counter at 0.
        assertFalse(app.canShowGfIntersAd(1))
        assertTrue(app.canShowGfIntersAd(2))
    }
}
