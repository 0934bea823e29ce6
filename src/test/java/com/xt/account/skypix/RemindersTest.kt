/*
 * Robolectric tests of the reminder paths. Alarms set through Config are delivered by hand to
 * AlarmReceiver, both with and without an activity in front. RRClockActivityWC's clock-time list
 * is checked under "timeList", and WCTimeService must post a notification when the current minute
 * is one of the kept times. Notifications, alarms, dialogs and toasts are read back through
 * Robolectric shadows.
 */
package com.xt.account.skypix

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.xt.account.skypix.bean.WCClockBean
import com.xt.account.skypix.bean.WCFromLoginMsg
import com.xt.account.skypix.service.WCTimeService
import com.xt.account.skypix.ui.MainActivityWC
import com.xt.account.skypix.ui.home.RRClockActivityWC
import com.xt.account.skypix.ui.home.RRHowSetActivityWC
import com.xt.account.skypix.ui.rc.*
import com.xt.account.skypix.ui.rc.receiver.AlarmReceiver
import com.xt.account.skypix.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private fun nm() = shadowOf(app().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers the saved intent of the alarm that carries [key] to a new AlarmReceiver. */
    private fun fire(key: String) {
        // Picks the newest alarm whose intent has the key, so a later reschedule of the same kind
        // wins. The receiver is called directly instead of waiting for the alarm time.
        val am = shadowOf(app().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val intent = am.scheduledAlarms.map { shadowOf(it.operation).savedIntent }.last { it.hasExtra(key) }
        AlarmReceiver().onReceive(app(), intent)
        idle()
    }

    private fun lastNotificationTexts(): List<String> {
        // Inflates the custom RemoteViews of the last posted notification to read its name and
        // time texts.
        val v = nm().allNotifications.last().contentView.apply(app(), null)
        return listOf(R.id.txt_name, R.id.txt_time).map { v.findViewById<TextView>(it).text.toString() }
    }

    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_content).text.toString()

    /**
     * The view and all its descendants, depth first, with parents before children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Throws NoSuchElementException when no TextView has exactly that text, so a bare call works
     * as an assertion.
     */
    private fun withText(root: View, text: String) = views(root).first { it is TextView && it.text.toString() == text }

    // Config alarms reach AlarmReceiver: notification with no activity in front, dialogs with one; the minute scan.
    @Test
    fun alarmsReachReceiver() {
        // The schedule starts two days ahead at 9:05 with a RemindSettingBean(4); the notification
        // shows the hour unpadded.
        val begin = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        val s = Schedule().apply {
            id = 3; content = "开会"; remindList = mutableListOf(RemindSettingBean(4))
            beginYear = begin[Calendar.YEAR]; beginMonth = begin[Calendar.MONTH] + 1; beginDay = begin[Calendar.DAY_OF_MONTH]
            beginHour = 9; beginMinute = 5
        }
        ScheduleUtils.insertSchedule(s)
        Config.scheduleNextSchedule(s)
        // No activity has been built yet, so each fired alarm must post a notification.
        fire("schedule_id")
        assertEquals(listOf("您有1条提醒，日程即将开始", "9:05"), lastNotificationTexts())
        val b = Birthday().apply { id = 4; nickName = "小明" }
        BirthdayUtils.insertBirthday(b)
        // The text must show 7 days, the value passed as the second argument.
        Config.setupBirthdayClock(b, 7, 60)
        fire("birthday_id")
        assertEquals("7天后将是小明的生日", lastNotificationTexts()[0])

        val today = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        CommemorationDayUtils.insertCommemorationDay(CommemorationDay().apply {
            id = 2; nickName = "结婚"; mYear = 2015; mMonth = today[Calendar.MONTH] + 1; mDay = today[Calendar.DAY_OF_MONTH]
            days = mutableListOf(0, 1)
        })
        // Nothing here calls Config for the commemoration day; fire() only finds its alarm if one
        // has been set by the time MainActivityWC is up.
        val main = Robolectric.buildActivity(MainActivityWC::class.java).setup()
        idle()
        fire("commemoration_day_id")
        assertEquals("1天后将是结婚周年纪念日", dialogText())
        // With MainActivityWC in front, the same schedule alarm shows a dialog with content and
        // time, and no third notification is posted.
        fire("schedule_id")
        assertEquals("开会\n9:05", dialogText())
        assertEquals(2, nm().allNotifications.size)
        main.destroy()
    }

    // Clock reminders: empty state, add, repeat toast, header, swipe delete; the service starts.
    @Test
    fun clockReminders() {
        val a = Robolectric.buildActivity(RRClockActivityWC::class.java).setup().get()
        val empty = a.findViewById<View>(R.id.tv_text)
        assertEquals(View.VISIBLE, empty.visibility)
        // Sets the hour and minute pickers of the dialog opened by tv_add, then confirms.
        fun add(h: Int, m: Int) {
            tap(a.findViewById(R.id.tv_add))
            val d = ShadowDialog.getLatestDialog()
            d.findViewById<NumberPicker>(R.id.dialog_clock_hour).value = h
            d.findViewById<NumberPicker>(R.id.dialog_clock_minute).value = m
            tap(d.findViewById(R.id.dialog_clock_yes))
        }
        add(8, 5)
        add(21, 30)
        // Times are stored zero-padded as HH:mm, in the order they were added.
        assertEquals(listOf("08:05", "21:30"), SharedPreUtils.getInstance().getDataTimeList("timeList").map { it.time })
        assertEquals(View.GONE, empty.visibility)
        assertEquals(WCTimeService::class.java.name, shadowOf(app()).nextStartedService.component!!.className)
        // A time already in the list is rejected with a toast, and nothing new is stored.
        add(8, 5)
        assertEquals("已添加该时间的提醒", lastToast())
        assertEquals(2, SharedPreUtils.getInstance().getDataTimeList("timeList").size)
        val rv = a.findViewById<ViewGroup>(R.id.rv_month_bill)
        idle()
        // withText fails unless a row shows 08:05.
        withText(rv, "08:05")
        tap(rv.getChildAt(0))
        assertEquals(RRHowSetActivityWC::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
        // Each pass taps the parent of the first 删除 text found; two passes empty the list and
        // bring back the empty view.
        repeat(2) { tap(withText(rv, "删除").parent as View); idle() }
        assertTrue(SharedPreUtils.getInstance().getDataTimeList("timeList").isEmpty())
        assertEquals(View.VISIBLE, empty.visibility)
    }

    // WCTimeService posts a reminder at a kept time, after a start or after WCFromLoginMsg(30).
    @Test
    fun timeServiceReminds() {
        val service = Robolectric.buildService(WCTimeService::class.java).create().startCommand(0, 1)
        // A minute passes with no kept times, and no notification may appear.
        idle(60_000)
        assertTrue(nm().allNotifications.isEmpty())
        val f = SimpleDateFormat("HH:mm")
        // Both the current and the next minute are kept, so the check passes even if the clock
        // crosses a minute boundary during the test.
        val times = listOf(f.format(Date()), f.format(Date(System.currentTimeMillis() + 60_000)))
        SharedPreUtils.getInstance().setDataTimeList("timeList", times.map { WCClockBean(it) })
        // Posting WCFromLoginMsg(30) makes the running service check the kept times. Exactly one
        // notification must follow, and its text after the prefix must be one of the kept times.
        EventBus.getDefault().post(WCFromLoginMsg(30))
        idle()
        val n = nm().allNotifications
        assertEquals(1, n.size)
        assertTrue(shadowOf(n[0]).contentText.toString().removePrefix("提醒时间到了：") in times)
        service.destroy()
    }
}
