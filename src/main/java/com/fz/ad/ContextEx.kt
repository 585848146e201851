package com.fz.ad

import android.app.Activity
import android.content.Context

/** Glide must not load for an Activity that is finishing or destroyed. */
fun Context.isValidContextForGlide(): Boolean =
    this !is Activity || !(isDestroyed || isFinishing)
