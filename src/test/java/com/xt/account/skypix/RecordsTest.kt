/*
 * Robolectric tests of the record screens: the memorial tab in MainActivityWC, the AddActivityWC
 * editor for commemoration days, birthdays and schedules, and the ScheduleActivityWC lists.
 * AddActivityWC chooses create or edit mode from its static schedule, birthday and
 * commemorationDay fields. Tests set those fields to open an entry for editing and reset them to
 * start fresh. Saved data is read back through the BirthdayUtils, CommemorationDayUtils and
 * ScheduleUtils stores, and alarms through the AlarmManager shadow.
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
import com.xt.account.skypix.ui.MainActivityWC
import com.xt.account.skypix.ui.rc.Birthday
import com.xt.account.skypix.ui.rc.BirthdayUtils
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.MemorialFragmentWC
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.activity.AddActivityWC
import com.xt.account.skypix.ui.rc.activity.ScheduleActivityWC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class RecordsTest {
    /**
     * Runs before every test and is also called after each save in
     * editingOlderEntryKeepsIdCounter. Static fields outlive an activity, so a target left by an
     * earlier step would make the next add() open in edit mode.
     */
    @Before
    fun clear() {
        AddActivityWC.schedule = null; AddActivityWC.birthday = null; AddActivityWC.commemorationDay = null
    }

    /**
     * Short lookups: v finds a typed view and t reads a TextView's text; the Activity form of t
     * searches from the window's decor view.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.t(id: Int) = window.decorView.t(id)
    /**
     * The latest dialog Robolectric saw shown; dialogTap taps a view inside it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun dialogTap(id: Int) = tap(dialog().findViewById(id))
    /**
     * Class name of the next activity started from the application; each call consumes one
     * recorded start.
     */
    private fun started() = shadowOf(app()).nextStartedActivity.component!!.className
    /**
     * Builds a fresh editor on each call; its mode comes from the static fields at the moment it
     * is set up.
     */
    private fun add() = Robolectric.buildActivity(AddActivityWC::class.java).setup().get()
    /**
     * Item view of the first adapter row; the list must already be laid out or the !! throws.
     */
    private fun row(rv: RecyclerView) = rv.findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Fills the editor's date dialog: sets the year, month and day pickers, checks each listed
     * option box (such as lunar or hide-year), then confirms.
     */
    private fun pick(d: LocalDate, vararg boxes: Int) {
        val g = dialog()
        mapOf(R.id.dialog_np_year to d.year, R.id.dialog_np_month to d.monthValue, R.id.dialog_np_day to d.dayOfMonth)
            .forEach { (id, n) -> g.findViewById<NumberPicker>(id).value = n }
        boxes.forEach { g.findViewById<CheckBox>(it).isChecked = true }
        dialogTap(R.id.dialog_date_sure)
    }

    /**
     * Days from today to the next m/d, with today counting as 0. On March 10 of a non-leap year,
     * daysTo(1, 1) rolls to the next January 1, which is 297 days away.
     */
    private fun daysTo(m: Int, d: Int): Long {
        val today = LocalDate.now()
        val next = LocalDate.of(today.year, m, d).let { if (it < today) it.plusYears(1) else it }
        return ChronoUnit.DAYS.between(today, next)
    }

    /**
     * Opens the list screen for one typeString (1 for birthdays, 2 for commemoration days in these
     * tests). It reads one TextView from every adapter row, then destroys the screen.
     */
    private fun listed(type: Int, id: Int): List<String> {
        val c = Robolectric.buildActivity(ScheduleActivityWC::class.java,
            Intent(app(), ScheduleActivityWC::class.java).putExtra("typeString", type)).setup()
        val rv = c.get().v<RecyclerView>(R.id.rcv_schedule_list)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.t(id) }
            .also { c.destroy() }
    }

    @Test // memorial tab lists (lunar date, zodiac, star, days to go), opens the editor, asks before deleting
    fun memorialTab() {
        // A lunar entry dated 2000-01-01. Its row must show the lunar form of that date with the
        // stored month and day in parentheses, its zodiac animal and star sign, and the days to
        // the next January 1.
        CommemorationDayUtils.insertCommemorationDay(CommemorationDay().apply {
            id = 1; nickName = "恋爱"; mYear = 2000; mMonth = 1; mDay = 1; isLunar = true
        })
        val c = Robolectric.buildActivity(MainActivityWC::class.java).setup()
        val a = c.get()
        tap(a.v(R.id.ll_three))
        val f = a.supportFragmentManager.fragments.first { it is MemorialFragmentWC }.requireView()
        val row = row(f.findViewById(R.id.rcv_schedule_list))
        val n = daysTo(1, 1)
        // The last field depends on today: when daysTo(1, 1) is 0 the same-day text is expected,
        // otherwise the count.
        assertEquals(listOf("恋爱", "2000年冬月廿五 (1月1日)", "龙，摩羯座", if (n > 0) "$n 天后" else "今天纪念日"),
            listOf(R.id.nsTitle, R.id.nsSubTitle, R.id.textDescription, R.id.tvDay).map { row.t(it) })
        // Opening a row hands the entry to the editor through the static commemorationDay field.
        tap(row.findViewById(R.id.ll_content))
        assertEquals(AddActivityWC::class.java.name, started())
        assertEquals(1, AddActivityWC.commemorationDay!!.id)
        tap(f.findViewById(R.id.tv_right_title))
        assertEquals(AddActivityWC::class.java.name, started())
        // Deletion asks first: cancel keeps the entry, while confirm removes it and shows the
        // empty view.
        tap(row.findViewById(R.id.tv_remove))
        assertEquals("您确定要删除这条纪念日信息吗？", dialog().findViewById<TextView>(R.id.dialog_content).text)
        dialogTap(R.id.dialog_cancel)
        assertEquals(1, CommemorationDayUtils.getCommemorationDayList().size)
        tap(row.findViewById(R.id.tv_remove))
        dialogTap(R.id.dialog_sure)
        assertTrue(CommemorationDayUtils.getCommemorationDayList().isEmpty())
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.ll_schedule_empty).visibility)
        c.destroy()
    }

    @Test // commemoration-day editor saves (alarm for a day 0..8 days away), edits in place, asks on cancel/back
    fun commemorationEditor() {
        grantStorage()
        val a = add()
        assertEquals("创建纪念日", a.t(R.id.tv_title))
        // Back on the editor asks whether to discard; dialog_cancel keeps the editor open.
        a.onBackPressed()
        assertEquals("确定放弃本次编辑吗？", dialog().findViewById<TextView>(R.id.dialog_content).text)
        dialogTap(R.id.dialog_cancel)
        // Saving with no name only shows a toast and leaves the editor open.
        tap(a.v(R.id.tv_right_title))
        assertEquals("请输入纪念日名称", lastToast())
        assertFalse(a.isFinishing)
        val name = a.v<EditText>(R.id.add_commemoration_day_input_nickname)
        // The field drops the space, and the counter shows 2 of 30 characters.
        name.setText("相 识")
        assertEquals("相识", name.text.toString())
        assertEquals("2/30", a.t(R.id.add_commemoration_day_nickname_quantity))
        val day = LocalDate.now().plusDays(5)
        tap(a.v(R.id.add_commemoration_day_choose_date))
        // Picks a day five days ahead with the lunar box checked; the label below then shows that
        // day's Gregorian form.
        pick(day, R.id.dialog_date_lunar)
        assertEquals("公历：${day.year}年${day.monthValue}月${day.dayOfMonth}日", a.t(R.id.add_commemoration_day_lunar_calendar))
        // check2 stands for a reminder one day before. It is saved as days listOf(1), and the
        // single alarm fires at the start of the day before, within a minute.
        tap(a.v(R.id.add_commemoration_day_check2))
        tap(a.v(R.id.tv_right_title))
        assertTrue(a.isFinishing)
        val saved = CommemorationDayUtils.getCommemorationDayList().single()
        assertEquals(listOf(1, "相识", day.year, day.monthValue, day.dayOfMonth, true, listOf(1)),
            with(saved) { listOf(id, nickName, mYear, mMonth, mDay, isLunar, days) })
        val alarm = shadowOf(app().getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        val intent = shadowOf(alarm.operation).savedIntent
        // The alarm's intent carries the entry id 1 and state 1.
        assertEquals(listOf(1, 1), listOf(intent.getIntExtra("commemoration_day_id", 0), intent.getIntExtra("commemoration_day_state", -1)))
        val at = day.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertTrue("alarm at ${alarm.triggerAtTime}, not $at", abs(alarm.triggerAtTime - at) < 60_000)

        // Edit mode: with the saved entry as target, its check2 box comes back checked. A rename
        // keeps id 1 rather than adding a row.
        AddActivityWC.commemorationDay = saved
        val e = add()
        assertTrue(e.v<CheckBox>(R.id.add_commemoration_day_check2).isChecked)
        e.v<EditText>(R.id.add_commemoration_day_input_nickname).setText("初见")
        tap(e.v(R.id.tv_right_title))
        assertEquals(listOf(1 to "初见"), CommemorationDayUtils.getCommemorationDayList().map { it.id to it.nickName })
        assertEquals(listOf("初见"), listed(2, R.id.nsTitle))
        // years and days since a date are counted on the calendar (a month-shifted Date was off by days)
        AddActivityWC.commemorationDay = CommemorationDay().apply { id = 9; mYear = 2000; mMonth = 1; mDay = 31 }
        val n = ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 31), LocalDate.now())
        assertEquals(listOf("距离${n / 365 + 1}周年还有${365 - n % 365}天", "已经有${n}天"),
            add().let { g -> listOf(R.id.add_commemoration_day_remaining, R.id.add_commemoration_day_already).map { g.t(it) } })

        // Cancel also asks first; the editor finishes only after dialog_sure.
        val x = add()
        tap(x.v(R.id.tv_cancel))
        assertFalse(x.isFinishing)
        dialogTap(R.id.dialog_sure)
        assertTrue(x.isFinishing)
    }

    @Test // birthday tab saves name, lunar and hidden-year date and reminders; shown in the birthday list
    fun birthdayEditor() {
        grantStorage()
        // The editor starts on the commemoration form; add_birthday switches to the birthday form
        // and title.
        val a = add()
        tap(a.v(R.id.add_birthday))
        assertEquals("创建生日", a.t(R.id.tv_title))
        tap(a.v(R.id.tv_right_title))
        assertEquals("请输入姓名", lastToast())
        // Saved as 小明: the space is dropped, as with the commemoration name.
        a.v<EditText>(R.id.add_birthday_input_name).setText("小 明")
        tap(a.v(R.id.add_birthday_choose_date))
        // With lunar and hide-year both checked, no year appears in the date texts and the zodiac
        // animal view is GONE.
        pick(LocalDate.of(2000, 1, 1), R.id.dialog_date_lunar, R.id.dialog_date_hide_year)
        val n = daysTo(1, 1)
        // The remaining text uses 30-day months: n = 100 shows 3个月 10天后, and n = 0 shows the
        // same-day text.
        assertEquals(listOf("冬月廿五", "公历：1月1日", "星座：摩羯座", if (n == 0L) "今天生日" else "距离${n / 30}个月 ${n % 30}天后"),
            listOf(R.id.add_birthday_choose_date, R.id.add_birthday_gregorian_calendar, R.id.add_birthday_constellation,
                R.id.add_birthday_remaining).map { a.t(it) })
        assertEquals(View.GONE, a.v<View>(R.id.add_birthday_chinese_zodiac).visibility)
        // check4 is saved as a 7-day reminder, days listOf(7).
        tap(a.v(R.id.add_birthday_check4))
        tap(a.v(R.id.tv_right_title))
        assertTrue(a.isFinishing)
        val b = BirthdayUtils.getBirthdayList().single()
        // Ids start at 1 when the store is empty; the lunar and hide-year choices are kept as
        // isLunar and isGoneYear.
        assertEquals(listOf(1, "小明", 2000, 1, 1, true, true, listOf(7)),
            with(b) { listOf(id, nickName, mYear, mMonth, mDay, isLunar, isGoneYear, days) })
        // The birthday list shows a lunar birthday as its lunar date, with the Gregorian month and
        // day in parentheses.
        assertEquals(listOf("农历冬月廿五 (1月1日)"), listed(1, R.id.screen_birthday_date))
    }

    @Test // saving an edited older entry leaves the id counter, so a new entry takes a free id
    fun editingOlderEntryKeepsIdCounter() {
        grantStorage()
        // Saves one entry. The commemoration form is the default, so tab 0 means no switch.
        // clear() afterwards returns the next add() to create mode.
        fun save(tab: Int, field: Int, text: String) {
            val a = add()
            if (tab != 0) tap(a.v(tab))
            a.v<EditText>(field).setText(text)
            tap(a.v(R.id.tv_right_title))
            clear()
        }
        // For each kind, two new entries take ids 1 and 2. Entry 1 is then edited to 丙, and a
        // further new entry 丁 must get id 3.
        for ((tab, field) in listOf(R.id.add_birthday to R.id.add_birthday_input_name,
                0 to R.id.add_commemoration_day_input_nickname, R.id.add_schedule to R.id.add_schedule_edit)) {
            save(tab, field, "甲")
            save(tab, field, "乙")
            // Targets the id-1 entry for editing; clear() inside the next save resets the fields
            // again.
            AddActivityWC.birthday = BirthdayUtils.getBirthdayWithId(1)
            AddActivityWC.commemorationDay = CommemorationDayUtils.getCommemorationDayWithId(1)
            AddActivityWC.schedule = ScheduleUtils.getScheduleWithId(1)
            save(tab, field, "丙")
            save(tab, field, "丁")
        }
        // Sorted by id because the stores' list order is not part of the check.
        val want = listOf(1 to "丙", 2 to "乙", 3 to "丁")
        assertEquals(want, BirthdayUtils.getBirthdayList().map { it.id to it.nickName }.sortedBy { it.first })
        assertEquals(want, CommemorationDayUtils.getCommemorationDayList().map { it.id to it.nickName }.sortedBy { it.first })
        assertEquals(want, ScheduleUtils.getScheduleList().map { it.id to it.content }.sortedBy { it.first })
    }

    @Test // typeString 1: birthday list edits, deletes after confirm, add button and empty state open the editor
    fun birthdayList() {
        // A non-lunar entry with id 3 dated 1970-01-01, shown with its year as 1970年 1月1日.
        BirthdayUtils.insertBirthday(Birthday().apply { id = 3; nickName = "妈妈"; mYear = 1970; mMonth = 1; mDay = 1 })
        val c = Robolectric.buildActivity(ScheduleActivityWC::class.java,
            Intent(app(), ScheduleActivityWC::class.java).putExtra("typeString", 1)).setup()
        val a = c.get()
        assertEquals("生日列表", a.t(R.id.tv_title))
        val row = row(a.v(R.id.rcv_schedule_list))
        assertEquals(listOf("妈妈", "1970年 1月1日"), listOf(R.id.screen_birthday_name, R.id.screen_birthday_date).map { row.t(it) })
        // Edit and delete work per row: edit hands id 3 to the editor, and delete asks first and
        // then empties the list.
        tap(row.findViewById(R.id.iv_birthday_modify))
        assertEquals(AddActivityWC::class.java.name, started())
        assertEquals(3, AddActivityWC.birthday!!.id)
        tap(row.findViewById(R.id.tv_birthday_remove))
        assertEquals("您确定要删除这条生日信息吗？", dialog().findViewById<TextView>(R.id.dialog_content).text)
        dialogTap(R.id.dialog_sure)
        assertTrue(BirthdayUtils.getBirthdayList().isEmpty())
        assertEquals(View.VISIBLE, a.v<View>(R.id.ll_schedule_empty).visibility)
        // The add button opens the editor with typeString 1 and a new Birthday of id 0.
        tap(a.v(R.id.tv_right_title))
        assertEquals(AddActivityWC::class.java.name, started())
        assertEquals(listOf(1, 0), listOf(AddActivityWC.typeString, AddActivityWC.birthday!!.id))
        // Tapping the empty view also opens the editor, leaving a new Schedule of id 0 in the
        // static schedule field.
        tap(a.v(R.id.ll_schedule_empty))
        assertEquals(AddActivityWC::class.java.name, started())
        assertEquals(0, AddActivityWC.schedule!!.id)
        c.destroy()
    }
}
