package com.galbedex.calendar

import adserver.AdServer
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fz.ad.http.API_BASE_PROPERTY
import com.fz.ad.http.sp_mao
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
        val port = URI(System.getProperty(API_BASE_PROPERTY)).port
        var server: AdServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (server == null) server = AdServer(port)
        }

        /** Runs the main looper until cond holds. */
        fun waitFor(cond: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!cond()) {
                shadowOf(Looper.getMainLooper()).idle()
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(5)
            }
        }

        /** Lets loads and reports that were started finish. */
        fun settle() {
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    val app get() = RuntimeEnvironment.getApplication() as KsmApp
    val reports get() = server!!.reports()

    /** KsmApp's start has fetched the switches and set adEnabled. */
    @Before
    fun awaitStart() {
        reports.clear()
        waitFor { sp_mao.all[COMMON_SWITCH_CODE] is Boolean }
    }

    fun switch(name: String, value: Int) = sp_mao.edit().putInt(name, value).commit()

    /** The full-screen ad that a stand-in SDK put up last, if it is showing. */
    fun shownAd(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())
}
