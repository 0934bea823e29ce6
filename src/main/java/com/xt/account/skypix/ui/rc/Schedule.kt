package com.xt.account.skypix.ui.rc

class Schedule {
    var id = 0
    /** "y年M月d日", the day the schedule begins. */
    var date = ""
    var timeInMinutes = 0
    /** Weekday bitmask (Mon = bit 0), or -1 / -2 for a one-off schedule. */
    var days = 0
    var content = ""
    var beginYear = 0
    var beginMonth = 0
    var beginDay = 0
    var beginHour = 0
    var beginMinute = 0
    var endYear = 0
    var endMonth = 0
    var enDay = 0
    var endHour = 0
    var endMinute = 0
    var remindList: MutableList<RemindSettingBean>? = ArrayList()
    /** 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 lunar monthly, 6 lunar yearly. */
    var repeatSetting = 0
    var categoryId = -1
    var categoryString = ""
    var remarksString = ""
    /** True when the reminder of this schedule is switched off. */
    var iSign = false
}

/** The schedules that share one date string. */
class TempSchedule(var date: String?, var tempScheduleBeanList: MutableList<Schedule>)
