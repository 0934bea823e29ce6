/*
 * Keeps commemoration days as one JSON list under "commemoration_days" via RcStore, reading the
 * prefs anew on each call. Insert replaces a same-id entry or appends, and lookup returns null
 * when no id matches.
 */
package com.xt.account.skypix.ui.rc

object CommemorationDayUtils {
    private const val KEY = "commemoration_days"

    fun getCommemorationDayList(): ArrayList<CommemorationDay> = RcStore.list(KEY)

    fun insertCommemorationDay(day: CommemorationDay) = RcStore.put(KEY, day, true) { it.id }

    fun deleteCommemorationDayList(day: CommemorationDay) =
        RcStore.remove<CommemorationDay>(KEY, day.id) { it.id }

    fun getCommemorationDayWithId(id: Int): CommemorationDay? =
        getCommemorationDayList().firstOrNull { it.id == id }
}
