/*
 * Holds app-wide settings in one Kotlin singleton: fixed constants for ad-platform and
 * mini-program identifiers, storage keys and ad-slot codes, plus private mutable settings read
 * through getter functions. doInit picks one of two fixed sets of service base URLs from its isDev
 * flag and records the target flag. It must run before any of the four URL getters is read, since
 * those fields otherwise keep their initializers. The debug-dialog flag changes only through
 * setShowDialog, while the two public Boolean vars can be written directly by any caller.
 */
package com.fz.ad.internal

/**
 * Being an object, it has a single instance, so every field here is state shared by all callers.
 */
object Constants {

    // 广告
    const val WEIXIN_APPID = ""
    const val WEIXIN_SECRETKEY = ""

    const val GDT_AD_APPID = "YOUR_GDT_AD_APPID"

    const val TT_AD_APPID = "YOUR_TT_AD_APPID"

    const val BAIDU_APPID = "YOUR_BAIDU_APPID"

    const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"


    // 微信小程序
    const val DBFK_APPLET_ID = "YOUR_DBFK_APPLET_ID"

    /**
     * Starts with '?', so it holds only a query string, while BBDJ_APPLET_PATH puts a page path
     * before its query.
     */
    const val DBFK_APPLET_PATH = "?wxgamecid=YOUR_WXGAME_CID&from=ownedapp"


    const val BBDJ_APPLET_ID = "YOUR_BBDJ_APPLET_ID"

    const val BBDJ_APPLET_PATH = "pages/index/index?chl=fgwnl&from=vendor&ald_media_id=YOUR_ALD_MEDIA_ID&ald_link_key=YOUR_ALD_LINK_KEY"

    /**各渠道统一的coid*/
    private var coid = 13

    /**各渠道不同的渠道号*/
    private var ncoid = 12

    /**是否是target-28以下版本*/
    private var isTarget28: Boolean = false

    /**是否是开发环境*/
    private var devEnvironment: Boolean = true

    /**是否显示调试弹框步骤*/
    private var isShowDialog: Boolean = false

    /**是否显示调试吐司*/
    const val isShowTost = false

    /**秘钥*/
    private var appSecretKey = "YOUR_APP_SECRET_KEY"

    /**广告开关*/
    private var adSwitchApi: String = ""

    /**广告上报*/
    private var adReportApi: String = ""

    /**推送*/
    private var pushApi: String = ""

    /**用户id*/
    private var deviceApi: String = ""

    /**主动上报(活跃)*/
    const val ACTIVE_REPORT_URL = "http://act.alpha-host.example/"

    /**主动上报(人群包)*/
    const val QUEEN_REPORT_URL = ""

    const val KEY_OAID = "key_oaid"

    /**隐私政策协议*/
    const val PRIVACY_POLICY_URL = "http://playadmintest.beta-host.example/statics/moneycalfun/privacyExplain.html"

    /**用户协议*/
    const val PROTOCOL_URL = "http://playadmintest.beta-host.example/statics/moneycalfun/memberNotice.html"

    /**广告开关数据*/
    const val COMMON_SWITCH_DATA = "sc_common_switch_data"

    /**广告开关数据请求时间*/
    const val COMMON_SWITCH_TIME = "sc_common_switch_time"

    /**无操作关闭广告*/
    const val NO_ACTION_CODE = "sc_stop_qpsp_code"
    /**无操作关闭广告*/
    const val NO_ACTION_CODE2 = "sc_stop_qpsp_code2"
    /**返回功能下插(信息流)*/
    const val H5_BACK_XXL_CODE = "sc_h5_back_xxl_code"
    /**返回功能下插(全屏)*/
    const val H5_BACK_QPSP_CODE = "sc_h5_back_qpsp_code"
    /**吉凶问诊判断弹窗(激励)*/
    const val JRYZ_HJ_JLSP_CODE = "sc_page_omen_jlsp_code"
    /**吉凶问诊判断弹窗(全屏)*/
    const val JRYZ_HJ_QPSP_CODE = "sc_page_omen_qpsp_code"
    /**预测工具箱(激励)*/
    const val WELFARE_JLSP_CODE = "sc_welfare_jlsp_code"
    /**商城福利(全屏)*/
    const val SHOP_QPSP_CODE = "sc_app_shop_qpsp_code"
    /**商城福利(激励)*/
    const val SHOP_JLSP_CODE = "sc_app_shop_jlsp_code"
    /**生肖运势(激励)*/
    const val SXYS_JLSP_CODE = "sc_sxys_jlsp_code"
    /**生肖运势(全屏)*/
    const val SXYS_QPSP_CODE = "sc_sxys_qpsp_code"
    /**'...'点入不去引导界面(信息流) xxl*/
    const val ENTER_MB_CODE = "sc_ys_into_xxl_code"
    /**引导界面(模板) mb*/
    const val GUIDE_ENTER_MB_CODE = "sc_almanac_click_mb_code"
    /**黄历主页面(插屏) cp*/
    const val ALMANAC_CP_CODE = "sc_almanac_cp_code"
    /**插屏 cp*/
    const val ZYWY_CP_CODE = "sc_zywy_cp_code"
    /**黄历页上滑滑屏(模板信息流) mb*/
    const val ALMANAC_SLIDE_MB_CODE = "sc_almanac_slide_mb_code"
    /**黄历页返回转化(全屏) qpsp*/
    const val ALMANAC_BACK_QPSP_CODE = "sc_almanac_back_qpsp_code"
    /**黄历页返回转化(信息流) xxl*/
    const val ALMANAC_BACK_XXL_CODE = "sc_almanac_back_xxl_code"
    /**第三方日历&吉凶指南 cp*/
    const val CALENDAR_THIRD_CP_CODE = "sc_third_calendar_cp_code"
    /*<---------other ad-----------*/
    /**每日首次打开app主页第一个展示的广告*/
    const val HOME_FRAGMENT_FIRST_AD = "sc_first_view_ys_code"

