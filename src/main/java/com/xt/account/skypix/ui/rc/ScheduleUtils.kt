/*
 * Stores schedules and custom categories as JSON lists under "schedules" and "categories" via
 * RcStore, reading the prefs anew on each call.
 */
package com.xt.account.skypix.ui.rc

object ScheduleUtils {
    private const val SCHEDULES = "schedules"
    private const val CATEGORIES = "categories"

    /**
     * The getter is renamed because its default JVM name, getScheduleList, would clash with the
     * function of that name.
     */
    @get:JvmName("currentScheduleList")
    val scheduleList: ArrayList<Schedule>
        get() = getScheduleList()

    fun getScheduleList(): ArrayList<Schedule> = RcStore.list(SCHEDULES)

    fun insertSchedule(schedule: Schedule) = RcStore.put(SCHEDULES, schedule, true) { it.id }

    /**
     * Unlike insert, update does nothing when no stored schedule has this id.
     */
    fun updateSchedule(schedule: Schedule) = RcStore.put(SCHEDULES, schedule, false) { it.id }

    fun deleteScheduleList(schedule: Schedule) = RcStore.remove<Schedule>(SCHEDULES, schedule.id) { it.id }

    fun getScheduleWithId(id: Int): Schedule? = getScheduleList().firstOrNull { it.id == id }

    /** The custom categories only; the built-in ones are not stored. */
    fun getCategoryList(): ArrayList<CategorySettingBean> = RcStore.list(CATEGORIES)

    fun insertCategory(category: CategorySettingBean) = RcStore.put(CATEGORIES, category, true) { it.id }

    fun updateCategory(category: CategorySettingBean) = RcStore.put(CATEGORIES, category, false) { it.id }

    fun getCategoryWithId(id: Int): CategorySettingBean? = getCategoryList().firstOrNull { it.id == id }
}
