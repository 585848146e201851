/*
 * Gson-mapped answers of the ad switch APIs, plus AdParam, the flattened position from which the
 * ad wrappers and dialogs read source, appId and adsId.
 */
package com.fz.ad.http

/** One ad position as the wrappers take it: source 10 is the TT SDK, 2 the GDT SDK. */
data class AdParam(
    val id: Int = 0,
    val source: Int = 0,
    val appId: String = "",
    val adsId: String = "",
    val adsCode: String = "",
    val adCount: Int = 0,
    val adType: Int = 0,
    val remark: String? = null,
    val track_id: String? = null
)

/** The answer of the ad switch API for one ad code; cached as JSON by toAdConfig. */
data class AdsSwitchResult(
    val status: Int = 0,
    val detail: AdDetail? = null,
    val payance_ad_conf_id: Int = 0,
    val network_configs: List<NetworkConfig>? = null
)

/**
 * The position an AdsSwitchResult describes; its app ids come as a list of AdApp in commonSwitch.
 */
data class AdDetail(
    val id: Int = 0,
    val resource: Int = 0,
    val commonSwitch: List<AdApp>? = null,
    val adsId: String = "",
    val adsCode: String = "",
    val adCount: Int = 0,
    val adType: Int = 0,
    val remark: String? = null,
    val track_id: String? = null
)

data class AdApp(val appId: String = "")

data class NetworkConfig(val ratio: Int = 0, val channel: String? = null)

/** The answer of the common switch API: every switch of the code with its status. */
data class CommonSwitchResult(val apkList: List<SwitchItem>? = null)

/**
 * One named switch of a CommonSwitchResult, with its integer status.
 */
data class SwitchItem(val name: String = "", val status: Int = 0)
