/*
 * Binds one date group per row: a date header plus one inflated sub-row for each entry in
 * tempScheduleBeanList. Each sub-row shows the content and the zero-padded begin time, and opens
 * ScheduleDetailsActivityWC on tap.
 */
package com.xt.account.skypix.ui.rc.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.TempSchedule
import com.xt.account.skypix.ui.rc.activity.ScheduleDetailsActivityWC

/**
 * 按日期分组的日程列表，点击日程打开详情
 */
class ScheduleAdapter : BaseQuickAdapter<TempSchedule, BaseViewHolder>(R.layout.screen_schedule_item) {

    override fun convert(holder: BaseViewHolder, item: TempSchedule) {
        holder.setText(R.id.screen_schedule_date, item.date)
        val rows = holder.getView<LinearLayout>(R.id.screen_schedule_rows)
        // Recycled holders still hold the sub-rows of their last item, so the rows are cleared
        // before being rebuilt.
        rows.removeAllViews()
        for (schedule in item.tempScheduleBeanList) {
            val row = LayoutInflater.from(rows.context).inflate(R.layout.screen_schedule_row, rows, false)
            row.findViewById<TextView>(R.id.screen_schedule_content).text = schedule.content
            row.findViewById<TextView>(R.id.screen_schedule_time).text =
                String.format("%02d:%02d", schedule.beginHour, schedule.beginMinute)
            row.setOnClickListener { ScheduleDetailsActivityWC.actionStart(rows.context, schedule) }
            rows.addView(row)
        }
    }
}
