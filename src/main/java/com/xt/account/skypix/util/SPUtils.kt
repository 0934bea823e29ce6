/*
 * Wraps a named private SharedPreferences file for String and Boolean reads and writes, using
 * "sp_utils" unless a name is given. Each getInstance call builds a new wrapper, but wrappers with
 * the same name share one file, so a value put through one wrapper can be read through any other.
 */
package com.xt.account.skypix.util

import android.content.Context
import android.content.SharedPreferences
import com.xt.account.skypix.app.WCMyApplication

class SPUtils private constructor(private val spName: String) {
    private fun sp(): SharedPreferences = WCMyApplication.CONTEXT.getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun getString(key: String, default: String): String = sp().getString(key, default) ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = sp().getBoolean(key, default)

    fun put(key: String, value: String) = sp().edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()

    companion object {
        fun getInstance(): SPUtils = SPUtils("sp_utils")

        fun getInstance(spName: String): SPUtils = SPUtils(spName)
    }
}
