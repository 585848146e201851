/*
 * Shows one omen in a dialog with its title, its content and a remedy that stays behind a lock
 * until an ad video is watched. onCreateView fills the views from the Omen. If the omen is not yet
 * marked as watched, it has getVideoAd prepare one ad wrapper, chosen by a remote switch. A
 * watch-ad click calls showVideoAd, which shows the same kind of wrapper. The wrapper's completion
 * callback runs unlock, which swaps the lock layout for the remedy and reports the omen to the
 * listener. Closing goes through dismissAllowingStateLoss, which also stops the shimmer animation.
 */
package com.galbedex.calendar.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.fz.ad.dialog.BaseDialogFragment
import com.fz.ad.http.getJryzHjSwitch
import com.fz.ad.http.toAdConfig
import com.fz.ad.isValidContextForGlide
import com.fz.ad.request.FullVideoAdWrapper
import com.fz.ad.request.RewardVideoAdWrapper
import com.galbedex.calendar.R
import com.galbedex.calendar.databinding.DialogHuajieBinding
import com.galbedex.lib.db.entity.Omen
import com.galbedex.lib.net.analyze.SmClickAgent

/**
 * 化解方法弹窗. The defaults give the no-arg constructor that the system recreates it with; such a
 * restored dialog has lost its omen and host and closes in onCreate.
 */
class HuajieDialog(val data: Omen = Omen(), val listener: HuajieDialogListener? = null) : BaseDialogFragment(),
    View.OnClickListener {
    var binding: DialogHuajieBinding? = null
    /**
     * Set in onAttach, which runs before onCreateView reads it for the Glide check and image load.
     */
    private lateinit var mContext: Context

    var fullVideoAdWrapper: FullVideoAdWrapper? = null
    var rewardVideoWrapper: RewardVideoAdWrapper? = null
    private val TAG = "HuajieDialog"

    /**
     * Wrappers are created in the config callback and only while an activity is attached. Until
     * then both stay null and a watch-ad click shows nothing. A finished video unlocks the remedy.
     */
    private fun getVideoAd() {
        // A switch value of 0 builds a full-screen video wrapper and any other value builds a
        // rewarded video wrapper. showVideoAd branches on the same value to pick which wrapper to
        // show.
        when (getJryzHjSwitch()) {
            0 -> "sc_page_omen_qpsp_code".toAdConfig { adConfig ->
                activity?.let { mActivity ->
                    fullVideoAdWrapper = FullVideoAdWrapper(mActivity, adConfig)
                        .apply { onAdVideoCompleted = ::unlock }
                }
            }
            else -> "sc_page_omen_jlsp_code".toAdConfig { adConfig ->
                activity?.let { mActivity ->
                    rewardVideoWrapper = RewardVideoAdWrapper(mActivity, adConfig)
                        .apply { onRewarded = ::unlock }
                }
            }
        }

    }

    private fun showVideoAd() {
        when (getJryzHjSwitch()) {
            0 -> {
                // If the config callback has not yet built this wrapper, or no activity is
                // attached, the click shows nothing and the lock stays in place.
                fullVideoAdWrapper?.let { fullVideoAd ->
                    activity?.let { fullVideoAd.showAd(it) }
                }
            }

            else -> {
                rewardVideoWrapper?.let { rewardVideoAd ->
                    activity?.let { rewardVideoAd.showAd(it) }
                }
            }
        }
    }


    /** The video was watched: shows the remedy and tells the host. */
    private fun unlock() {
        binding?.let {
            it.layoutHuajie?.visibility = View.VISIBLE
            it.layoutLock?.visibility = View.GONE
        }
        listener?.onAdWatched(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system recreated this fragment with the default omen and no
        // listener, so it is closed at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // Any exception thrown by the base dismiss is printed and swallowed, so callers never see
        // it.
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Stops the shimmer started in onCreateView. The binding is null-checked because this can
        // run from onCreate before any view exists.
        binding?.shimmerLayout?.stopShimmerAnimation()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun onClick(view: View?) {
        binding?.let {
            when (view) {
                it.ivClose, it.tvClose -> dismissAllowingStateLoss()
                it.btnWatchAd, it.tvWatchAd -> {
                    // The shimmer is stopped before the ad is requested and is not restarted, even
                    // if no ad is shown.
                    it.shimmerLayout.stopShimmerAnimation()
                    SmClickAgent.onEvent(
                        context,
                        "main_jryz_watch_ad",
                        "万年历-今日遇兆-看视频广告"
                    )
                    showVideoAd()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_huajie, container, false)
        binding?.let {
            it.shimmerLayout.startShimmerAnimation()
            if (mContext.isValidContextForGlide()) {
                Glide.with(mContext).load(R.drawable.ic_lock)
                    .into(it.ivLock)
            }
            it.tvTitle.text = data.title
            it.tvSubtitle.text = "预兆：" + data.content
            // The label prefix is five characters long, so the span from 0 to 5 colours exactly
            // the label and leaves the remedy text in the default colour.
            val spannableString = SpannableString("化解秘法：" + data.huajie)
            // 设置指定范围内文字颜色
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context!!,
                        R.color.text_cda7a7
                    )
                ),
                0,
                5,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.tvContent.text = spannableString
            it.ivClose.setOnClickListener(this)
            it.tvClose.setOnClickListener(this)
            it.tvWatchAd.setOnClickListener(this)
            it.btnWatchAd.setOnClickListener(this)

            // An omen already marked as watched opens unlocked, and no ad is prepared for it.
            if (data.isWatchAd()) {
                it.layoutHuajie?.visibility = View.VISIBLE
                it.layoutLock?.visibility = View.GONE
            } else {
                getVideoAd()
            }
        }

        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            val window: Window = it.window!!
            // Makes the dialog window only as large as its content in both directions. This runs
            // on each start, after the view has been created.
            window.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
