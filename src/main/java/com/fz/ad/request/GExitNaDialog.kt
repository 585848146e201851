/*
 * Exit-ad NativeAdDialog; newInstance returns a new one that already carries the given ad code.
 */
package com.fz.ad.request

import com.fz.ad.dialog.NativeAdDialog
import com.fz.ad.dialog.withCode

/** The native ad shown when a screen is left. */
class GExitNaDialog : NativeAdDialog() {
    companion object {
        fun newInstance(code: String) = GExitNaDialog().withCode(code)
    }
}
