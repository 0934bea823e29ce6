package com.xt.account.skypix.ui.rc

import java.util.Calendar

object ZSCalendarUtil {
    /** [year, month 1..12, day of month] of today. */
    fun getCurrentDate(): IntArray = Calendar.getInstance()
        .let { intArrayOf(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DAY_OF_MONTH]) }
}
