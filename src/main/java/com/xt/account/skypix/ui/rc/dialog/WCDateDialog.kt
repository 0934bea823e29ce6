/*
 * Every picker change and every lunar box toggle calls changed, which fits the day picker to the
 * picked month's length and refreshes the lunar text. Subclasses read the values through y, m, d,
 * h and min and override onSure, which the sure button calls. The cancel button only closes the
 * dialog.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import java.util.GregorianCalendar

/**
 * Shared solar date picker on layout dialog_date (hour and minute only when withTime); with the lunar
 * box checked it shows the lunar text of the picked date. Months are 1..12.
 */
open class WCDateDialog(
    context: Context, title: String, year: Int, month: Int, day: Int,
    withTime: Boolean = false, hour: Int = 0, minute: Int = 0
) : Dialog(context) {

    /**
     * Must stay above the property initializers below, since Kotlin runs them in text order and
     * they look up views in the layout this block sets.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_date)
        findViewById<TextView>(R.id.dialog_date_title).text = title
    }

    private val npYear = picker(R.id.dialog_np_year, 1901, 2099, year, "年")
    private val npMonth = picker(R.id.dialog_np_month, 1, 12, month, "月")
    /**
     * Starts at 1..31; the first changed call trims it to the month's length, for example 1..29
     * for month 2 of a leap year.
     */
    private val npDay = picker(R.id.dialog_np_day, 1, 31, day, "日")
    private val npHour = picker(R.id.dialog_np_hour, 0, 23, hour, "")
    private val npMinute = picker(R.id.dialog_np_minute, 0, 59, minute, "")
    private val lunarText: TextView = findViewById(R.id.dialog_date_lunar_text)
    protected val lunarBox: CheckBox = findViewById(R.id.dialog_date_lunar)
    protected val hideYearBox: CheckBox = findViewById(R.id.dialog_date_hide_year)
    protected val clearButton: TextView = findViewById(R.id.dialog_date_clear)

    val y get() = npYear.value
    val m get() = npMonth.value
    val d get() = npDay.value
    val h get() = npHour.value
    val min get() = npMinute.value

    init {
        if (!withTime) {
            npHour.visibility = View.GONE
            npMinute.visibility = View.GONE
        }
        lunarBox.setOnCheckedChangeListener { _, _ -> changed() }
        hideYearBox.setOnCheckedChangeListener { _, checked -> npYear.visibility = if (checked) View.GONE else View.VISIBLE }
        findViewById<View>(R.id.dialog_date_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.dialog_date_sure).setOnClickListener { onSure() }
        // Runs once so that the day range and the lunar text match the initial values.
        changed()
    }

    protected open fun onSure() = dismiss()

    private fun picker(id: Int, from: Int, to: Int, value: Int, unit: String): NumberPicker =
        findViewById<NumberPicker>(id).also {
            // Blocks the picker's text field, so values change only by scrolling.
            it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            range(it, from, to, unit)
            it.value = value
            it.setOnValueChangedListener { _, _, _ -> changed() }
        }

    /**
     * Labels are zero-padded with the unit appended; for example, from 1 with unit 日 gives 01日,
     * 02日 and so on.
     */
    private fun range(p: NumberPicker, from: Int, to: Int, unit: String) {
        // The old labels are cleared before the bounds change, so they never disagree with a new,
        // longer range.
        p.displayedValues = null
        p.minValue = from
        p.maxValue = to
        p.displayedValues = Array(to - from + 1) { String.format("%02d", from + it) + unit }
    }

    private fun changed() {
        // The month length comes from the picked year and month, for example 28 for month 2 of
        // 2023. GregorianCalendar months are 0-based, hence m - 1.
        val days = GregorianCalendar(y, m - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH)
        // NumberPicker lowers a current day that is past the new maximum, so 31 becomes 30 when
        // switching to a 30-day month.
        if (npDay.maxValue != days) range(npDay, 1, days, "日")
        lunarText.visibility = if (lunarBox.isChecked) View.VISIBLE else View.GONE
        if (lunarBox.isChecked) {
            // Converts the picked solar date; lunar[0] and lunar[1] are joined as shown.
            val lunar = ZSLunarUtil.solarToLunar(y, m, d)
            lunarText.text = "农历：" + lunar[0] + lunar[1]
        }
    }
}
