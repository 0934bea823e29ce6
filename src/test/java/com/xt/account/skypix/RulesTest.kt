/*
 * Robolectric tests for the date helpers and for alarm scheduling. They cover days until the next
 * birthday, star sign and Chinese zodiac, solar-to-lunar conversion, and the alarms Config sets
 * for birthdays, commemoration days and schedules. Date cases are computed from LocalDate.now(),
 * so they hold on whatever day the suite runs. The alarm checks read the shadowed AlarmManager
 * through alarms() after the calls under test.
 */
package com.xt.account.skypix

import android.app.AlarmManager
import android.content.Context
import com.xt.account.skypix.ui.rc.*
import com.xt.account.skypix.ui.rc.receiver.AlarmReceiver
import com.xt.account.skypix.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Lists the alarms still pending in AlarmManager's shadow; a cancelled alarm is dropped from
     * this list, so counts reflect replacement and cancellation.
     */
    private fun alarms() = shadowOf(app().getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    // Days to go: today is 0, a passed date counts into next year, across a year end, and 2-29 waits for a leap year.
    @Test
    fun daysToGo() {
        val today = LocalDate.now()
        // Builds a 1990 date string from today's month and day, unpadded (e.g. 1990-3-5), so only
        // month and day can decide getBirthDay's answer.
        fun days(d: LocalDate) = DateUtils.getBirthDay("1990-${d.monthValue}-${d.dayOfMonth}")
        assertEquals(0, days(today))
        val yesterday = today.minusDays(1)
        // Yesterday has passed this year, so the count runs to the same day next year: with today
        // 2024-03-05 the target is 2025-03-04, 364 days away.
        assertEquals(ChronoUnit.DAYS.between(today, yesterday.withYear(today.year + 1)).toInt(), days(yesterday))
        // On 1 January the answer is 0; on any other day it is the distance to next year's 1
        // January, which crosses the year end.
        val newYear = if (today.dayOfYear == 1) today else LocalDate.of(today.year + 1, 1, 1)
        assertEquals(ChronoUnit.DAYS.between(today, newYear).toInt(), DateUtils.getBirthDay("1990-1-1"))
        // Scans years from the current one for the first 29 February not before today; run in 2025
        // it finds 2028-02-29.
        val leap = generateSequence(today.year) { it + 1 }.map { LocalDate.of(it, 2, 1) }
            .first { it.isLeapYear && !it.withDayOfMonth(29).isBefore(today) }.withDayOfMonth(29)
        assertEquals(ChronoUnit.DAYS.between(today, leap).toInt(), DateUtils.getBirthDay("2000-2-29"))
    }

    // Star sign and Chinese zodiac at their boundaries.
    @Test
    fun starAndZodiac() {
        // Each pair is (month, day) on either side of a sign's start; 12-22 and 1-19 share one
        // expected sign, so the sign spanning the year end is found on both sides of it.
        val signs = listOf(3 to 20, 3 to 21, 12 to 21, 12 to 22, 1 to 19, 1 to 20, 8 to 22, 8 to 23).map { DateUtils.star(it.first, it.second) }
        assertEquals(listOf("双鱼座", "白羊座", "射手座", "摩羯座", "摩羯座", "水瓶座", "狮子座", "处女座"), signs)
        // Each year yields one character, so the five results join into a single string checked at
        // once.
        assertEquals("鼠龙马猪牛", listOf(2020, 2024, 1990, 2019, 1985).joinToString("") { DateUtils.chineseZodiac(it) })
    }

    // Solar to lunar on known dates, leap months included.
    @Test
    fun solarToLunar() {
        // Each entry is a solar year, month and day; the expected texts put 闰 before a leap
        // month's name, as in the second, fourth and fifth cases.
        val dates = listOf(intArrayOf(2024, 2, 10), intArrayOf(2020, 5, 23), intArrayOf(2023, 1, 21),
            intArrayOf(2023, 3, 22), intArrayOf(2025, 7, 25), intArrayOf(2000, 2, 5), intArrayOf(2021, 10, 1))
        assertEquals(listOf("正月初一", "闰四月初一", "腊月三十", "闰二月初一", "闰六月初一", "正月初一", "八月廿五"),
            dates.map { ZSLunarUtil.solarToLunar(it[0], it[1], it[2]).joinToString("") })
    }

    // Birthday and commemoration-day alarms: now + delay, exact Int extras, to AlarmReceiver.
    @Test
    fun dayClocks() {
        // The trigger time comes from the clock inside the setup calls, so it can only be checked
        // as a range between these two readings.
        val before = System.currentTimeMillis()
        // The last argument is a delay in seconds: 7200 must land 7,200,000 ms after the call, as
        // the range check below requires.
        Config.setupBirthdayClock(Birthday().apply { id = 5 }, 3, 7200)
        Config.setupCommemorationDayClock(CommemorationDay().apply { id = 5 }, 7, 90)
        val after = System.currentTimeMillis()
        val expected = listOf(mapOf("birthday_id" to 5, "birthday_state" to 3) to 7200,
            mapOf("commemoration_day_id" to 5, "commemoration_day_state" to 7) to 90)
        assertEquals(2, alarms().size)
        for ((extras, delay) in expected) {
            // Each alarm is matched by its first extra key, so the loop does not depend on the
            // order the shadow lists them in.
            val alarm = alarms().single { shadowOf(it.operation).savedIntent.hasExtra(extras.keys.first()) }
            val intent = shadowOf(alarm.operation).savedIntent
            assertEquals(AlarmReceiver::class.java.name, intent.component!!.className)
            // Comparing the whole extras map allows no other keys and requires the values to be
            // Int 5, 3 and 7, not Long or String.
            assertEquals(extras, intent.extras!!.keySet().associateWith { intent.extras!!.get(it) })
            // With delay 90 and before = T, the trigger must fall between T + 90000 and after +
            // 90000.
            assertTrue(alarm.triggerAtTime in before + delay * 1000L..after + delay * 1000L)
        }
    }

    // scheduleNextSchedule: a reminder before the begin, a daily schedule begun yesterday, none for iSign or type 1 only.
    @Test
    fun scheduleAlarms() {
        // The begin time is three hours ahead with seconds and milliseconds cleared, so expected
        // trigger times are exact minute values.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 3); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        fun schedule(n: Int, daysBack: Int, repeat: Int, vararg types: Int) = Schedule().apply {
            // daysBack moves only the begin date back; the hour and minute stay at the target
            // time.
            val c = (at.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -daysBack) }
            id = n; repeatSetting = repeat; remindList = types.map { RemindSettingBean(it) }.toMutableList()
            beginYear = c[Calendar.YEAR]; beginMonth = c[Calendar.MONTH] + 1; beginDay = c[Calendar.DAY_OF_MONTH]
            beginHour = c[Calendar.HOUR_OF_DAY]; beginMinute = c[Calendar.MINUTE]
        }
        fun trigger(s: Schedule): Long? {
            Config.scheduleNextSchedule(s)
            return alarms().singleOrNull { shadowOf(it.operation).savedIntent.getIntExtra("schedule_id", -1) == s.id }?.triggerAtTime
        }
        // Reminder type 4 on a one-off schedule gives begin minus 10 minutes.
        assertEquals(at.timeInMillis - 10 * 60_000, trigger(schedule(1, 0, 0, 4)))
        // A daily schedule (repeat 1) begun yesterday is reminded for today's occurrence; with
        // types 6 and 5 the alarm lands 60 minutes before today's begin time.
        assertEquals(at.timeInMillis - 60 * 60_000, trigger(schedule(2, 1, 1, 6, 5)))
        // A one-off schedule whose begin was yesterday gets no alarm, even with reminder type 2.
        assertEquals(null, trigger(schedule(3, 1, 0, 2)))
        // Type 1 alone sets no alarm.
        assertEquals(null, trigger(schedule(4, 0, 0, 1)))
        // Reusing id 1 with iSign set leaves no alarm for that id, so the alarm set earlier for
        // schedule 1 is gone.
        assertEquals(null, trigger(schedule(1, 0, 0, 4).apply { iSign = true }))
        // Only schedule 2's alarm remains.
        assertEquals(1, alarms().size)
    }
}
