/*
 * Mutable omen texts plus the watched flag; isWatchAd reads watchAd, which starts false.
 */
package com.galbedex.lib.db.entity

/** An omen of the day with its remedy (huajie), which unlocks once an ad was watched for it. */
class Omen(
    var title: String = "",
    var content: String = "",
    var huajie: String = "",
    var watchAd: Boolean = false
) {
    fun isWatchAd() = watchAd
}
