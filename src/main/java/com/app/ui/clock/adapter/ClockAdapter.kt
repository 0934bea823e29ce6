/*
 * Binds each WCClockBean to one screen_clock_item row, and shows only its time string in
 * screen_clock_time.
 */
package com.app.ui.clock.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.account.skypix.R
import com.xt.account.skypix.bean.WCClockBean

/**
 * 打卡提醒时间列表
 */
class ClockAdapter : BaseQuickAdapter<WCClockBean, BaseViewHolder>(R.layout.screen_clock_item) {

    override fun convert(holder: BaseViewHolder, item: WCClockBean) {
        // The string is shown as stored, with no reformatting.
        holder.setText(R.id.screen_clock_time, item.time)
    }
}
