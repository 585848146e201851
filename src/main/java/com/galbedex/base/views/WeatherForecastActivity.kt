/*
 * Plays a day-specific weather video in a VideoView under a tinted status bar, with a back button
 * that finishes the activity. onCreate wires the controller and listeners before setting the URI.
 * After that the lifecycle drives playback: onResume starts it, onPause pauses it, and onDestroy
 * stops and suspends it. A playback error shows a toast and closes the screen.
 */
package com.galbedex.base.views

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.fz.ad.utils.DateUtils
import com.gyf.immersionbar.ImmersionBar
import com.galbedex.base.R

class WeatherForecastActivity : AppCompatActivity() {
    private val TAG = "WeatherForecastActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_forecast)
        // titleBar(top_view) pads that view down by the status-bar height. Dark font is off, so
        // the status-bar icons stay light on the sms_bg_2 color.
        ImmersionBar.with(this).titleBar(R.id.top_view).statusBarColor(R.color.sms_bg_2).statusBarDarkFont(false).init()
        findViewById<ImageButton>(R.id.toolbar_left_ib)?.apply {
            setOnClickListener {
                finish()
            }
        }
        // The date segment is whatever DateUtils.getYearMonthDay() returns at creation, so a
        // screen left open keeps that day's video.
        val uri =
            Uri.parse("https://tqutf8.2345cdn.net/tianqiimg/video/${DateUtils.getYearMonthDay()}/video.mp4")
        findViewById<VideoView>(R.id.videoView)?.setMediaController(MediaController(this))
        findViewById<VideoView>(R.id.videoView)?.setOnPreparedListener(object :
            MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                Log.d(TAG, "OnPreparedListener: ")
            }
        })

        findViewById<VideoView>(R.id.videoView)?.setOnCompletionListener(object :
            MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                Log.d(TAG, "OnCompletionListener: ")
            }

        })

        findViewById<VideoView>(R.id.videoView)?.setOnErrorListener(object :
            MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                Toast.makeText(this@WeatherForecastActivity, "视频播放错误", Toast.LENGTH_LONG)
                    .show()
                // Closing on error keeps the user from being left on an empty player; true keeps
                // VideoView from putting its own error dialog on the closing screen.
                finish()
                return true
            }

        })

        // Set only after all listeners are attached, so an early failure still reaches the error
        // handler.
        findViewById<VideoView>(R.id.videoView)?.setVideoURI(uri)
        findViewById<VideoView>(R.id.videoView)?.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.videoView)?.stopPlayback()
        findViewById<VideoView>(R.id.videoView)?.suspend()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.videoView)?.pause()
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate; VideoView holds the start request until the player
        // is prepared.
        findViewById<VideoView>(R.id.videoView)?.start()
    }
}
