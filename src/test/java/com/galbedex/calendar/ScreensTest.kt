package com.galbedex.calendar

import com.galbedex.base.views.MysteriousActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ScreensTest : AppTest() {

    @Test
    fun mysteriousActivityShowsFetchedValues() {
        val screen = Robolectric.buildActivity(MysteriousActivity::class.java).setup().get()
        val texts = screen.window.decorView.texts()
        texts.forEach(::println)
        assertTrue(texts.contains("统一广告开关:  true"))
    }
}
