/*
 * Base class for the Robolectric tests. It keeps one AdServer, on the port taken from
 * API_BASE_PROPERTY, shared across test classes. Before each test it clears the recorded reports
 * and waits until app start has stored the common switch. waitFor awaits async results by idling
 * the main looper, because the code under test posts its callbacks there. The view helpers walk a
 * screen or dialog depth first, and that fixes the order that tests index into.
 */
package com.galbedex.calendar

import adserver.AdServer
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fz.ad.http.API_BASE_PROPERTY
import com.fz.ad.http.AdsSwitchResult
import com.fz.ad.http.sp_mao
import com.fz.ad.http.toAdConfig
import com.fz.ad.internal.FzCalendarPrefUtils.COMMON_SWITCH_CODE
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI

/** Runs KsmApp as the app starts it, against the stand-in ad server of stubs/. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Only the port is taken from the property; AdServer always binds 127.0.0.1.
         */
        val port = URI(System.getProperty(API_BASE_PROPERTY)).port
        var server: AdServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Creates the server only once. serverDown in AdApiTest replaces it, and later classes
            // reuse whatever server is set.
            if (server == null) server = AdServer(port)
        }

        /** Runs the main looper until cond holds. */
        fun waitFor(cond: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!cond()) {
                // Idling before each check lets posted callbacks run before the condition is
                // tested again.
                shadowOf(Looper.getMainLooper()).idle()
                // Throws IllegalStateException after 10 s, so a callback that never fires fails
                // the test instead of hanging it.
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(5)
            }
        }

        /** Lets the loads and reports under way finish. */
        fun settle() = repeat(30) {
            // About 300 ms in all: thirty rounds of idling, each followed by a 10 ms sleep. It is
            // for work that has no condition to wait on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    val app get() = RuntimeEnvironment.getApplication() as KsmApp
    val reports get() = server!!.reports()

    /** KsmApp's start has fetched the switches and set adEnabled. */
    @Before
    fun awaitStart() {
        // The report list outlives tests, so each test starts from an empty list.
        reports.clear()
        // The key holds a Boolean only once the switch answer has been stored.
        waitFor { sp_mao.all[COMMON_SWITCH_CODE] is Boolean }
    }

    fun switch(name: String, value: Int) = sp_mao.edit().putInt(name, value).commit()

    fun config(code: String): AdsSwitchResult? {
        var result: AdsSwitchResult? = null
        var done = false
        code.toAdConfig { result = it; done = true }
        waitFor { done }
        return result
    }

    fun reported(code: String, type: String) = reports.any { it["adsCode"] == code && it["type"] == type }

    /**
     * Depth first, in child order, so indices into the result stay stable for a given layout.
     */
    fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    /** The showing dialog in which the stand-in SDKs put the ad of adsId. */
    fun shownAd(adsId: String): Dialog? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && "广告 $adsId" in it.window!!.decorView.texts() }

    fun Dialog.click(text: String) = click(window!!.decorView, text)

    /**
     * Stops at the first TextView whose text starts with text, clicks it and returns true. It
     * returns false if no view matched.
     */
    private fun click(view: View, text: String): Boolean =
        if (view is ViewGroup) (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else (view is TextView && view.text.startsWith(text)).also { if (it) view.performClick() }
}
