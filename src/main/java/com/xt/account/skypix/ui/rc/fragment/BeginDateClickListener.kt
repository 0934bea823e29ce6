/*
 * Opens the begin-time picker for the add-schedule screen and writes the picked time back into the
 * fragment. On click it builds a BeginEndSettingDateDialog seeded with both the current begin and
 * end fields, stores it on the fragment, attaches a listener and then shows it. The listener
 * copies the picked values into the begin fields, refreshes the begin label, clears the end if
 * asked, and then reruns the fragment's reminder and repeat setup with the updated state.
 */
package com.xt.account.skypix.ui.rc.fragment

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.dialog.BeginEndSettingDateDialog
import com.xt.account.skypix.util.RxUtils
import android.widget.TextView

class BeginDateClickListener(private val fragment: AddScheduleFragmentWC) :
    RxUtils.OnEvent {

    override fun onEventClick() {
        // The dialog is stored in the fragment's beginEndSettingDateDialog field, replacing any
        // earlier instance, so the listener and show() below act on this same dialog.
        fragment.beginEndSettingDateDialog =
            BeginEndSettingDateDialog(
                fragment.requireContext(),
                // 1: the dialog edits the begin time
                1,
                fragment.mBeginYear,
                fragment.mBeginMonth,
                fragment.mBeginDay,
                fragment.mBeginHour,
                fragment.mBeginMinute,
                fragment.mEndYear,
                fragment.mEndMonth,
                fragment.mEndDay,
                fragment.mEndHour,
                fragment.mEndMinute
            )
        fragment.beginEndSettingDateDialog?.setOnSelectButtonListener(object :
            BeginEndSettingDateDialog.OnSelectButtonListener {
            // hasTime is not read here; this listener only ever updates the begin fields.
            override fun sure(
                hasTime: Boolean,
                year: Int,
                month: Int,
                day: Int,
                hour: Int,
                minute: Int,
                clearEnd: Boolean
            ) {
                // The fields are written before the label and the reminder and repeat calls,
                // because those read back from the fragment rather than from these parameters.
                fragment.mBeginYear = year
                fragment.mBeginMonth = month
                fragment.mBeginDay = day
                fragment.mBeginHour = hour
                fragment.mBeginMinute = minute
                // The label reads year-month-day, two spaces, then hour:minute; only the minute
                // goes through decimalFormat, so month 3 and hour 9 appear as 3 and 9.
                fragment.view!!.findViewById<TextView>(R.id.add_schedule_begin_time_date)
                    .text =
                    StringBuilder().append(fragment.mBeginYear).append("-")
                        .append(fragment.mBeginMonth)
                        .append("-").append(fragment.mBeginDay)
                        .append("  ").append(fragment.mBeginHour)
                        .append(":")
                        .append(fragment.decimalFormat.format(fragment.mBeginMinute))
                // When the dialog asks for it, the end is wiped: all five end fields become 0 and
                // the end label is emptied.
                if (clearEnd) {
                    fragment.mEndYear = 0
                    fragment.mEndMonth = 0
                    fragment.mEndDay = 0
                    fragment.mEndHour = 0
                    fragment.mEndMinute = 0
                    fragment.view!!.findViewById<TextView>(R.id.add_schedule_end_time_date)
                        .text = ""
                }
                // These calls run last, after the begin fields and possibly the end fields have
                // changed.
                fragment.initScheduleRemind()
                fragment.initRepeatState(fragment.repeatState)
            }
        })
        fragment.beginEndSettingDateDialog?.show()
    }
}
