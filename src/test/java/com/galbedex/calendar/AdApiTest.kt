/*
 * Checks the ad HTTP layer end to end against the AdServer that AppTest starts. It covers switch
 * and config lookups with their cache in sp_mao, the mapping from a config to AdParam, show and
 * click reports, and how EncryInterceptor encrypts requests and decrypts answers. The cache tests
 * run inside serverDown, so only a stored answer can satisfy them, and a fresh server is always
 * back on the same port afterwards. Lookups answer through callbacks, so each one waits on the
 * main looper until its callback has fired.
 */
package com.galbedex.calendar

import adserver.AdServer
import android.os.Looper
import com.agg.common.love.Love
import com.fz.ad.http.AdParam
import com.fz.ad.http.AdsSwitchResult
import com.fz.ad.http.CACHE_TIME
import com.fz.ad.http.EncryInterceptor
import com.fz.ad.http.adEnabled
import com.fz.ad.http.commonSwitch
import com.fz.ad.http.enterMbSwitch
import com.fz.ad.http.firstSplashSwitch
import com.fz.ad.http.getNoActionTimesSwitch
import com.fz.ad.http.jryzHjSwitch
import com.fz.ad.http.reportAdClick
import com.fz.ad.http.reportAdShow
import com.fz.ad.http.secondSplashSwitch
import com.fz.ad.http.sp_mao
import com.fz.ad.http.toAdConfig
import com.fz.ad.http.toAdParam
import com.fz.ad.internal.FzCalendarPrefUtils.COMMON_SWITCH_CODE
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLDecoder

class AdApiTest : AppTest() {

    /**
     * Runs one commonSwitch lookup and blocks until its callback fires. The false start value is
     * always overwritten before waitFor returns, so a null result means the lookup itself gave
     * null.
     */
    private fun switchOf(code: String): Boolean? {
        var result: Boolean? = false
        var done = false
        code.commonSwitch { result = it; done = true }
        waitFor { done }
        return result
    }

    /**
     * Stops the shared server while block runs and starts a new AdServer on the same port in
     * finally, so a failing assertion inside still leaves a server up for the tests that follow.
     */
    private fun <T> serverDown(block: () -> T): T {
        server!!.stop()
        try {
            return block()
        } finally {
            server = AdServer(port)
        }
    }

    @Test
    fun startFetchesAndStoresEverySwitchThenAnswersFromCache() {
        // These were stored during app start, which awaitStart waits for before any test runs.
        assertEquals(listOf(1, 0, 3, 0, 1), listOf(firstSplashSwitch, secondSplashSwitch, getNoActionTimesSwitch(), jryzHjSwitch, enterMbSwitch))
        assertTrue(adEnabled)
        serverDown {
            // With the server stopped, true can only come from the answer cached at start.
            assertEquals(true, switchOf(COMMON_SWITCH_CODE))
            // Backdating the request time by exactly CACHE_TIME makes the entry count as expired:
            // an age equal to CACHE_TIME is already stale. The next lookup must then reach the
            // stopped server, and it yields null.
            sp_mao.edit().putLong("${COMMON_SWITCH_CODE}_request_time", System.currentTimeMillis() - CACHE_TIME).commit()
            assertNull(switchOf(COMMON_SWITCH_CODE))
        }
    }

    @Test
    fun adConfigReachesMainThreadIsCachedAndBecomesAdParam() {
        var config: AdsSwitchResult? = null
        var onMain: Boolean? = null
        "sc_almanac_cp_code".toAdConfig { config = it; onMain = Looper.myLooper() == Looper.getMainLooper() }
        // Waits on onMain rather than on config, because config could be null.
        waitFor { onMain != null }
        assertEquals(true, onMain)
        // The second lookup runs with the server down, so equality shows the first answer was
        // cached.
        assertEquals(config, serverDown { config("sc_almanac_cp_code") })
        assertEquals(
            AdParam(101, 2, "1101152570", "gdt_almanac_cp", "sc_almanac_cp_code", 1, 2, "", "track_101"),
            config!!.toAdParam()
        )
    }

    @Test
    fun configFailingACheckGivesNullAndIsNotCached() {
        // sc_unknown_code is absent from the server's data, so AdServer answers it with 404. The
        // other codes do come back but fail a check. No failing code may leave a cache entry.
        for (code in listOf("sc_bad_status_code", "sc_no_detail_code", "sc_no_app_code", "sc_unknown_code")) {
            assertNull(config(code))
            assertFalse(sp_mao.contains("${code}_cache_data"))
        }
    }

