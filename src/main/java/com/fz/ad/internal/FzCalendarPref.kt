/*
 * Reads and writes one private preference file, fetched by name on every call. Writes use apply,
 * so they show in memory at once and reach disk asynchronously.
 */
package com.fz.ad.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences that hold switch codes and interface caches (FzCalendarPrefUtils).
 */
object FzCalendarPref {

    private const val SP_NAME = "fz_calendar_pref"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Missing keys read as 0 here and as null from getString; getLong takes the caller's default.
     */
    fun getInt(context: Context, key: String?): Int = sp(context).getInt(key, 0)

    fun putInt(context: Context, key: String?, value: Int) =
        sp(context).edit().putInt(key, value).apply()

    fun getLong(context: Context, key: String?, defValue: Long): Long =
        sp(context).getLong(key, defValue)

    fun putLong(context: Context, key: String?, value: Long) =
        sp(context).edit().putLong(key, value).apply()

    fun getString(context: Context, key: String?): String? = sp(context).getString(key, null)

    fun putString(context: Context, key: String?, value: String?) =
        sp(context).edit().putString(key, value).apply()
}
