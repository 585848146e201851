/*
 * Records labelled events by logging the id and label under the SmClickAgent tag; the context may
 * be null.
 */
package com.galbedex.lib.net.analyze

import android.content.Context
import android.util.Log

/** Analytics events with a label; no analytics SDK is in this build, so each event is logged. */
object SmClickAgent {
    fun onEvent(context: Context?, eventId: String, label: String) {
        Log.d("SmClickAgent", "onEvent: $eventId $label")
    }
}
