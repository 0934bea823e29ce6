/*
 * Converts a Gregorian date to a lunar one by counting whole days since 1900-01-31. It walks the
 * info table year by year, then month by month, subtracting each length until the remainder falls
 * inside a month. lunar returns the numeric result that Config's repeat rules use, and
 * solarToLunar turns it into Chinese month and day names.
 */
package com.xt.account.skypix.ui.rc

import java.util.Calendar
import java.util.TimeZone

object ZSLunarUtil {
    // Lunar years 1900..2100: bits 15..4 = months 1..12 (set = 30 days), bits 3..0 = leap month, bit 16 = leap month has 30 days.
    private val info = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520
    )
    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val tens = arrayOf("初", "十", "廿", "三")
    private val units = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    private fun leapMonth(y: Int) = info[y - 1900] and 0xf
    /**
     * A year without a leap month has no leap days, whatever bit 16 holds.
     */
    private fun leapDays(y: Int) = if (leapMonth(y) == 0) 0 else if (info[y - 1900] and 0x10000 != 0) 30 else 29
    /**
     * Month m tests the bit 0x10000 shifted right by m, so month 1 reads 0x8000 and month 12 reads
     * 0x10.
     */
    private fun monthDays(y: Int, m: Int) = if (info[y - 1900] and (0x10000 shr m) != 0) 30 else 29
    private fun yearDays(y: Int): Int {
        // 348 is 12 months of 29 days, and each set bit among months 1..12 adds one day.
        var sum = 348
        var bit = 0x8000
        while (bit > 0x8) {
            if (info[y - 1900] and bit != 0) sum++
            bit = bit shr 1
        }
        return sum + leapDays(y)
    }

    /** [lunar year, lunar month 1..12, lunar day 1..30, 1 when the month is a leap month else 0]. */
    internal fun lunar(year: Int, month: Int, day: Int): IntArray {
        val utc = TimeZone.getTimeZone("UTC")
        // Both dates are in UTC, so daylight saving can't turn a day difference into a fraction
        // that the division would drop.
        val base = Calendar.getInstance(utc).apply { clear(); set(1900, 0, 31) }.timeInMillis
        val date = Calendar.getInstance(utc).apply { clear(); set(year, month - 1, day) }.timeInMillis
        var offset = ((date - base) / 86400000L).toInt()
        var y = 1900
        // Stops at 2100 so info[y - 1900] never reads past the last year the table covers.
        while (y < 2100 && offset >= yearDays(y)) {
            offset -= yearDays(y)
            y++
        }
        val leap = leapMonth(y)
        var m = 1
        var isLeap = false
        while (true) {
            val len = if (isLeap) leapDays(y) else monthDays(y, m)
            // The walk ends inside the month when offset fits, or at month 12 when no leap twelfth
            // month follows.
            if (offset < len || (m == 12 && (isLeap || leap != 12))) break
            offset -= len
            // After normal month m equal to the leap month comes its leap copy, and after that
            // comes month m + 1.
            if (!isLeap && m == leap) isLeap = true else { isLeap = false; m++ }
        }
        // offset is zero-based, so the day is offset + 1. 1900-01-31 itself gives offset 0 and
        // [1900, 1, 1, 0].
        return intArrayOf(y, m, offset + 1, if (isLeap) 1 else 0)
    }

    fun solarToLunar(year: Int, month: Int, day: Int): Array<String> {
        val l = lunar(year, month, day)
        val d = l[2]
        // Days 20 and 30 need their own names because the tens/units split would give 十十 and 廿十.
        // By that split, day 21 gives 廿一 and day 15 gives 十五.
        val dayName = when (d) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> tens[(d - 1) / 10] + units[(d - 1) % 10]
        }
        // A leap month gets the 闰 prefix, so leap month 4 reads 闰四月.
        return arrayOf((if (l[3] == 1) "闰" else "") + monthNames[l[1] - 1] + "月", dayName)
    }
}
