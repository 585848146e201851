/*
 * Opens ad dialogs at set points in the app's activity lifecycle, driven by remote switches and ad
 * configs. On creation, four calendar activities get an EnterAdDialog, while
 * YellowCalendarActivity fetches an ad config and may show an interstitial through showInterAd
 * after a frequency check and a random roll. onActivityResumed keeps the latest resumed
 * com.galbedex activity, and onActivityDestroyed clears it before using it. When
 * YellowCalendarActivity or WebViewActivity is destroyed, that remembered activity hosts an exit
 * dialog, and a video ad can follow once the dialog closes. lastCreate and lastPause only record
 * class names and are not read in this class.
 */
package com.galbedex.calendar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.fz.ad.http.adEnabled
import com.fz.ad.http.enterMbSwitch
import com.fz.ad.http.exitH5VideoSwitch
import com.fz.ad.http.guideEnterMbSwitch
import com.fz.ad.http.guideExitVideoSwitch
import com.fz.ad.http.toAdConfig
import com.fz.ad.request.GExitNaDialog
import com.fz.ad.utils.AppUtils
import com.fz.ad.utils.LogUtils
import com.galbedex.base.Mob
import com.galbedex.calendar.views.activity_.YellowCalendarActivity
import com.galbedex.calendar.views.dialog.EnterAdDialog
import com.galbedex.module.calendar.view.activity.CalendarModernExplainActivity
import com.galbedex.module.calendar.view.activity.YellowCalendarTwoActivity
import com.galbedex.module.calendar.view.activity.YijiTypeSelectDayListActivity
import com.galbedex.module.calendar.view.activity.YijiTypeTypeSelectActivity
import kotlin.random.Random

class KsmAppActivityCallbacks(private val app: KsmApp) : Application.ActivityLifecycleCallbacks {

