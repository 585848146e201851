/*
 * Builds the two Retrofit clients of the ad layer and names the preferences they cache into. Both
 * share one OkHttpClient, so EncryInterceptor sees every request. Both clients are created lazily,
 * so the base address is read once, at the first use of each API: the ad.api.base system property
 * when it is set, else the Constants address. Reports are sent fire-and-forget on the IO
 * dispatcher.
 */
package com.fz.ad.http

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.fz.ad.internal.Constants
import com.fz.ad.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The switches, their request times and the cached ad configs that AdEx.kt keeps. */
val sp_mao: SharedPreferences
    get() = AppUtils.getAppContext().getSharedPreferences("sp_mao", Context.MODE_PRIVATE)

/** A JVM system property that, when set, replaces both API addresses of Constants (README). */
const val API_BASE_PROPERTY = "ad.api.base"

/** Every call to the ad servers goes through EncryInterceptor. */
private val encryptedClient by lazy {
    OkHttpClient.Builder().addInterceptor(EncryInterceptor()).build()
}

/**
 * Retrofit resolves relative paths such as api/switch/common against this base, so the base must
 * end in a slash.
 */
private fun retrofit(address: String): Retrofit = Retrofit.Builder()
    .baseUrl(System.getProperty(API_BASE_PROPERTY) ?: address)
    .client(encryptedClient)
    .addConverterFactory(GsonConverterFactory.create())
    .build()

/** The ad switch API at Constants.getAdSwitchApi(). */
interface MaoApi {
    @GET("api/switch/common")
    suspend fun getCommonSwitch(@Query("code") code: String): CommonSwitchResult

    @GET("api/switch/ads")
    suspend fun getAdsSwitch(@Query("code") code: String): AdsSwitchResult
}

/**
 * Built on first access, so Constants.getAdSwitchApi is read then and not when the file loads.
 */
val mao_api: MaoApi by lazy { retrofit(Constants.getAdSwitchApi()).create(MaoApi::class.java) }

/** The ad report API at Constants.getAdReportApi(). */
interface ReportApi {
    @FormUrlEncoded
    @POST("api/ad/report")
    suspend fun reportAds(
        @Field("adsCode") adsCode: String,
        @Field("id") id: Int,
        @Field("adsId") adsId: String,
        @Field("source") source: Int,
        @Field("type") type: Int,
        @Field("title") title: String,
        @Field("desc") desc: String,
        @Field("sdkVer") sdkVer: String
    )
}

object ReportRepo {
    private val api by lazy { retrofit(Constants.getAdReportApi()).create(ReportApi::class.java) }

    /** Sends one report off the main thread: type 0 for a show, 1 for a click. */
    fun reportAds(
        adsCode: String, id: Int, adsId: String, source: Int, type: Int,
        title: String, desc: String, sdkVer: String
    ) {
        // The caller returns at once; a failed request is only logged, never retried or passed
        // back.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                api.reportAds(adsCode, id, adsId, source, type, title, desc, sdkVer)
            } catch (e: Exception) {
                Log.e("ReportRepo", "reportAds: ${e.message}")
            }
        }
    }
}
