/*
 * One-method callback interface through which the host receives the watched Omen.
 */
package com.galbedex.calendar.views.dialog

import com.galbedex.lib.db.entity.Omen

/** What HuajieDialog's host hands it: told when the omen's video was watched and its remedy unlocked. */
interface HuajieDialogListener {
    fun onAdWatched(omen: Omen)
}
