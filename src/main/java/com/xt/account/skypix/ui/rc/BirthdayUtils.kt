/*
 * Keeps birthdays as one JSON list under "birthdays" via RcStore. Insert replaces an entry with
 * the same id or appends, and delete removes all entries with that id.
 */
package com.xt.account.skypix.ui.rc

object BirthdayUtils {
    private const val KEY = "birthdays"

    fun getBirthdayList(): ArrayList<Birthday> = RcStore.list(KEY)

    fun insertBirthday(birthday: Birthday) = RcStore.put(KEY, birthday, true) { it.id }

    fun deleteBirthdayList(birthday: Birthday) = RcStore.remove<Birthday>(KEY, birthday.id) { it.id }

    fun getBirthdayWithId(id: Int): Birthday? = getBirthdayList().firstOrNull { it.id == id }
}
