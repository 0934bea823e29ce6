/*
 * Calendar helpers for parsing and shifting time text, weekday and day-count math, and sign and
 * zodiac lookups. Day counts go through epochDay, which maps a calendar date to a day number in
 * UTC, so differences are whole days whatever the local offset or daylight saving.
 */
package com.xt.account.skypix.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

object DateUtils {
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    /**
     * Starts and ends with 摩羯座, so both month - 1 and month are valid indexes for star.
     */
    private val stars = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
        "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    /**
     * The day of each month, January first, on which the next sign begins; star compares the given
     * day against it.
     */
    private val starStartDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    private const val ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪"

    /** date is "yyyy-MM-dd HH:mm" (unpadded fields parse too); seconds may be negative. Bad text gives now. */
    fun addTime(date: String, seconds: Int): Date {
        val calendar = Calendar.getInstance()
        try {
            // Parsed in the default time zone. On a ParseException the calendar keeps the current
            // time and the seconds are not added.
            calendar.time = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date)!!
            calendar.add(Calendar.SECOND, seconds)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar.time
    }

    fun getWeek(year: Int, month: Int, day: Int): String? {
        val calendar = Calendar.getInstance()
        // clear resets the time fields, so only the date decides the weekday. DAY_OF_WEEK runs
        // from 1 (Sunday) to 7, which matches weeks after subtracting 1.
        calendar.clear()
        calendar.set(year, month - 1, day)
        return weeks[calendar[Calendar.DAY_OF_WEEK] - 1]
    }

    /**
     * Both ends are inclusive.
     */
    fun isEffectiveDate(now: Date, start: Date, end: Date): Boolean =
        now.time >= start.time && now.time <= end.time

    /** Days from today to the next occurrence of the month/day of "y-M-d" (0 = today). */
    fun getBirthDay(date: String): Int {
        val parts = date.split("-")
        // The year part is never read, and a text with fewer than three dash-separated parts
        // throws.
        val month = parts[1].trim().toInt()
        val day = parts[2].trim().toInt()
        val now = Calendar.getInstance()
        val today = epochDay(now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH])
        var year = now[Calendar.YEAR]
        while (true) {
            // Years in which the day doesn't exist are skipped; for example, month 2, day 29 moves
            // on until a leap year.
            val valid = day <= GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
            if (valid) {
                val diff = epochDay(year, month, day) - today
                // A date that has already passed this year gives a negative diff, so the loop
                // tries the next year.
                if (diff >= 0) return diff.toInt()
            }
            year++
        }
    }

    /** Whole days from d1 to d2 (calendar dates, time of day ignored). */
    fun differentDays(d1: Date, d2: Date): Int = (dayOf(d2) - dayOf(d1)).toInt()

    fun star(month: Int, day: Int): String =
        stars[if (day < starStartDays[month - 1]) month - 1 else month]

    /**
     * Counts from 2020 as 鼠; the second modulo keeps earlier years non-negative, so 2019 gives (-1
     * + 12) % 12 = 11, 猪.
     */
    fun chineseZodiac(year: Int): String = ANIMALS[((year - 2020) % 12 + 12) % 12].toString()

    /**
     * Reads the calendar date in the default time zone, then counts it as a UTC date, so the time
     * of day drops out.
     */
    private fun dayOf(d: Date): Long {
        val c = Calendar.getInstance()
        c.time = d
        return epochDay(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
    }

    private fun epochDay(year: Int, month: Int, day: Int): Long {
        // A UTC calendar has no daylight-saving shifts, so each date falls on an exact midnight
        // and dividing by 86,400,000 ms gives a whole day number.
        val c = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        c.clear()
        c.set(year, month - 1, day)
        return c.timeInMillis / 86_400_000L
    }
}