    /**首页 大家都在搜的下降的广告——信息流（低）*/
    const val HOME_FRAGMENT_SECOND_AD = "sc_news_top_xxl_code"

    /**代替 icon下方banner ——  信息流*/
    const val UNDER_BANNER_CODE = "sc_icon_under_banner_code"

    /**功能区顶部(信息流) xxl*/
    const val CLICK_MORE_XXL_CODE = "sc_function_top_xxl_code"

    /**每日第X次从前台返回时的广告——插屏*/
    const val SECOND_OPEN_MAIN_CODE = "sc_open_page_cp_code"
    /**每日第X次从前台返回时的广告——信息流*/
    const val SECOND_OPEN_MAIN_NATIVE_AD = "time_open_page_xxl_code2"

    /**开屏相关--------------start-----------------------*/
    /**首次 开关  开屏广告 请求 根据广告开关 判断*/
    const val FIRST_SPLASH_KP_CODE = "sc_first_kp_code1"
    /**备用  开屏广告 */
    const val FIRST_SPLASH_KP_BACKUP_CODE = "sc_first_ys_code2"
    /**再次 开启app 第一次 开关  开屏广告 请求 根据广告开关 判断*/
    const val SECOND_SPLASH_KP_CODE = "sc_second_kp_code1"
    /**备用  开屏广告*/
    const val SECOND_SPLASH_KP_BACKUP_CODE = "sc_second_ys_code2"

    /**
     * Follows the suffix pattern of the commented codes: 'xxl' for 信息流, 'cp' for 插屏, 'qpsp' for
     * 全屏, 'jlsp' for 激励 and 'mb' for 模板.
     */
    const val HOME_FRAGMENT_THIRD_AD = "sc_nnzr_top_xxl_code"

    /**中部信息流（黄历生肖屏集合页）——信息流（低）*/
    const val ZODIAC_MIDDLE_XXL_CODE = "sc_zodiac_middle_xxl_code"

    const val INDEX_FORTUNE_WEATHER_CODE = "sc_wether_public_ys_code"

    const val WEATHER_MB_XXL_CODE = "sc_wether_page_xxl_code"

    const val CALENDAR_FORTUNE_CP_CODE = "sc_fortune_cp_code"

    /**--------------------乾坤盒子---------------------*/
    /**主页入口*/
    var isWeatherMainEntrance: Boolean = false

    /**乾坤盒子：开屏广告横切*/
    var isShowSecondInteraction: Boolean = false

    /** 事件监听*/
    const val ADJUST_LOG = "adjust_log"

    /**白屏退出 app*/
    const val DONT_GO_CODE = "sc_close_app_xxl_code"

    const val SPLASH_AD_DISMISS = "com.growth.moneycalfun.splashad"

    /**
     * Message ('request error') and numeric code kept as a pair; 404 is the HTTP not-found status
     * number.
     */
    const val ERROR_MESSAGE = "请求错误"
    const val ERROR_CODE = 404

    /**
     * Each branch assigns devEnvironment and all four URL fields, so a repeated call switches
     * every field together. For example, doInit(false, true) leaves isDevEnvironment() false, the
     * second URL set active and isTarget28() true.
     */
    fun doInit(isDev: Boolean, isTarget28: Boolean) {

        if (isDev) {
            // devEnvironment already starts as true, so isDevEnvironment() reports true even
            // before doInit runs and the URLs are set.
            devEnvironment = true
            //广告开关
            adSwitchApi = "http://apiqa.beta-host.example/"
            //广告上报
            adReportApi = "http://statqa.beta-host.example/"
            //推送
            pushApi = "http://203.0.113.10:8044/"
            //用户id
            deviceApi = "http://uid-dev.beta-host.example/"

        } else {
            devEnvironment = false
            //广告开关
            adSwitchApi = "http://adswitch.alpha-host.example/"
            //广告上报
            adReportApi = "http://ad.stat.alpha-host.example/"
            //推送
            pushApi = "http://fuguiwnlendarjava.beta-host.example/"
            //用户id
            deviceApi = "http://uid.beta-host.example/"
        }
        // The object qualifier is needed because the parameter shadows the private property, and a
        // bare assignment would target the read-only parameter and fail to compile.
        Constants.isTarget28 = isTarget28
    }

    /**
     * The four URL getters return whatever the last doInit call stored.
     */
    fun getAdReportApi(): String = adReportApi

    fun getAdSwitchApi(): String = adSwitchApi

    /**
     * appSecretKey, coid and ncoid are never reassigned in this object, so these getters always
     * return their initial values, for example 13 for coid and 12 for ncoid.
     */
    fun getAppSecretKey(): String = appSecretKey

    fun getCoid(): Int = coid

    fun getDeviceApi(): String = deviceApi

    fun getNcoid(): Int = ncoid

    fun getPushApi(): String = pushApi

    fun isDevEnvironment(): Boolean = devEnvironment

    /**
     * Starts false and only changes through setShowDialog.
     */
    fun isShowDialog(): Boolean = isShowDialog

    /**
     * A function and a property may share this name in Kotlin, so the call form reads the private
     * flag.
     */
    fun isTarget28(): Boolean = isTarget28

    fun setShowDialog(isShowDialog: Boolean) {
        // Qualified for the same shadowing reason as in doInit. This is the only place
        // isShowDialog is written.
        Constants.isShowDialog = isShowDialog
    }
}
