/*
 * Opens the end-time picker for the add-schedule screen and stores the result on the fragment.
 * Like the begin listener, it builds the shared BeginEndSettingDateDialog with all ten begin and
 * end fields, keeps it on the fragment and shows it, but passes mode 2. Its listener writes or
 * resets only the end fields and the end label. Unlike the begin listener, it ignores clearEnd and
 * makes no reminder or repeat calls afterwards.
 */
package com.xt.account.skypix.ui.rc.fragment

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.dialog.BeginEndSettingDateDialog
import com.xt.account.skypix.util.RxUtils
import android.widget.TextView

class EndDateClickListener(private val fragment: AddScheduleFragmentWC) :
    RxUtils.OnEvent {

    override fun onEventClick() {
            // The current begin values are passed along with the end values, so the dialog
            // receives both times even though only the end is edited here.
            fragment.beginEndSettingDateDialog =
                BeginEndSettingDateDialog(
                    fragment.requireContext(),
                    // 2: the dialog edits the end time
                    2,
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
                override fun sure(
                    hasTime: Boolean,
                    year: Int,
                    month: Int,
                    day: Int,
                    hour: Int,
                    minute: Int,
                    clearEnd: Boolean
                ) {
                    // When hasTime is false the end time is reset instead of written.
                    if (hasTime) {
                        // The fields are set first because the label below is built from the
                        // fragment fields, not from the parameters.
                        fragment.mEndYear = year
                        fragment.mEndMonth = month
                        fragment.mEndDay = day
                        fragment.mEndHour = hour
                        fragment.mEndMinute = minute
                        // The text reads year-month-day, two spaces, then hour:minute; only the
                        // minute is run through decimalFormat, so month, day and hour appear
                        // without padding.
                        fragment.view!!.findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                            StringBuilder().append(fragment.mEndYear).append("-")
                                .append(fragment.mEndMonth)
                                .append("-").append(fragment.mEndDay).append("  ")
                                .append(fragment.mEndHour)
                                .append(":")
                                .append(fragment.decimalFormat.format(fragment.mEndMinute))
                    } else {
                        // The reset writes 0 to every end field and empties the label, which is
                        // the same cleared state the begin listener produces when clearEnd is
                        // true.
                        fragment.mEndYear = 0
                        fragment.mEndMonth = 0
                        fragment.mEndDay = 0
                        fragment.mEndHour = 0
                        fragment.mEndMinute = 0
                        fragment.view!!.findViewById<TextView>(R.id.add_schedule_end_time_date).text =
                            ""
                    }
                }
            })
            fragment.beginEndSettingDateDialog?.show()
        }
}
