/*
 * Shows the counts of saved schedules, birthdays and commemoration days in one text view. The
 * counts are read when the fragment is first set up and again each time it is shown after being
 * hidden.
 */
package com.xt.account.skypix.ui.statistics

import android.widget.TextView
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.BirthdayUtils
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.ScheduleUtils

/**
 * 统计：已保存的日程、生日、纪念日数量
 */
class StatisticsFragmentWC : WCBaseFragment() {

    override fun setLayoutResId() = R.layout.screen_statistics

    override fun initView() {
    }

    override fun initData() {
        showCounts()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view != null check keeps requireView from throwing when the hidden state changes
        // while no view exists.
        if (!hidden && view != null) showCounts()
    }

    private fun showCounts() {
        requireView().findViewById<TextView>(R.id.screen_statistics_text).text =
            "日程：${ScheduleUtils.getScheduleList().size} 条\n" +
                "生日：${BirthdayUtils.getBirthdayList().size} 个\n" +
                "纪念日：${CommemorationDayUtils.getCommemorationDayList().size} 个"
    }
}
