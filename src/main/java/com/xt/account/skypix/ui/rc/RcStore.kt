package com.xt.account.skypix.ui.rc

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.account.skypix.app.WCMyApplication

/** The records of this package, as JSON lists in the prefs file "rc_records"; read anew on every call. */
internal object RcStore {
    val gson = Gson()

    fun prefs(): SharedPreferences =
        WCMyApplication.CONTEXT.getSharedPreferences("rc_records", Context.MODE_PRIVATE)

    inline fun <reified T> list(key: String): ArrayList<T> {
        val json = prefs().getString(key, null) ?: return ArrayList()
        return gson.fromJson<ArrayList<T>>(json, object : TypeToken<ArrayList<T>>() {}.type) ?: ArrayList()
    }

    fun save(key: String, list: List<Any>) {
        prefs().edit().putString(key, gson.toJson(list)).apply()
    }

    /** Replaces the entry with the same id, or adds it when [add] is true. */
    inline fun <reified T : Any> put(key: String, item: T, add: Boolean, id: (T) -> Int) {
        val list = list<T>(key)
        val i = list.indexOfFirst { id(it) == id(item) }
        if (i >= 0) list[i] = item else if (add) list.add(item) else return
        save(key, list)
    }

    inline fun <reified T : Any> remove(key: String, id: Int, crossinline idOf: (T) -> Int) {
        val list = list<T>(key)
        if (list.removeAll { idOf(it) == id }) save(key, list)
    }
}
