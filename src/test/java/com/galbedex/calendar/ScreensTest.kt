/*
 * Drives the app's screens under Robolectric: HuajieDialog, which hides an omen's remedy until an
 * ad is watched, the info screen MysteriousActivity and the weather video screen. showHuajie hosts
 * the dialog in a fresh activity and records every omen reported as watched. The
 * sccal_jryz_hj_video_switch_code switch decides whether the dialog loads a full-screen video or a
 * reward video. Ads are found by the adsId shown in their dialog and clicked through the AppTest
 * helpers.
 */
package com.galbedex.calendar

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.VideoView
import com.fz.ad.utils.DateUtils
import com.galbedex.base.R
import com.galbedex.base.views.MysteriousActivity
import com.galbedex.base.views.WeatherForecastActivity
import com.galbedex.calendar.views.dialog.HuajieDialog
import com.galbedex.calendar.views.dialog.HuajieDialogListener
import com.galbedex.lib.db.entity.Omen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    private val watched = mutableListOf<Omen>()

    /**
     * The dialog's views exist only after the fragment transaction has run on the main looper,
     * hence the wait on binding.
     */
    private fun showHuajie(omen: Omen, host: MysteriousActivity = Robolectric.buildActivity(MysteriousActivity::class.java).setup().get()): HuajieDialog {
        val dialog = HuajieDialog(omen, object : HuajieDialogListener {
            override fun onAdWatched(omen: Omen) { watched += omen }
        })
        dialog.show(host.supportFragmentManager, "huajie")
        waitFor { dialog.binding != null }
        return dialog
    }

    private fun assertUnlocked(dialog: HuajieDialog) =
        assertEquals(listOf(View.GONE, View.VISIBLE), dialog.binding!!.let { listOf(it.layoutLock!!.visibility, it.layoutHuajie!!.visibility) })

    @Test
    fun huajieDialogShowsALockedOmenAndPlaysItsAd() {
        val dialog = showHuajie(Omen("眼皮跳", "左眼跳财", "静坐片刻"))
        val binding = dialog.binding!!
        // The title is shown as it is; the other two fields get a label put in front.
        assertEquals(listOf("眼皮跳", "预兆：左眼跳财", "化解秘法：静坐片刻"),
            listOf(binding.tvTitle, binding.tvSubtitle, binding.tvContent).map { it.text.toString() })
        val remedy = binding.tvContent.text as Spanned
        // Only the label is coloured: the span runs from 0 to 5, which covers the five characters
        // of 化解秘法：.
        val label = remedy.getSpans(0, remedy.length, ForegroundColorSpan::class.java).single()
        assertEquals(listOf(0xFFCDA7A7.toInt(), 0, 5), listOf(label.foregroundColor, remedy.getSpanStart(label), remedy.getSpanEnd(label)))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(binding.layoutLock!!.visibility, binding.layoutHuajie!!.visibility))
        // The lock image and the full video load asynchronously. The reward wrapper stays null
        // while the switch is at its default.
        waitFor { binding.ivLock.drawable != null }
        waitFor { dialog.fullVideoAdWrapper?.isPrepared() == true }
        assertNull(dialog.rewardVideoWrapper)
        binding.btnWatchAd.performClick()
        // The omen is already unlocked and reported as watched once the ad is shown, before the ad
        // is closed.
        waitFor { shownAd("tt_omen_qpsp") != null }
        assertUnlocked(dialog)
        assertEquals(listOf(dialog.data), watched)
        binding.tvClose.performClick()
        settle()
        // Closing dismisses the dialog, which leaves the fragment's dialog null.
        assertNull(dialog.dialog)
    }

    @Test
    fun switchPicksTheRewardVideoAndAWatchedOmenLoadsNoAd() {
        // Value 1 makes the dialog load a reward video instead of a full-screen one.
        switch("sccal_jryz_hj_video_switch_code", 1)
        val dialog = showHuajie(Omen("t", "c", "h"))
        waitFor { dialog.rewardVideoWrapper != null }
        assertNull(dialog.fullVideoAdWrapper)
        // Lets the reward video finish loading before the button is clicked.
        settle()
        dialog.binding!!.tvWatchAd.performClick()
        waitFor { shownAd("gdt_omen_jlsp") != null }
        assertUnlocked(dialog)
        assertEquals(listOf(dialog.data), watched)

        // An omen that was already watched opens unlocked and loads no ad at all.
        val unlocked = showHuajie(Omen("t", "c", "h", watchAd = true))
        assertUnlocked(unlocked)
        settle()
        assertNull(unlocked.rewardVideoWrapper)
        assertNull(unlocked.fullVideoAdWrapper)
    }

    @Test
    fun huajieDialogRestoredByTheSystemCloses() {
        val host = Robolectric.buildActivity(MysteriousActivity::class.java).setup()
        showHuajie(Omen("t", "c", "h"), host.get())
        // Recreation lets the fragment manager restore the dialog. After settle, no fragment with
        // the tag may remain.
        host.recreate()
        settle()
        assertNull(host.get().supportFragmentManager.findFragmentByTag("huajie"))
    }

    /** Also the README's start: prints the screen. */
    @Test
    fun mysteriousActivityShowsFetchedValues() {
        val screen = Robolectric.buildActivity(MysteriousActivity::class.java).setup().get()
        // texts walks the views depth first; the indices below pick lines by that order and skip
        // the rest.
        val texts = screen.window.decorView.texts()
        texts.forEach(::println)
        assertEquals(
            listOf("版本号: 1  版本名: 1.0.0", "渠道号: 12  target版本: 21", "统一广告开关:  true", "第一层开屏广告开关:  1",
                "第二层开屏广告开关:  0", "今日遇兆-化解全屏视频或激励视频[0：全屏视频 1：激励视频]： 0",
                "第一次联网时间：${DateUtils.getYearMonthDay()}"),
            listOf(0, 1, 3, 4, 5, 9, 17).map { texts[it] }
        )
    }

    @Test
    fun weatherScreenPlaysTodaysVideoAndClosesOnErrorOrBack() {
        val screen = Robolectric.buildActivity(WeatherForecastActivity::class.java).setup().get()
        val video = shadowOf(screen.findViewById<VideoView>(R.id.videoView))
        // The URL carries today's date from DateUtils, so the expected value changes daily.
        assertEquals("https://tqutf8.2345cdn.net/tianqiimg/video/${DateUtils.getYearMonthDay()}/video.mp4", video.videoURIString)
        // A playback error shows a toast and finishes the screen.
        video.onErrorListener.onError(null, 1, 0)
        assertEquals("视频播放错误", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        // A second screen is needed because the first one is already finishing.
        val other = Robolectric.buildActivity(WeatherForecastActivity::class.java).setup().get()
        assertFalse(other.isFinishing)
        other.findViewById<View>(R.id.toolbar_left_ib).performClick()
        assertTrue(other.isFinishing)
    }
}
