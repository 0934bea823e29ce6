/*
 * Robolectric UI tests for the schedule feature. They cover the add screen's schedule tab, the
 * settings screens it opens for results, the category list, the schedule list and the details
 * screen. Each is checked against what ScheduleUtils stores and what AlarmManager holds. start()
 * records every controller in open, so close() can destroy them after each test. editor() passes
 * its schedule through the static AddActivityWC.schedule, which clear() empties beforehand.
 * result() fakes each settings screen's reply with receiveResult, so only the add screen's
 * handling of each extra runs.
 */
package com.xt.account.skypix

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xt.account.skypix.ui.rc.CategorySettingBean
import com.xt.account.skypix.ui.rc.RemindSettingBean
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.activity.AddActivityWC
import com.xt.account.skypix.ui.rc.activity.CategorySettingActivityWC
import com.xt.account.skypix.ui.rc.activity.RemarksSettingActivityWC
import com.xt.account.skypix.ui.rc.activity.ReminderSettingActivityWC
import com.xt.account.skypix.ui.rc.activity.RepeatSettingActivityWC
import com.xt.account.skypix.ui.rc.activity.ScheduleActivityWC
import com.xt.account.skypix.ui.rc.activity.ScheduleDetailsActivityWC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    /**
     * Controllers started during one test; close() destroys them so no activity outlives its test.
     */
    private val open = ArrayList<ActivityController<*>>()

    @Before
    fun clear() {
        // These are static slots the screens read when created; a value left by one test would
        // otherwise prefill the next test's editor.
        AddActivityWC.schedule = null; AddActivityWC.birthday = null; AddActivityWC.commemorationDay = null
    }

    @After
    fun close() = open.forEach { it.destroy() }

    /**
     * Generic lookup: the view type is chosen by the caller's declared type, and a wrong type
     * fails with a cast error at that call.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * Reads several views' texts at once so one assertEquals can compare a whole screen.
     */
    private fun Activity.t(vararg ids: Int) = ids.map { v<TextView>(it).text.toString() }
    /**
     * Always the most recently shown dialog, so each dialog helper must follow the tap that opened
     * it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun dialogText() = dialog().findViewById<TextView>(R.id.dialog_content).text.toString()
    private fun dialogTap(id: Int) = tap(dialog().findViewById(id))
    /**
     * Consumes the next started activity from the application's shadow, so each call returns a
     * later one.
     */
    private fun started() = shadowOf(app()).nextStartedActivity.component!!.className
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null) =
        Robolectric.buildActivity(c, i).setup().also { open.add(it) }
    /**
     * Opens the list screen with typeString 0, the schedule view that scheduleList checks.
     */
    private fun list() = start(ScheduleActivityWC::class.java, Intent(app(), ScheduleActivityWC::class.java).putExtra("typeString", 0))
    /**
     * Only laid-out positions have a view holder, so position i must be on screen or the !!
     * throws.
     */
    private fun cell(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    /** The add screen on its schedule tab, editing [s] (a new schedule when null). */
    private fun editor(s: Schedule? = null): Activity {
        // Set before start() because the add screen reads this static when it is created.
        AddActivityWC.schedule = s
        val a = start(AddActivityWC::class.java).get()
        // Tapping add_schedule selects the schedule tab before the caller uses its views.
        tap(a.v(R.id.add_schedule))
        return a
    }

    /**
     * Sets the five number pickers of the latest dialog and confirms; a date-time dialog must
     * already be showing.
     */
    private fun pick(d: LocalDate, h: Int, min: Int) {
        val g = dialog()
        mapOf(R.id.dialog_np_year to d.year, R.id.dialog_np_month to d.monthValue, R.id.dialog_np_day to d.dayOfMonth,
            R.id.dialog_np_hour to h, R.id.dialog_np_minute to min)
            .forEach { (id, n) -> g.findViewById<NumberPicker>(id).value = n }
        dialogTap(R.id.dialog_date_sure)
    }

    /** Taps [id], checks the settings screen it opens and hands [data] back to the add screen as its result. */
    private fun result(a: Activity, id: Int, screen: Class<*>, data: Intent) {
        tap(a.v(id))
        // The intent the tap sent; its component proves which settings screen would have opened.
        val sent = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(screen.name, sent.component!!.className)
        // Delivers data as that screen's RESULT_OK reply to the add screen.
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, data)
        idle()
    }

    /**
     * Wraps the reminder beans in an ArrayList extra under remindSettingList, the key the add
     * screen takes reminder results from.
     */
    private fun reminders(vararg r: RemindSettingBean) = Intent().putExtra("remindSettingList", arrayListOf(*r))

    @Test // schedule tab with begin/end, reminder, repeat, category and remarks results; save stores, lists and sets the alarm
    fun scheduleEditor() {
        grantStorage()
        // The list is opened first so that, after the save, pause and resume can show the new row
        // without rebuilding the screen.
        val list = list()
        val a = editor()
        assertEquals(listOf("添加日程", "正点提醒"), a.t(R.id.tv_title, R.id.add_schedule_remind_title))
        // Saving with empty content is refused with a toast and stores nothing.
        tap(a.v(R.id.tv_right_title))
        assertEquals("内容不能为空", lastToast())
        // The space is deliberate: the field later reads 开会, so the space is removed before
        // saving.
        a.v<EditText>(R.id.add_schedule_edit).setText("开 会")
        // Tomorrow, so the 10:20 reminder is still in the future and an alarm is set.
        val d = LocalDate.now().plusDays(1)
        // Unpadded year-month-day, the form the add screen shows, e.g. 2024-1-5.
        val ds = "${d.year}-${d.monthValue}-${d.dayOfMonth}"
        tap(a.v(R.id.add_schedule_begin_time_date))
        pick(d, 10, 30)
        tap(a.v(R.id.add_schedule_end_time_date))
        pick(d, 11, 45)
        result(a, R.id.add_schedule_remind, ReminderSettingActivityWC::class.java, reminders(RemindSettingBean(4)))
        result(a, R.id.add_schedule_repeat, RepeatSettingActivityWC::class.java, Intent().putExtra("repeatSettingState", 1))
        result(a, R.id.add_schedule_type, CategorySettingActivityWC::class.java,
            Intent().putExtra("categoryId", 3).putExtra("categoryString", "工作"))
        result(a, R.id.add_schedule_remarks, RemarksSettingActivityWC::class.java, Intent().putExtra("remarkString", "带电脑"))
        // Begin and end show the date, two spaces and the time. Reminder type 4 gives 10分钟前提醒 and
        // a reminder time of 10:30 minus 10 minutes, which is 10:20. Repeat state 1 shows 每天.
        assertEquals(listOf("开会", "$ds  10:30", "$ds  11:45", "10分钟前提醒", "$ds  10:20", "每天", "工作", "带电脑"),
            a.t(R.id.add_schedule_edit, R.id.add_schedule_begin_time_date, R.id.add_schedule_end_time_date,
                R.id.add_schedule_remind_title, R.id.add_schedule_remind, R.id.add_schedule_repeat, R.id.add_schedule_type,
                R.id.add_schedule_remarks))
        tap(a.v(R.id.tv_right_title))
        // A valid save closes the editor.
        assertTrue(a.isFinishing)
        val s = ScheduleUtils.getScheduleList().single()
        // The first schedule gets id 1 and its date is stored as year年month月day日 text. days is
        // 0x7f, all seven low bits set, for a daily repeat.
        assertEquals(listOf(1, "开会", "${d.year}年${d.monthValue}月${d.dayOfMonth}日", 10, 30, 11, 45, 4, 1, 0x7f, 3, "工作", "带电脑"),
            with(s) { listOf(id, content, date, beginHour, beginMinute, endHour, endMinute, remindList!![0].type,
                repeatSetting, days, categoryId, categoryString, remarksString) })
        // Exactly one alarm, carrying schedule_id 1, set for tomorrow at 10:20 local time, the
        // reminder time shown above.
        val alarm = shadowOf(app().getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(1, shadowOf(alarm.operation).savedIntent.getIntExtra("schedule_id", 0))
        assertEquals(d.atTime(10, 20).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)
        // Pausing and resuming the list makes it reload, so the saved schedule appears in its
        // first group.
        list.pause().resume()
        idle()
        val row = cell(list.get().v(R.id.rcv_schedule_list), 0)
        assertEquals("开会", row.findViewById<TextView>(R.id.screen_schedule_content).text)
    }

    @Test // rules: repeat and reminder texts of the schedule editor for each result; editing saves in place (insert-as-update)
    fun repeatAndReminderTexts() {
        grantStorage()
        // Begin is 2024-1-3 0:03, with beginHour left at 0, and end is 10:00 the same day, with an
        // empty reminder list.
        val s = Schedule().apply {
            id = 5; content = "旧"; date = "2024年1月3日"; beginYear = 2024; beginMonth = 1; beginDay = 3; beginMinute = 3
            endYear = 2024; endMonth = 1; enDay = 3; endHour = 10
            remindList = ArrayList()
        }
        // Stored first so the later save under the same id 5 has a row to replace.
        ScheduleUtils.insertSchedule(s)
        val a = editor(s)
        fun texts() = a.t(R.id.add_schedule_remind_title, R.id.add_schedule_remind)
        // With no reminders the row shows 提醒 and 不提醒, and repeat 0 shows 不重复. Times print the hour
        // unpadded and the minute padded, as in 10:00 and 0:03.
        assertEquals(listOf("提醒", "不提醒", "不重复", "2024-1-3  10:00"),
            texts() + a.t(R.id.add_schedule_repeat, R.id.add_schedule_end_time_date))
        // Reminder replies and the title and time each should give from begin 2024-1-3 0:03. Type
        // 3 is 5 minutes earlier (2024-1-2 23:58), type 8 three days earlier (2023-12-31 0:03),
        // and type 9 with 2, 2 two hours earlier (22:03). Two reminders switch the title to a
        // count.
        listOf(
            reminders(RemindSettingBean(2)) to listOf("正点提醒", "2024-1-3  0:03"),
            reminders(RemindSettingBean(3)) to listOf("5分钟前提醒", "2024-1-2  23:58"),
            reminders(RemindSettingBean(8)) to listOf("3天前提醒", "2023-12-31  0:03"),
            reminders(RemindSettingBean(9, 2, 2)) to listOf("2小时前提醒", "2024-1-2  22:03"),
            reminders(RemindSettingBean(1)) to listOf("提醒", "不提醒"),
            reminders(RemindSettingBean(3), RemindSettingBean(7)) to listOf("提醒次数", "2次"),
        ).forEach { (data, want) ->
            result(a, R.id.add_schedule_remind, ReminderSettingActivityWC::class.java, data)
            // Each reply replaces the previous one, so every expectation depends only on its own
            // reply.
            assertEquals(want, texts())
        }
        val rv = a.v<RecyclerView>(R.id.rcv_add_schedule)
        // After the final two-reminder reply, the reminder RecyclerView is shown with one row per
        // reminder.
        assertEquals(listOf(View.VISIBLE, 2), listOf(rv.visibility, rv.adapter!!.itemCount))
        // Repeat states against the 2024-1-3 begin: 3 gives the day of month, 5 and 6 lunar
        // monthly and yearly texts, 2 the weekday, 1 daily and 0 none. The map keeps insertion
        // order, so 2 is the state that gets saved.
        mapOf(1 to "每天", 3 to "每月3日", 5 to "农历每月廿二号", 6 to "农历每年冬月廿二号", 0 to "不重复", 2 to "每周三")
            .forEach { (state, want) ->
                result(a, R.id.add_schedule_repeat, RepeatSettingActivityWC::class.java, Intent().putExtra("repeatSettingState", state))
                assertEquals(want, a.t(R.id.add_schedule_repeat).single())
            }
        // Saving the edited screen writes over id 5 rather than adding a row, since the list
        // afterwards holds one schedule.
        a.v<EditText>(R.id.add_schedule_edit).setText("新")
        tap(a.v(R.id.tv_right_title))
        // Weekly repeat 2 stores days as 0x04, a single day bit, and the two reminders from the
        // last reply are kept.
        assertEquals(listOf(listOf(5, "新", 2, 0x04, 2)),
            ScheduleUtils.getScheduleList().map { listOf(it.id, it.content, it.repeatSetting, it.days, it.remindList!!.size) })
    }

    @Test // six built-ins then custom ones; add up to the limit, long-press edits a custom one, confirm returns the choice
    fun categories() {
        (6..19).forEach { ScheduleUtils.insertCategory(CategorySettingBean(it, 2131558686, "c$it")) }
        // Fourteen custom categories, ids 6 to 19, exist before the screen opens; the static
        // choice is reset so no earlier value carries over.
        CategorySettingActivityWC.categoryId = -1
        CategorySettingActivityWC.categoryString = ""
        val a = start(CategorySettingActivityWC::class.java).get()
        val rv = a.v<RecyclerView>(R.id.category_setting_recycler)
        fun name(i: Int) = (cell(rv, i) as CheckBox).text.toString()
        // Position 0 is the add entry, followed by five built-ins, with custom categories from
        // position 6 on.
        assertEquals(listOf("自定义", "生活", "生日", "工作", "学习", "娱乐", "c6"), (0..6).map { name(it) })
        // The add entry opens an input dialog. Confirming stores 旅行 under the next id, 20, and the
        // list grows to 21 rows: one add entry, five built-ins and fifteen custom ones.
        tap(cell(rv, 0))
        dialog().findViewById<EditText>(R.id.dialog_input).setText("旅行")
        dialogTap(R.id.dialog_sure)
        assertEquals("旅行", ScheduleUtils.getCategoryWithId(20)!!.data)
        assertEquals(21, rv.adapter!!.itemCount)
        tap(cell(rv, 0))
        // With fifteen custom categories a further add is refused with a toast.
        assertEquals("自定义已达上限", lastToast())
        // A long press on a custom row opens the dialog prefilled with its name. Confirming
        // renames id 6 in place, and getCategoryList then holds 15 entries, so it lists only
        // custom categories and none was added.
        cell(rv, 6).performLongClick()
        idle()
        val input = dialog().findViewById<EditText>(R.id.dialog_input)
        assertEquals("c6", input.text.toString())
        input.setText("出差")
        dialogTap(R.id.dialog_sure)
        assertEquals(listOf(15, "出差"), listOf(ScheduleUtils.getCategoryList().size, ScheduleUtils.getCategoryWithId(6)!!.data))
        assertEquals("出差", name(6))
        // Selecting the 工作 row and confirming returns its id 3 and name with RESULT_OK, then
        // closes the screen.
        tap(cell(rv, 3))
        tap(a.v(R.id.tv_right_title))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val r = shadowOf(a).resultIntent
        assertEquals(listOf(3, "工作"), listOf(r.getIntExtra("categoryId", -1), r.getStringExtra("categoryString")))
        assertTrue(a.isFinishing)
    }

    @Test // typeString 0: schedules grouped by date in date order; a tapped one opens its details; add opens the editor
    fun scheduleList() {
        // Three schedules on two dates, inserted out of date order, with two sharing 2024年1月5日.
        listOf("2024年1月5日" to "甲", "2024年1月3日" to "乙", "2024年1月5日" to "丙").forEachIndexed { i, (d, c) ->
            ScheduleUtils.insertSchedule(Schedule().apply { id = i + 1; date = d; content = c; beginHour = 8; beginMinute = 5 })
        }
        val c = list()
        val a = c.get()
        val rv = a.v<RecyclerView>(R.id.rcv_schedule_list)
        // Each list item is a date group whose schedules are child rows of screen_schedule_rows.
        val groups = (0 until rv.adapter!!.itemCount).map { i ->
            val g = cell(rv, i)
            val rows = g.findViewById<android.view.ViewGroup>(R.id.screen_schedule_rows)
            g.findViewById<TextView>(R.id.screen_schedule_date).text.toString() to (0 until rows.childCount).map { rows.getChildAt(it) }
        }
        assertEquals(listOf("2024年1月3日", "2024年1月5日"), groups.map { it.first })
        // Rows are sorted here, so the test fixes the group order but not the order within a
        // group.
        assertEquals(listOf(listOf("乙"), listOf("丙", "甲")), groups.map { g ->
            g.second.map { it.findViewById<TextView>(R.id.screen_schedule_content).text.toString() }.sorted() })
        // The time is zero-padded, so 8:05 shows as 08:05.
        assertEquals("08:05", groups[0].second[0].findViewById<TextView>(R.id.screen_schedule_time).text)
        tap(groups[0].second[0])
        assertEquals(ScheduleDetailsActivityWC::class.java.name, started())
        // The details screen receives the tapped schedule through its static schedule field.
        assertEquals("乙", ScheduleDetailsActivityWC.schedule.content)
        tap(a.v(R.id.tv_right_title))
        assertEquals(AddActivityWC::class.java.name, started())
        // The add button hands the editor a fresh Schedule, whose id is 0.
        assertEquals(0, AddActivityWC.schedule!!.id)
        // many schedules on the same dates still sort (a one-sided comparator made TimSort throw)
        (4..35).forEach { ScheduleUtils.insertSchedule(Schedule().apply { id = it; date = "2024年1月${it % 2 + 1}日" }) }
        // 32 more schedules alternate between 1月1日 and 1月2日, giving four date groups in all.
        assertEquals(4, list().get().v<RecyclerView>(R.id.rcv_schedule_list).adapter!!.itemCount)
    }

    @Test // details lines; switch toggles iSign (repeating asks first); delete asks then deletes; edit opens the editor
    fun scheduleDetails() {
        // End 2024-1-4 0:00 and reminder type 3 give the expected lines: a weekday after each
        // date, and 9:07 minus 5 minutes, 9:02.
        val s = Schedule().apply {
            id = 7; content = "会"; beginYear = 2024; beginMonth = 1; beginDay = 3; beginHour = 9; beginMinute = 7
            endYear = 2024; endMonth = 1; enDay = 4; endHour = 0; endMinute = 0
            remindList = arrayListOf(RemindSettingBean(3)); categoryId = 3; categoryString = "工作"
        }
        ScheduleUtils.insertSchedule(s)
        val host = list().get()
        // actionStart records a started intent on the host, and the screen is built from that
        // intent, so what actionStart sends is what gets tested.
        fun open(): Activity {
            ScheduleDetailsActivityWC.actionStart(host, s)
            return start(ScheduleDetailsActivityWC::class.java, shadowOf(app()).nextStartedActivity).get()
        }
        fun stored() = ScheduleUtils.getScheduleWithId(7)
        val a = open()
        assertEquals(listOf("会", "2024-1-3 周三  9:07开始\n2024-1-4 周四  0:00结束", "5分钟前提醒", "2024-1-3  9:02", "不重复", "工作"),
            a.t(R.id.schedule_details_name, R.id.schedule_details_time, R.id.schedule_details_remind_tip,
                R.id.schedule_details_remind_time, R.id.schedule_details_repeat_tip, R.id.schedule_details_category_tip))
        val sw = a.v<View>(R.id.schedule_details_tip_switch)
        // For a one-off schedule the switch flips at once: the view is selected and iSign is
        // stored true, with no dialog.
        tap(sw)
        assertEquals(listOf(true, true), listOf(sw.isSelected, stored()!!.iSign))
        // Delete asks first; confirming removes id 7 from storage and closes the screen.
        tap(a.v(R.id.schedule_details_delete))
        assertEquals("确定要删除此日程吗？", dialogText())
        dialogTap(R.id.dialog_sure)
        assertEquals(listOf(null, true), listOf(stored(), a.isFinishing))

        // The same object is stored again as a daily schedule with iSign cleared, so the second
        // screen starts switched off.
        s.repeatSetting = 1; s.iSign = false
        ScheduleUtils.insertSchedule(s)
        val b = open()
        assertEquals("每天", b.t(R.id.schedule_details_repeat_tip).single())
        // For a repeating schedule the switch only asks; iSign stays false until the dialog is
        // confirmed.
        tap(b.v(R.id.schedule_details_tip_switch))
        assertEquals("这是一个重复日程，确定关闭所有重复的提醒吗？", dialogText())
        assertEquals(false, stored()!!.iSign)
        dialogTap(R.id.dialog_sure)
        assertEquals(listOf(true, true), listOf(b.v<View>(R.id.schedule_details_tip_switch).isSelected, stored()!!.iSign))
        // Edit hands this same Schedule instance to the editor through AddActivityWC.schedule and
        // closes the details screen.
        tap(b.v(R.id.schedule_details_tv_right_title))
        assertEquals(AddActivityWC::class.java.name, started())
        assertSame(s, AddActivityWC.schedule)
        assertTrue(b.isFinishing)
        // restored after the process was killed, the screen reads the schedule back by the intent's id
        ScheduleDetailsActivityWC.actionStart(host, s)
        // Clearing the static field by reflection leaves only the intent, so the screen must load
        // the schedule from storage by its id.
        ScheduleDetailsActivityWC::class.java.getDeclaredField("schedule").set(null, null)
        assertEquals("会", start(ScheduleDetailsActivityWC::class.java, shadowOf(app()).nextStartedActivity).get()
            .t(R.id.schedule_details_name).single())
    }
}
