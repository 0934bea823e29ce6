/*
 * Picks a birthday on the shared date picker with the hide-year box shown. The lunar and hide-year
 * boxes start from the given flags. On sure, their states come back together with the picked solar
 * year, month and day.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import android.view.View

class BirthdaySettingDialog(
    activity: Activity, isLunar: Boolean, isGoneYear: Boolean, year: Int, month: Int, day: Int
) : WCDateDialog(activity, "选择生日", year, month, day) {
    private var listener: OnSelectButtonListener? = null

    init {
        hideYearBox.visibility = View.VISIBLE
        lunarBox.isChecked = isLunar
        // The base class sets this box's listener before this init runs, so when isGoneYear is
        // true the year picker starts hidden.
        hideYearBox.isChecked = isGoneYear
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.toDate(lunarBox.isChecked, hideYearBox.isChecked, y, m, d)
    }

    interface OnSelectButtonListener {
        fun toDate(isLunar: Boolean, isGoneYear: Boolean, year: Int, month: Int, day: Int)
    }
}
