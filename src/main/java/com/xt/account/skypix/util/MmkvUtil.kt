/*
 * Stores Int and String values in the private SharedPreferences file "mmkv" through
 * WCMyApplication.CONTEXT, which must be set before any call.
 */
package com.xt.account.skypix.util

import android.content.Context
import com.xt.account.skypix.app.WCMyApplication

object MmkvUtil {
    private fun prefs() = WCMyApplication.CONTEXT.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun set(key: String, value: String) = prefs().edit().putString(key, value).apply()

    /**
     * A key that was never written reads as 0.
     */
    fun getInt(key: String): Int = prefs().getInt(key, 0)
}
