/*
 * Home fragment that wires four tiles. Three open ScheduleActivityWC with a kind index, and the
 * fourth opens RRClockActivityWC.
 */
package com.xt.account.skypix.ui.home

import android.content.Intent
import android.view.View
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.activity.ScheduleActivityWC

/**
 * 首页：日程、生日、纪念日列表与打卡提醒的入口
 */
class NewHomeFragmentWC : WCBaseFragment() {

    override fun setLayoutResId() = R.layout.screen_home

    override fun initView() {
        // requireView() is valid here because the base class calls initView from onViewCreated.
        val view = requireView()
        // The list position is the extra: screen_home_schedule sends 0, screen_home_birthday 1 and
        // screen_home_commemoration 2, so reordering the list changes what each tile opens.
        listOf(R.id.screen_home_schedule, R.id.screen_home_birthday, R.id.screen_home_commemoration)
            .forEachIndexed { type, id ->
                view.findViewById<View>(id).setOnClickListener {
                    startActivity(Intent(requireContext(), ScheduleActivityWC::class.java).putExtra("typeString", type))
                }
            }
        view.findViewById<View>(R.id.screen_home_clock).setOnClickListener {
            startActivity(Intent(requireContext(), RRClockActivityWC::class.java))
        }
    }

    override fun initData() {
    }
}
