/*
 * Sets AlarmManager broadcasts to AlarmReceiver for schedules, birthdays and commemoration days,
 * and keeps each record kind's last id in the rc_records prefs. Birthdays and commemoration days
 * get one alarm per offset day, at a delay from now. A schedule gets a single alarm at its soonest
 * future reminder, which nextRemindTime finds from the beginTimes values minus the remindMinutes
 * offsets. Every alarm goes through alarm with a code from requestCode, so setting a record again
 * replaces its alarm and a null time cancels it.
 */
package com.xt.account.skypix.ui.rc

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.ui.rc.receiver.AlarmReceiver
import java.util.Calendar

object Config {
    /** The last id given to a schedule. */
    var scheduleId: Int
        get() = RcStore.prefs().getInt("schedule_id", 0)
        set(value) = RcStore.prefs().edit().putInt("schedule_id", value).apply()

    /** The last id given to a commemoration day. */
    var commemorationDayId: Int
        get() = RcStore.prefs().getInt("commemoration_day_id", 0)
        set(value) = RcStore.prefs().edit().putInt("commemoration_day_id", value).apply()

    /** The last id given to a birthday. */
    fun getBirthdayId(): Int = RcStore.prefs().getInt("birthday_id", 0)

    fun setBirthdayId(id: Int) = RcStore.prefs().edit().putInt("birthday_id", id).apply()

    /** Minutes since midnight, now. */
    val currentDayMinutes: Int
        get() = Calendar.getInstance().let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }

    fun createNewSchedule() = Schedule()

    fun createNewBirthday() = Birthday()

    fun createNewCommemorationDay() = CommemorationDay()

    /**
     * The delay counts from now. delaySeconds * 1000L is computed in Long, so long delays don't
     * overflow Int.
     */
    fun setupCommemorationDayClock(day: CommemorationDay, offsetDays: Int, delaySeconds: Int) =
        alarm(requestCode(2, day.id, offsetDays), now() + delaySeconds * 1000L,
            "commemoration_day_id" to day.id, "commemoration_day_state" to offsetDays)

    fun setupBirthdayClock(birthday: Birthday, offsetDays: Int, delaySeconds: Int) =
        alarm(requestCode(1, birthday.id, offsetDays), now() + delaySeconds * 1000L,
            "birthday_id" to birthday.id, "birthday_state" to offsetDays)

    /** Sets the alarm of the schedule's next reminder, or cancels it when none is left. */
    fun scheduleNextSchedule(schedule: Schedule) {
        val offsets = schedule.remindList.orEmpty().mapNotNull { remindMinutes(it) }
        val at = if (schedule.iSign || offsets.isEmpty()) null else nextRemindTime(schedule, offsets, now())
        alarm(requestCode(0, schedule.id, 0), at, "schedule_id" to schedule.id)
    }

    private fun now() = System.currentTimeMillis()

    /**
     * Codes are distinct for each kind 0..2 and offsetDays 0..7. For example, birthday (kind 1) id
     * 5 with offset 3 gives (40 + 3) * 3 + 1 = 130.
     */
    private fun requestCode(kind: Int, id: Int, offsetDays: Int) = (id * 8 + offsetDays) * 3 + kind

    private fun alarm(code: Int, at: Long?, vararg extras: Pair<String, Int>) {
        val context = WCMyApplication.CONTEXT
        val intent = Intent(context, AlarmReceiver::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // FLAG_UPDATE_CURRENT writes the new extras into an existing matching PendingIntent.
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val pending = PendingIntent.getBroadcast(context, code, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancel matches by request code and receiver intent, not by extras, so it removes the
        // alarm set earlier with that code.
        if (at == null) manager.cancel(pending) else manager.set(AlarmManager.RTC_WAKEUP, at, pending)
    }

    /** Minutes before the begin time, or null for "no reminder". */
    private fun remindMinutes(remind: RemindSettingBean): Int? = when (remind.type) {
        2 -> 0
        3 -> 5
        4 -> 10
        5 -> 30
        6 -> 60
        7 -> 1440
        8 -> 4320
        // Custom offsets scale data by unit: customType 2 with data 2 gives 120 minutes, and 3
        // with data 2 gives 2880. Any other custom type reminds at the begin time.
        9 -> when (remind.customType) {
            1 -> remind.data
            2 -> remind.data * 60
            3 -> remind.data * 1440
            else -> 0
        }
        else -> null
    }

    private fun nextRemindTime(schedule: Schedule, offsets: List<Int>, now: Long): Long? {
        val maxOffset = offsets.max() * 60000L
        var best: Long? = null
        for (begin in beginTimes(schedule)) {
            // Begin times rise, so once a begin's earliest reminder is past best, no later begin
            // can do better. For example, daily 09:00 with offsets 0 and 30, checked at 08:45,
            // gives best 09:00, and tomorrow's 08:30 stops the loop.
            if (best != null && begin - maxOffset > best) break
            for (offset in offsets) {
                val time = begin - offset * 60000L
                if (time > now && (best == null || time < best)) best = time
            }
        }
        return best
    }

    /** The begin times of the schedule in order, following its repeat setting. */
    private fun beginTimes(s: Schedule): Sequence<Long> {
        val first = Calendar.getInstance().apply {
            clear()
            set(s.beginYear, s.beginMonth - 1, s.beginDay, s.beginHour, s.beginMinute)
        }
        // Each shift starts from first, not from the previous result, so a monthly schedule on Jan
        // 31 gives Feb 28 or 29, then Mar 31.
        fun shifted(field: Int, n: Int) = (first.clone() as Calendar).apply { add(field, n) }
        val all = generateSequence(0) { it + 1 }
        return when (s.repeatSetting) {
            1 -> all.map { shifted(Calendar.DAY_OF_MONTH, it).timeInMillis }
            2 -> all.map { shifted(Calendar.DAY_OF_MONTH, it * 7).timeInMillis }
            3 -> all.map { shifted(Calendar.MONTH, it).timeInMillis }
            4 -> all.map { shifted(Calendar.YEAR, it).timeInMillis }
            5, 6 -> {
                val lunar = ZSLunarUtil.lunar(s.beginYear, s.beginMonth, s.beginDay)
                all.map { shifted(Calendar.DAY_OF_MONTH, it) }
                    .takeWhile { it[Calendar.YEAR] < 2100 }
                    .filterIndexed { i, c ->
                        val l = ZSLunarUtil.lunar(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
                        // Index 0 keeps the begin day itself. A later day matches when its lunar
                        // day equals the begin's; setting 6 also needs the same lunar month and a
                        // non-leap month.
                        i == 0 || (l[2] == lunar[2] && (s.repeatSetting == 5 || (l[1] == lunar[1] && l[3] == 0)))
                    }
                    .map { it.timeInMillis }
            }
            else -> sequenceOf(first.timeInMillis)
        }
    }
}
