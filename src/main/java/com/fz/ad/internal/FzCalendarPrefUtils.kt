/*
 * Keeps app state in one private SharedPreferences file: flags, dates kept as strings, counters,
 * identifiers, a device-parameter object stored as JSON, and cached interface data. init must run
 * first. It saves the application context and opens the file, and every accessor reads those
 * lateinit fields, so any earlier use throws UninitializedPropertyAccessException. Most properties
 * go straight to sp and write with apply(), which updates the in-memory map at once and writes to
 * disk in the background. Switch codes and interface cache entries go through FzCalendarPref with
 * the saved context, not through sp.
 */
package com.fz.ad.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import com.fz.ad.http.bean.DeviceParamDto
import com.google.gson.Gson

/**
 * Holding a Context in a static object is reported as a leak, but init stores only the application
 * context, which lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object FzCalendarPrefUtils {

    /**
     * Used only by the two Log.d calls below.
     */
    private val TAG = "SzCalendarPref"
    /**
     * Set by init; every property getter and setter reads and writes through it.
     */
    private lateinit var sp: SharedPreferences
    /**
     * Read only by the FzCalendarPref calls, such as switch codes and interface cache.
     */
    private lateinit var context: Context

    private const val SP_NAME = "scfz_calendar_pref"

    /**
     * These key names are public, and nothing in this object reads them itself.
     */
    const val CAL_THIRD_CP_SWITCH_CODE = "sccal_third_cp_switch_code"
    const val COMMON_SWITCH_CODE = "sccal_common_switch_code"
    const val ENTER_MB_SWITCH_CODE = "sccal_enter_mb_switch_code"
    const val EXIT_H5_PAGE_SWITCH_CODE = "sccal_exit_h5_video_switch_code"
    const val EXIT_VIDEO_SWITCH_CODE = "sccal_exit_video_switch_code"
    const val GUIDE_ENTER_MB_SWITCH_CODE = "sccal_guide_enter_mb_switch_code"
    const val JRYZ_HJ_VIDEO_SWITCH_CODE = "sccal_jryz_hj_video_switch_code"
    const val LOCK_SCREEN_SWITCH_CODE = "sccal_lock_screen_switch_code"
    const val MAIN_FRAGMENT_VIDEO_SWITCH_CODE = "sccal_main_fragment_video_switch_code"
    const val NEW_GUIDE_SWITCH_CODE = "sccal_new_guide_switch_code"
    const val NO_ACTION_SWITCH_CODE = "sccal_no_action_switch_code"
    const val NO_ACTION_TIMES_SWITCH_CODE = "sccal_no_action_times_switch_code"
    const val QIFU_TAB_SWITCH_CODE = "sccal_qifu_tab_switch_code"
    const val SPLASH_FIRST_ADV_SWITCH_CODE = "sccal_first_adv_switch_code"
    const val SPLASH_SECOND_ADV_SWITCH_CODE = "sccal_second_adv_switch_code"
    const val SXYS_VIDEO_SWITCH_CODE = "sccal_sxys_video_switch_code"
    const val YELLOW_CALENDAR_TAB_SWITCH_CODE = "sccal_yellow_calendar_tab_switch_code"
    const val ZERO_BUY_VIDEO_SWITCH_CODE = "sccal_zero_buy_video_switch_code"

    fun init(mContext: Context) {

        // Taking applicationContext means an Activity passed in is not kept alive by this
        // singleton.
        context = mContext.applicationContext

        // A second init reopens the same file and replaces both fields, so repeated calls are
        // harmless.
        sp = mContext.applicationContext.getSharedPreferences(
            SP_NAME,
            Context.MODE_PRIVATE
        )
    }



    /**
     * The default is true, so before the setter first runs, a fresh install reads as a first
     * entry.
     */
    var isTodayFirstEnter: Boolean
        get() = sp.getBoolean("isTodayFirstEnter", true)
        set(value) {
            sp.edit().putBoolean("isTodayFirstEnter", value).apply()
        }


    //展示特权
    var isShowSpecial: Boolean
        get() = sp.getBoolean("isShowSpecial", false)
        set(value) {
            sp.edit().putBoolean("isShowSpecial", value).apply()
        }
    /**
     * The !! cannot fail on an absent key, because the non-null default "" is returned instead.
     */
    var showSpecialDate: String
        get() = sp.getString("showSpecialDate", "")!!
        set(value) {
            sp.edit().putString("showSpecialDate", value).apply()
        }

    var cityDistrictTag: String
        get() = sp.getString("cityDistrictTag", "")!!
        set(value) {
            sp.edit().putString("cityDistrictTag", value).apply()
        }

    /**
     * The count and its date are stored under separate keys, and nothing here keeps them in step.
     */
    var xiaomiBadgeCount: Int
        get() = sp.getInt("xiaomiBadgeCount", 0)
        set(value) {
            sp.edit().putInt("xiaomiBadgeCount", value).apply()
        }
    var xiaomiBadgeDate: String
        get() = sp.getString("xiaomiBadgeDate", "")!!
        set(value) {
            sp.edit().putString("xiaomiBadgeDate", value).apply()
        }

    var adShowCount: Int
        get() = sp.getInt("adShowCount", 0)
        set(value) {
            sp.edit().putInt("adShowCount", value).apply()
        }
    var adShowDate: String
        get() = sp.getString("adShowDate", "")!!
        set(value) {
            sp.edit().putString("adShowDate", value).apply()
        }

    var noAction1Show: Boolean
        get() = sp.getBoolean("noAction1Show", false)
        set(value) {
            sp.edit().putBoolean("noAction1Show", value).apply()
        }
    var noActionShowDate: String
        get() = sp.getString("noActionShowDate", "")!!
        set(value) {
            sp.edit().putString("noActionShowDate", value).apply()
        }

    /**
     * 存储deviceParamDto信息
     */
    fun saveDeviceParamDto(deviceParamDto: DeviceParamDto) {

        // A new Gson instance is made per call, and the object's fields are turned into a JSON
        // string.
        val json = Gson().toJson(deviceParamDto)
        // The full JSON is written to the debug log.
        Log.d(TAG, "saveDeviceParamDto: $json")
        sp.edit().putString("deviceParamDto", json).apply()

    }


    fun getDeviceParamDto(): DeviceParamDto? {

        // A missing key gives the default "", which TextUtils.isEmpty treats the same as null, so
        // nothing saved yields null.
        val json = sp.getString("deviceParamDto", "")
        if (TextUtils.isEmpty(json)) return null

        // Gson throws JsonSyntaxException if the stored text is malformed, and it is not caught
        // here.
        return Gson().fromJson(json, DeviceParamDto::class.java)
    }

    //假的imei
    var fakeImei: String
        get() = sp.getString("fakeImei", "")!!
        set(value) {
            sp.edit().putString("fakeImei", value).apply()
        }


    //设备信息是否上报成功
    var reportDeviceInfoSucc: Boolean
        get() = sp.getBoolean("reportDeviceInfoSucc", false)
        set(value) {
            sp.edit().putBoolean("reportDeviceInfoSucc", value).apply()
        }

    //上报信息的unionid
    var reportInfoUnionId: String
        get() = sp.getString("report_info_unionid", "")!!
        set(value) {
            sp.edit().putString("report_info_unionid", value).apply()
        }

    var outerId: String
        get() = sp.getString("outerId", "")!!
        set(value) {
            sp.edit().putString("outerId", value).apply()
        }

    //存储安装时间
    var installDate: String
        get() = sp.getString("installDate", "")!!
        set(value) {
            sp.edit().putString("installDate", value).apply()
        }

    var isShowCalendarGuide: Boolean
        get() = sp.getBoolean("isShowCalendarGuide", false)
        set(value) {
            sp.edit().putBoolean("isShowCalendarGuide", value).apply()
        }

    //记录打开通知栏的日期
    var openPushDate: String
        get() = sp.getString("openPushDate", "")!!
        set(value) {
            sp.edit().putString("openPushDate", value).apply()
        }

    //banner小红点展示的日期
    var badgeShowDate: String
        get() = sp.getString("badgeShowDate", "")!!
        set(value) {
            sp.edit().putString("badgeShowDate", value).apply()
        }

    /**
     * The default is false, so until set it reads as not agreed.
     */
    var isAgreePrivacy: Boolean
        get() = sp.getBoolean("isAgreePrivacy", false)
        set(value) {
            sp.edit().putBoolean("isAgreePrivacy", value).apply()
        }

    /**
     * The key string matches the property name exactly, spelling included, and renaming either
     * would lose stored values.
     */
    var homeCalClickStataus: Int
        get() = sp.getInt("homeCalClickStataus", 0)
        set(value) {
            sp.edit().putInt("homeCalClickStataus", value).apply()
        }



    var isShowGuideDialog: Boolean
        get() = sp.getBoolean("isShowGuideDialog", false)
        set(value) {
            sp.edit().putBoolean("isShowGuideDialog", value).apply()
        }


    //默认开关--------------------------------------------------------------------------------

    fun getSwitchCodeByKey(key: String?): Int {
        // The key is passed through unchecked, and the value for a missing key is decided by
        // FzCalendarPref.getInt.
        return FzCalendarPref.getInt(context, key)
    }

    fun saveSwitchCodeByKey(key: String?, value: Int) {
        // This writes through FzCalendarPref, not sp, so the value may not be in the
        // scfz_calendar_pref file.
        FzCalendarPref.putInt(context, key, value)
    }

    //搜索banner默认场景
    var popBannerScene: Int
        get() = sp.getInt("popBannerScene", 0)
        set(value) {
            sp.edit().putInt("popBannerScene", value).apply()
        }

    var bzcyH5Url: String
        get() = sp.getString("bzcyH5Url", "")!!
        set(value) {
            sp.edit().putString("bzcyH5Url", value).apply()
        }

    //记录两次福运互动的点击时间
    var fortuneInteractionDate: String
        get() = sp.getString("fortuneInteractionDate", "")!!
        set(value) {
            sp.edit().putString("fortuneInteractionDate", value).apply()
        }
    var secondTabInteractionDate: String
        get() = sp.getString("secondTabInteractionDate", "")!!
        set(value) {
            sp.edit().putString("secondTabInteractionDate", value).apply()
        }

    //存储umeng的推送token
    var umengToken: String
        get() = sp.getString("umengToken", "")!!
        set(value) {
            sp.edit().putString("umengToken", value).apply()
        }

    //是否显示过感兴趣的弹框
    var isShowGuideBack: Int
        get() = sp.getInt("isShowGuideBack", 0)
        set(value) {
            sp.edit().putInt("isShowGuideBack", value).apply()
        }

    var homeHeaderFortuneIndex: Int
        get() = sp.getInt("homeHeaderFortuneIndex", 0)
        set(value) {
            sp.edit().putInt("homeHeaderFortuneIndex", value).apply()
        }

    //存储接口缓存时间
    fun saveInterfaceCacheTime(interfaceKey: String, timeMillis: Long) {

        // The interface key and timestamp are written to the debug log before saving.
        Log.d(TAG, "save interfaceKey: $interfaceKey  timeMillis: $timeMillis")
        FzCalendarPref.putLong(context, interfaceKey, timeMillis)
    }

    fun getInterfaceCacheTime(interfaceKey: String?): Long {

        // Returns 0L when no time has been saved for that key.
        return FzCalendarPref.getLong(context, interfaceKey, 0L)
    }

    //获取接口缓存的json数据
    fun getInterfaceCacheData(interfaceKey: String?): String? {
        // The cached JSON is kept apart from its time, and the two are read and written by
        // separate calls.
        return FzCalendarPref.getString(context, interfaceKey)
    }

    //缓存接口的数据
    fun saveInterfaceCacheData(interfaceKey: String?, json: String?) {
        // Saving data does not update the cache time, so a caller must call saveInterfaceCacheTime
        // as well.
        FzCalendarPref.putString(context, interfaceKey, json)
    }

    //归因上报只需要上报一次的数据
    var firstSplashCode: String
        get() = sp.getString("firstSplashCode", "")!!
        set(value) {
            sp.edit().putString("firstSplashCode", value).apply()
        }

    var secondSplashCode: String
        get() = sp.getString("secondSplashCode", "")!!
        set(value) {
            sp.edit().putString("secondSplashCode", value).apply()
        }

    /**
     * The key is "first_link_time" in snake_case, unlike the property name, and it must stay that
     * way to read earlier saves.
     */
    var firstLinkTime: String
        get() = sp.getString("first_link_time", "")!!
        set(value) {
            sp.edit().putString("first_link_time", value).apply()
        }

}