    private var lastCreate: String? = null
    private var lastPause: String? = null
    /**
     * Host for exit dialogs: the most recent resumed com.galbedex activity other than
     * MipushAisleActivity, or null once that same instance is destroyed.
     */
    private var lastResumeActivity: AppCompatActivity? = null


    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        //统计进入黄历界面
        val shortClassName = activity?.componentName?.shortClassName
        // Only activities under com.galbedex are recorded.
        if (shortClassName != null
            && shortClassName.startsWith("com.galbedex")
        ) {
            lastCreate = shortClassName
        }
        if (activity is FragmentActivity) {
            // activity 是 FragmentActivity 及其子类
            if (activity is YijiTypeTypeSelectActivity
                || activity is YijiTypeSelectDayListActivity
                || activity is YellowCalendarTwoActivity
                || activity is CalendarModernExplainActivity
            ) {
                LogUtils.d("KsmApp", "isEnterGuide: ${app.isEnterGuide}")
                // The guide path wins only when both conditions hold. With isEnterGuide true,
                // guideEnterMbSwitch 0 and enterMbSwitch 1, control falls to the else branch and
                // shows the dialog with "sc_ys_into_xxl_code".
                if (app.isEnterGuide && guideEnterMbSwitch == 1) {
                    Mob.click(AppUtils.getAppContext(), false, "come_original_page_new")
                    val fragment = EnterAdDialog.newInstance("sc_almanac_click_mb_code")
                    fragment.show(activity.supportFragmentManager, "enter_ad")
                } else {
                    if (enterMbSwitch == 1) {
                        Mob.click(
                            AppUtils.getAppContext(),
                            false,
                            "come_original_page_old"
                        )
                        val fragment = EnterAdDialog.newInstance("sc_ys_into_xxl_code")
                        fragment.show(activity.supportFragmentManager, "enter_ad")
                    }
                }
            } else if (activity is YellowCalendarActivity) {
                // This return leaves the whole callback, but lastCreate has already been recorded
                // above.
                if (!adEnabled) {
                    return
                }
                Mob.click(
                    AppUtils.getAppContext(),
                    false,
                    "come_original_page_new"
                )
                "sc_almanac_cp_code".toAdConfig { config ->
                    //原生模板插屏
                    if (config != null) {
                        // Only the first network config is used, so the config needs a positive id
                        // and a non-empty list.
                        if (config.payance_ad_conf_id > 0
                            && config.network_configs != null
                            && config.network_configs.isNotEmpty()
                        ) {
                            val ksmApp = activity.application as KsmApp
                            if (ksmApp.canShowGfIntersAd(config.payance_ad_conf_id)) {
                                val ratio = config.network_configs[0].ratio
                                // The roll is 1 to 99. With ratio 30, rolls 1 to 30 show the ad,
                                // and with ratio 0 nothing is shown.
                                val nextInt = Random.nextInt(1, 100)
                                if (nextInt <= ratio) {
                                    // Channel "gdt" picks its own code, and every other channel
                                    // falls back to the video code.
                                    val code: String = if (config.network_configs[0].channel == "gdt") {
                                        "ad_sc_h5_inter_gdt_code"
                                    } else {
                                        "ad_excitation_video_code"
                                    }
                                    showInterAd(activity, code, config)
                                }
                                //广告展示频次设置
                                ksmApp.setLastShowGfTime()
                                // Both frequency updates run whenever canShowGfIntersAd passes,
                                // even if the roll above showed nothing, so a lost roll still
                                // counts as a showing.
                                ksmApp.updateShowGFCount(config.payance_ad_conf_id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The reference is cleared before the adEnabled check, so the destroyed activity is dropped
     * even when ads are off.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        // A destroyed activity can host no exit dialog.
        if (activity === lastResumeActivity) {
            lastResumeActivity = null
        }
        if (!adEnabled) {
            return
        }
        // 使用安全调用操作符来访问 componentName
        if (activity?.componentName?.shortClassName == "com.galbedex.calendar.views.activity_.YellowCalendarActivity") {
            if (this.app.isEnterGuide) {
                // The guide flag is reset before the switch is checked, so the exit dialog is
                // tried at most once per guide entry, even when guideExitVideoSwitch is off.
                this.app.setEnterGuideView(false)
                // Links the two dialog callbacks: it is set only when the dialog reports an ad
                // shown, so the video ad follows only in that case.
                var adShowActivity: AppCompatActivity? = null
                fun showVideoAd() {
                    val target = adShowActivity ?: return
                    // It is cleared before loading, so a second dismiss call finds null and shows
                    // nothing more.
                    adShowActivity = null
                    if (target.isFinishing) {
                        return
                    }
                    "ad_excitation_video_code".toAdConfig { config ->
                        if (config != null) {
                            showInterAd(target, "ad_excitation_video_code", config)
                        }
                    }
                }
                // When an activity is destroyed, the one beneath it has normally already resumed,
                // so the dialog opens on the screen the user returns to.
                if (guideExitVideoSwitch == 1 && lastResumeActivity != null) {
                    GExitNaDialog.newInstance("sc_almanac_back_xxl_code").apply {
                        setOnDismiss {
                            showVideoAd()
                        }
                        setOnAdShow {
                            // This takes the host at the moment the ad shows, not when the dialog
                            // was created.
                            adShowActivity = lastResumeActivity
                        }
                        show(lastResumeActivity?.supportFragmentManager!!, "exit_na")
                    }
                }
            }
        }
        // This mirrors the calendar branch, but it is gated by app.isShowBackAd, which is never
        // reset here, and by exitH5VideoSwitch. The click event is sent even when the switch is
        // off.
        if (activity?.componentName?.shortClassName == "com.galbedex.base.views.WebViewActivity") {
            if (this.app.isShowBackAd) {
                Mob.click(
                    AppUtils.getAppContext(),
                    false,
                    "return_H5_page"
                )
                var adShowActivity: AppCompatActivity? = null
                fun showVideoAd() {
                    val target = adShowActivity ?: return
                    adShowActivity = null
                    if (target.isFinishing) {
                        return
                    }
                    "ad_excitation_video_code".toAdConfig { config ->
                        if (config != null) {
                            showInterAd(target, "ad_excitation_video_code", config)
                        }
                    }
                }
                if (exitH5VideoSwitch == 1 && lastResumeActivity != null) {
                    GExitNaDialog.newInstance("sc_h5_back_xxl_code").apply {
                        setOnDismiss {
                            showVideoAd()
                        }
                        setOnAdShow {
                            adShowActivity = lastResumeActivity
                        }
                        show(lastResumeActivity?.supportFragmentManager!!, "exit_na")
                    }
                }
            }
        }
    }

    /**
     * Only the class name is kept here, the same way onActivityCreated records lastCreate.
     */
    override fun onActivityPaused(activity: Activity) {
        val shortClassName = activity.componentName.shortClassName
        if (shortClassName != null
            && shortClassName.startsWith("com.galbedex")
        ) {
            lastPause = shortClassName
        }
    }


    override fun onActivityResumed(activity: Activity) {
        // The push activity is excluded, so it never becomes the exit-dialog host, and the
        // previous host stays in place.
        if (activity.componentName.shortClassName != "com.galbedex.base.push.MipushAisleActivity") {
            if (activity.componentName.shortClassName.startsWith("com.galbedex")) {
                // Every other com.galbedex activity must extend AppCompatActivity for this cast to
                // succeed.
                lastResumeActivity = activity as AppCompatActivity
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {


    }

}
