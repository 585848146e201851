package com.fz.ad.http.bean

/** The device's identifiers, kept by FzCalendarPrefUtils as one JSON string. */
data class DeviceParamDto(
    var imei: String? = null,
    var oaid: String? = null,
    var androidId: String? = null
)
