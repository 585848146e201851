/*
 * Records click events by logging the event id and its once flag under the Mob tag.
 */
package com.galbedex.base

import android.content.Context
import android.util.Log

/** Analytics click events; no analytics SDK is in this build, so each event is logged. */
object Mob {
    fun click(context: Context, isOnce: Boolean, eventId: String) {
        Log.d("Mob", "click: $eventId once: $isOnce")
    }
}
