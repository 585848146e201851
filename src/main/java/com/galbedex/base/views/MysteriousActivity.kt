/*
 * Fills a read-only diagnostics screen. onCreate inflates the layout and writes one labelled value
 * into each TextView: app version code and name, channel and target level, a fixed API address,
 * the ad and feature switches imported from the ad http package, the stored push token, the first
 * network connection day and the two splash ad ids. Every value is read once, during onCreate, so
 * later changes to the switches or preferences show only after the activity is recreated. Nothing
 * on the screen is editable and no listeners are set.
 */
package com.galbedex.base.views

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.fz.ad.http.adEnabled
import com.fz.ad.http.calThirdCpSwitch
import com.fz.ad.http.exitH5VideoSwitch
import com.fz.ad.http.firstSplashSwitch
import com.fz.ad.http.guideExitVideoSwitch
import com.fz.ad.http.jryzHjSwitch
import com.fz.ad.http.newGuideSwitch
import com.fz.ad.http.noActionSwitch
import com.fz.ad.http.qifuTabSwitch
import com.fz.ad.http.secondSplashSwitch
import com.fz.ad.http.sxysSwitch
import com.fz.ad.http.yellowCalendarTabSwitch
import com.fz.ad.http.zeroBuySwitch
import com.fz.ad.internal.Constants
import com.fz.ad.internal.FzCalendarPrefUtils
import com.fz.ad.utils.DateUtils
import com.fz.ad.utils.PhoneUtils
import com.galbedex.base.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * It extends the Rx lifecycle activity, but no stream is bound here; all the work runs
 * synchronously in onCreate.
 */
class MysteriousActivity : RxAppCompatActivity() {
    /**
     * Log tag used only for the first-link-time debug line.
     */
    private val TAG = "MysteriousActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below; without it they find no views and fail
        // when their text is set.
        setContentView(R.layout.activity_mysterious)

        findViewById<TextView>(R.id.tv_version).apply {
            text = "版本号: ${PhoneUtils.getVersionCode(this@MysteriousActivity)}  版本名: ${
                PhoneUtils.getVersionName(
                    this@MysteriousActivity
                )
            }"
        }
        // Only two labels are possible: "28" when Constants.isTarget28() is true, otherwise "21".
        val target = if (Constants.isTarget28()) "28" else "21"
        findViewById<TextView>(R.id.tv_channel).apply {
            text = "渠道号: ${getString(R.string.channel_id)}  target版本: $target"
        }
        findViewById<TextView>(R.id.tv_interface_url).apply {
            text = "接口地址:  http://calendar-api.example/"
        }
        // Switch values are interpolated as they stand. For switches with bracketed legends, the
        // label gives the meaning of 0 and 1, and any other value appears without explanation.
        findViewById<TextView>(R.id.common_ad_switch).apply {
            text = "统一广告开关:  $adEnabled"
        }
        findViewById<TextView>(R.id.first_spalsh_ad_switch).apply {
            text = "第一层开屏广告开关:  $firstSplashSwitch"
        }
        findViewById<TextView>(R.id.second_splash_ad_switch).apply {
            text = "第二层开屏广告开关:  $secondSplashSwitch"
        }
        findViewById<TextView>(R.id.no_action_ad_switch).apply {
            text = "无行为视频广告开关:  $noActionSwitch"
        }
        findViewById<TextView>(R.id.calendar_third_ad_switch).apply {
            text = "日历第三次点击广告开关:  $calThirdCpSwitch"
        }
        findViewById<TextView>(R.id.zero_buy_ad_switch).apply {
            text = "0元购视频广告开关[0：全屏视频  1：激励视频]:  $zeroBuySwitch"
        }

        findViewById<TextView>(R.id.jryz_hj_video_switch).apply {
            text =
                "今日遇兆-化解全屏视频或激励视频[0：全屏视频 1：激励视频]： $jryzHjSwitch"
        }

        findViewById<TextView>(R.id.sxys_video_switch).apply {
            text =
                "生肖运势全屏视频或激励视频[0：全屏视频 1：激励视频]： $sxysSwitch"
        }

        findViewById<TextView>(R.id.exit_activity_video_switch).apply {
            text = "退出黄历二级页面视频开关[0: 关 1: 开]:  $guideExitVideoSwitch"
        }

        findViewById<TextView>(R.id.exit_h5_activity_video_switch).apply {
            text = "退出H5页面视频广告开关[0: 关 1: 开]:  $exitH5VideoSwitch"
        }

        findViewById<TextView>(R.id.new_guide_switch).apply {
            text = "新人引导流程开关[0: 关 1: 开]:  $newGuideSwitch"
        }

        findViewById<TextView>(R.id.yellow_calendar_tab_switch).apply {
            text = "黄历tab展示开关[0: 关 1: 开]:  $yellowCalendarTabSwitch"
        }

        findViewById<TextView>(R.id.qifu_tab_switch).apply {
            text = "祈福tab展示开关[0: 关 1: 开]:  $qifuTabSwitch"
        }

        findViewById<TextView>(R.id.umeng_token).apply {
            text = "友盟推送token: ${FzCalendarPrefUtils.umengToken}"
        }

        // firstLinkTime is stored in seconds
        val yearMonthDay = DateUtils.getYearMonthDay(FzCalendarPrefUtils.firstLinkTime.toLong() * 1000L)
        // The stored seconds are scaled to milliseconds before formatting, e.g. 1600000000 becomes
        // 1600000000000. The formatted day is logged here and then shown below.
        Log.d(TAG, "yearMonthDay: $yearMonthDay")
        findViewById<TextView>(R.id.first_link_time).apply {
            text = "第一次联网时间：$yearMonthDay"
        }

        findViewById<TextView>(R.id.first_splash_code).apply {
            text = "第一层splash开屏广告id: ${FzCalendarPrefUtils.firstSplashCode}"
        }

        findViewById<TextView>(R.id.second_splash_code).apply {
            text = "第二层splash开屏广告id: ${FzCalendarPrefUtils.secondSplashCode}"
        }
    }
}