    @Test
    fun showsAndClicksOfTheReportedSourcesReachTheReportServer() {
        // Sources 2, 10 and 15 are expected at the report server and source 3 is not. reportAdShow
        // sends type 0 and reportAdClick sends type 1.
        AdParam(5, 2, "a", "g1", "c_gdt").reportAdShow()
        AdParam(6, 10, "a", "t1", "c_tt").reportAdClick("title", "desc")
        AdParam(7, 15, "a", "g2", "c_gdt2").reportAdClick()
        AdParam(8, 3, "a", "z1", "c_other").reportAdShow()
        // Only three reports should arrive. settle then gives a late fourth report time to land,
        // so the check that c_other is missing means something.
        waitFor { reports.size >= 3 }
        settle()
        // Keyed by adsCode; each code is reported at most once here, so no report is lost by the
        // map.
        val byCode = reports.associateBy { it["adsCode"] }
        // A show reported without title and desc sends both as empty strings.
        assertEquals(
            mapOf("adsCode" to "c_gdt", "id" to "5", "adsId" to "g1", "source" to "2", "type" to "0",
                "title" to "", "desc" to "", "sdkVer" to "gdt-stand-in-1.0"),
            byCode["c_gdt"]
        )
        assertEquals(listOf("1", "title", "desc", "tt-stand-in-1.0"), byCode["c_tt"]!!.let { listOf(it["type"], it["title"], it["desc"], it["sdkVer"]) })
        assertEquals("gdt-stand-in-1.0", byCode["c_gdt2"]!!["sdkVer"])
        assertFalse("c_other" in byCode)
    }

    @Test
    fun interceptorEncryptsFormBodiesAndQueries() {
        // Four empty answers are queued, one for each send, because MockWebServer answers every
        // request from its queue.
        MockWebServer().use { web ->
            repeat(4) { web.enqueue(MockResponse()) }
            val client = OkHttpClient.Builder().addInterceptor(EncryInterceptor()).build()
            // Closes each response at once; only the recorded requests are checked.
            fun send(request: Request.Builder) = client.newCall(request.build()).execute().close()
            send(Request.Builder().url(web.url("/form")).post(FormBody.Builder().add("code", "a b").build()))
            send(Request.Builder().url(web.url("/json?code=x")).post(RequestBody.create(MediaType.parse("application/json"), "{}")))
            send(Request.Builder().url(web.url("/get?code=y&n=1")))
            send(Request.Builder().url(web.url("/bare")))
            // The interceptor's own key is needed to read what it encrypted.
            val key = EncryInterceptor.getAesKey()
            // The encrypted query arrives URL-encoded, so it is URL-decoded before Love.d2 is
            // applied.
            fun query(request: okhttp3.mockwebserver.RecordedRequest) =
                Love.d2(null, URLDecoder.decode(request.requestUrl!!.encodedQuery(), "UTF-8"), key)
            web.takeRequest().let {
                // A form body is encrypted as a whole, after the space in "a b" was form-encoded
                // to %20.
                assertEquals("code=a%20b", Love.d2(null, it.body.readUtf8(), key))
                assertEquals(listOf("13", "12"), listOf(it.getHeader("x-c-i"), it.getHeader("x-n-i")))
                assertNotNull(it.getHeader("x-r-a"))
            }
            web.takeRequest().let {
                // A JSON body passes through unchanged, but the query of the same request is still
                // encrypted.
                assertEquals("{}", it.body.readUtf8())
                assertEquals("code=x", query(it))
            }
            assertEquals("code=y&n=1", query(web.takeRequest()))
            web.takeRequest().let {
                // A request with neither a query nor a body keeps its path and still carries
                // x-r-a.
                assertEquals("/bare", it.path)
                assertNotNull(it.getHeader("x-r-a"))
            }
        }
    }

    @Test
    fun onlyAnswersMarkedEncryptedAreDecrypted() {
        MockWebServer().use { web ->
            val key = Love.g(null, "11")
            // Only x-r-a: 1 marks a body as encrypted; both 0 and a missing header pass the body
            // through as it is.
            web.enqueue(MockResponse().setHeader("x-r-a", "1").setBody(Love.e(null, "secret", key)))
            web.enqueue(MockResponse().setHeader("x-r-a", "0").setBody("open"))
            web.enqueue(MockResponse().setBody("plain"))
            val client = OkHttpClient.Builder().addInterceptor(EncryInterceptor()).build()
            assertEquals(listOf("secret", "open", "plain"), List(3) {
                client.newCall(Request.Builder().url(web.url("/")).build()).execute().body()!!.string()
            })
        }
    }
}
