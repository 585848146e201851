/*
 * Enter-ad NativeAdDialog; newInstance returns a new one that already carries the given ad code.
 */
package com.galbedex.calendar.views.dialog

import com.fz.ad.dialog.NativeAdDialog
import com.fz.ad.dialog.withCode

/** The native ad shown when a calendar detail screen is entered. */
class EnterAdDialog : NativeAdDialog() {
    companion object {
        fun newInstance(code: String) = EnterAdDialog().withCode(code)
    }
}
