/*
 * Exercises FullVideoAdWrapper and RewardVideoAdWrapper for sources 10 and 2, whose ads appear as
 * dialogs named by their adsId. Every callback, from the listener and from the wrapper's lambdas,
 * goes into one list, so both order and count can be asserted. clickAndClose then checks that a
 * show report (type 0) and a click report (type 1) reached the server. lastClose is static and
 * shared by all wrappers, so it is reset before each close it is meant to prove.
 */
package com.galbedex.calendar

import com.fz.ad.http.AdParam
import com.fz.ad.request.FullVideoAdWrapper
import com.fz.ad.request.RewardVideoAdWrapper
import com.galbedex.base.views.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class VideoAdTest : AppTest() {
    /**
     * Lazy, so each test instance builds its host activity only when it is first used.
     */
    private val activity by lazy { Robolectric.buildActivity(WebViewActivity::class.java).setup().get() }

    /**
     * The default adsId is the one that shownAd and clickAndClose look for.
     */
    private fun param(source: Int, adsId: String = "video_$source") = AdParam(1, source, "app", adsId, "code_$source")

    /** A wrapper whose listener and lambdas write down what they are told. */
    private fun wrapper(param: AdParam, seen: MutableList<String>) = FullVideoAdWrapper(param).apply {
        onAdShow = { seen += "onAdShow" }
        onAdClick = { seen += "onAdClick" }
        onAdClosed = { seen += "onAdClosed" }
        onAdFailed = { seen += "onAdFailed" }
    }

    private fun listener(seen: MutableList<String>) = object : FullVideoAdWrapper.OnFullVideoListener {
        override fun onFullAdClose() { seen += "onFullAdClose" }
        override fun onFullShow() { seen += "onFullShow" }
        override fun onFullClick() { seen += "onFullClick" }
        override fun onFullSkippedVideo() { seen += "onFullSkippedVideo" }
    }

    /** Clicks the shown ad, closes it, and checks every callback, lastClose and both reports. */
    private fun clickAndClose(source: Int, seen: MutableList<String>) {
        FullVideoAdWrapper.lastClose = 0
        shownAd("video_$source")!!.click("广告")
        shownAd("video_$source")!!.click("关闭")
        settle()
        // Each event reaches the listener before the matching lambda.
        assertEquals(listOf("onFullShow", "onAdShow", "onFullClick", "onAdClick", "onFullAdClose", "onAdClosed"), seen)
        assertTrue(FullVideoAdWrapper.lastClose > 0)
        waitFor { reported("code_$source", "0") && reported("code_$source", "1") }
    }

    @Test
    fun loadAndShowShowsTheAdOfBothSdks() {
        for (source in listOf(10, 2)) {
            val seen = mutableListOf<String>()
            wrapper(param(source), seen).loadAndShowAd(activity, listener(seen))
            waitFor { shownAd("video_$source") != null }
            clickAndClose(source, seen)
        }
    }

    @Test
    fun preloadedAdShowsOnlyOnceCached() {
        for (source in listOf(10, 2)) {
            val seen = mutableListOf<String>()
            val wrapper = wrapper(param(source), seen)
            wrapper.preloadAd(activity, listener(seen))
            // This showAd comes before the load has finished and is dropped, not deferred: nothing
            // appears even after settle.
            wrapper.showAd(activity)
            settle()
            assertNull(shownAd("video_$source"))
            assertTrue(wrapper.isPrepared())
            wrapper.showAd(activity)
            waitFor { shownAd("video_$source") != null }
            clickAndClose(source, seen)
        }
    }

    @Test
    fun emptyAdsIdFailsAndOtherSourcesLoadNothing() {
        val seen = mutableListOf<String>()
        for (source in listOf(10, 2)) {
            // An empty adsId makes each of these calls fail once, giving four failures over the
            // two sources.
            wrapper(param(source, ""), seen).loadAndShowAd(activity)
            wrapper(param(source, ""), seen).preloadAd(activity)
        }
        // Source 3 belongs to neither SDK: it loads nothing and reports no failure either.
        val other = wrapper(param(3), seen)
        other.preloadAd(activity)
        other.loadAndShowAd(activity)
        settle()
        assertEquals(List(4) { "onAdFailed" }, seen)
        assertFalse(other.isPrepared())
        other.showAd(activity)
        assertNull(shownAd("video_3"))
    }

    @Test
    fun rewardVideoShowsForBothSdks() {
        for ((code, adsId) in listOf("ad_excitation_video_code" to "tt_excitation_video", "sc_page_omen_jlsp_code" to "gdt_omen_jlsp")) {
            // config fetches the config for the code, and settle lets the reward video load.
            val wrapper = RewardVideoAdWrapper(activity, config(code))
            settle()
            FullVideoAdWrapper.lastClose = 0
            wrapper.showAd(activity)
            waitFor { shownAd(adsId) != null }
            shownAd(adsId)!!.click("广告")
            shownAd(adsId)!!.click("关闭")
            waitFor { FullVideoAdWrapper.lastClose > 0 }
            waitFor { reported(code, "0") && reported(code, "1") }
        }
        // A wrapper without a config must show nothing and not throw.
        RewardVideoAdWrapper(activity, null).showAd(activity)
    }
}
