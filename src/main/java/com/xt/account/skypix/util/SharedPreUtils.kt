/*
 * Keeps data in the private "share_data" preferences: a list of WCClockBean stored under a key as
 * one Gson JSON string, plus loose String and Boolean parameters. A single eagerly built instance
 * serves all callers. Every method reopens the file through WCMyApplication.CONTEXT, and writes go
 * through apply.
 */
package com.xt.account.skypix.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.bean.WCClockBean

class SharedPreUtils private constructor() {
    private fun sp(): SharedPreferences = WCMyApplication.CONTEXT.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    fun getDataTimeList(key: String): List<WCClockBean> {
        // An absent key, or stored JSON that Gson parses to null, gives a new empty list rather
        // than null.
        val json = sp().getString(key, null) ?: return ArrayList()
        return Gson().fromJson<ArrayList<WCClockBean>>(json, object : TypeToken<ArrayList<WCClockBean>>() {}.type)
            ?: ArrayList()
    }

    fun setDataTimeList(key: String, list: List<WCClockBean>) =
        sp().edit().putString(key, Gson().toJson(list)).apply()

    fun setParam(key: String, value: Any?) {
        val editor = sp().edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * A default of any other type reads a string. After setParam(key, 7), getParam(key, 0) returns
     * the String "7"; with the key absent it returns "0".
     */
    fun getParam(key: String, default: Any): Any {
        val sp = sp()
        return when (default) {
            is String -> sp.getString(key, default) ?: default
            is Boolean -> sp.getBoolean(key, default)
            else -> sp.getString(key, default.toString()) ?: default
        }
    }

    fun clearAllData() = sp().edit().clear().apply()

    companion object {
        private val instance = SharedPreUtils()

        fun getInstance(): SharedPreUtils = instance
    }
}
