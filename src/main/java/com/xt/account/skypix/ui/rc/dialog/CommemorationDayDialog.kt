/*
 * Picks a commemoration day on the shared date picker; sure returns the lunar box state with the
 * picked solar year, month and day. The base listener is already set, so a preset lunar flag shows
 * the lunar text from the start.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

class CommemorationDayDialog(activity: Activity, isLunar: Boolean, year: Int, month: Int, day: Int) :
    WCDateDialog(activity, "选择日期", year, month, day) {
    private var listener: OnSelectButtonListener? = null

    init {
        lunarBox.isChecked = isLunar
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.toDate(lunarBox.isChecked, y, m, d)
    }

    interface OnSelectButtonListener {
        fun toDate(isLunar: Boolean, year: Int, month: Int, day: Int)
    }
}
