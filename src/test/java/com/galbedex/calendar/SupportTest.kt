/*
 * Checks the support code of the ad library: the defaults and stored values of
 * FzCalendarPrefUtils, the API bases that Constants picks for each environment, the debug switch
 * of LogUtils, and Glide preloading through ImageLoaderUtils. Each test runs on the app that
 * AppTest has already started. The prefs test relies on its defaults still being unset when it
 * begins.
 */
package com.galbedex.calendar

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.fz.ad.http.bean.DeviceParamDto
import com.fz.ad.internal.Constants
import com.fz.ad.internal.FzCalendarPrefUtils
import com.fz.ad.utils.ImageLoaderUtils
import com.fz.ad.utils.LogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.io.File

class SupportTest : AppTest() {

    @Test
    fun prefsKeepDefaultsDeviceParamsSwitchCodesAndCaches() {
        with(FzCalendarPrefUtils) {
            assertTrue(isTodayFirstEnter)
            assertNull(getDeviceParamDto())
            saveDeviceParamDto(DeviceParamDto("imei", "oaid", "android_id"))
            assertEquals(DeviceParamDto("imei", "oaid", "android_id"), getDeviceParamDto())
            saveSwitchCodeByKey(ENTER_MB_SWITCH_CODE, 2)
            // An interface that was never cached reports time 0.
            assertEquals(0L, getInterfaceCacheTime("calendar_time"))
            saveInterfaceCacheTime("calendar_time", 42L)
            saveInterfaceCacheData("calendar_data", "{}")
            // Initialising again must not lose anything saved before it.
            init(app)
            assertEquals(listOf(2, 42L, "{}"), listOf(getSwitchCodeByKey(ENTER_MB_SWITCH_CODE), getInterfaceCacheTime("calendar_time"), getInterfaceCacheData("calendar_data")))
        }
    }

    @Test
    fun constantsFollowTheEnvironment() {
        // doInit takes the dev flag first and the target 28 flag second, as the getters below
        // confirm.
        Constants.doInit(true, true)
        assertEquals(listOf("http://apiqa.beta-host.example/", "http://statqa.beta-host.example/", true, true),
            listOf(Constants.getAdSwitchApi(), Constants.getAdReportApi(), Constants.isDevEnvironment(), Constants.isTarget28()))
        Constants.doInit(false, false)
        assertEquals(listOf("http://adswitch.alpha-host.example/", "http://ad.stat.alpha-host.example/", false, false),
            listOf(Constants.getAdSwitchApi(), Constants.getAdReportApi(), Constants.isDevEnvironment(), Constants.isTarget28()))
    }

    @Test
    fun logUtilsWritesOnlyWhenDebugIsOn() {
        // With debug off, d, e and i write nothing, while log_d and log_e still write.
        LogUtils.logInit(false)
        LogUtils.d("LogTest", "d")
        LogUtils.e("LogTest", "e")
        LogUtils.i("LogTest", "i")
        LogUtils.log_d("LogTest", "log_d")
        LogUtils.log_e("LogTest", "log_e")
        assertEquals(listOf("log_d", "log_e"), ShadowLog.getLogsForTag("LogTest").map { it.msg })
        LogUtils.logInit(true)
        LogUtils.d("LogTest", "on")
        // logd writes under its own fixed tag, not under LogTest.
        LogUtils.logd("pretty")
        assertEquals("on", ShadowLog.getLogsForTag("LogTest").last().msg)
        assertTrue(ShadowLog.getLogsForTag("Tamsen").any { "pretty" in it.msg })
    }

    @Test
    fun preloadPutsTheImageIntoGlidesDiskCache() {
        // Drops any Glide set up earlier, so a fresh one is built on this app's cache directory.
        Glide.tearDown()
        val image = File(app.filesDir, "lock.png")
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        ImageLoaderUtils.preloadImg(app, image.path)
        // Glide's disk cache keeps each entry's data in a file ending in .0, so such a file
        // appearing shows the preload reached disk.
        waitFor { File(app.cacheDir, "image_manager_disk_cache").list()?.any { it.endsWith(".0") } == true }
    }
}
