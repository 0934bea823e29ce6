/*
 * Renders a list of reminder rules for a schedule, each row showing a rule title and the moment
 * that reminder fires. The caller stores the schedule start through setBeginDate. For each row,
 * convert formats that start as text and passes it to addTime with a negative offset in seconds.
 * It then reads the result back from a shared Calendar to build the row text. setBeginDate must be
 * called before rows are bound, since until then every start field is 0.
 */
package com.xt.account.skypix.ui.rc.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.RemindSettingBean
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddScheduleListAdapter :
    BaseQuickAdapter<RemindSettingBean, BaseViewHolder>(R.layout.layout_reminder_rule_item) {
    /**
     * 开始时间 以此为基础可画不同的提醒时间
     */
    private var beginYear = 0
    private var beginMonth = 0
    private var beginDay = 0
    private var beginHour = 0
    private var beginMinute = 0
    /**
     * Pads minutes to two digits, so 5 becomes "05"; hours, days and months are printed without
     * padding.
     */
    private var decimalFormat = DecimalFormat("00")

    /**
     * One Calendar is reused by every convert call; each branch overwrites its time before reading
     * fields, so no value carries over between rows.
     */
    private var calendar = Calendar.getInstance()
    /**
     * 字符串加秒
     */
    fun addTime(date: String?, seconds: Int): Date {
        // Parses the text with the pattern below and shifts it by the given seconds, where
        // negative means earlier. If parsing throws ParseException, the trace is printed and the
        // Calendar keeps the current time, so the returned Date is the present moment without the
        // offset.
        @SuppressLint("SimpleDateFormat") val formatter =
            SimpleDateFormat("yyyy-MM-dd HH:mm")
        val nowTime = Calendar.getInstance()
        try {
            nowTime.time = formatter.parse(date)
            nowTime.add(Calendar.SECOND, seconds)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return nowTime.time
    }

    /**
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     */
    fun setBeginDate(year: Int ,month: Int , day: Int,hour: Int,minute: Int){
        // Month is taken as 1-based, matching the "MM" pattern that addTime parses and the +1
        // applied when Calendar.MONTH is read back for display.
        beginYear = year
        beginMonth = month
        beginDay = day
        beginHour = hour
        beginMinute = minute
    }
    override fun convert(holder: BaseViewHolder, item: RemindSettingBean) {
        // item.type selects the offset: 2 shows the start itself, 3 to 8 subtract fixed amounts
        // (5, 10 and 30 minutes, 1 hour, 1 day, 3 days), and 9 uses the row's own custom amount.
        when (item.type) {
            2 -> {
                holder.setText(R.id.itemTitle, "正点提醒:")
                // Built straight from the stored fields without going through Calendar, so the
                // month is shown exactly as it was passed to setBeginDate.
                holder.setText(
                    R.id.itemTime,
                    "$beginYear-$beginMonth-$beginDay  $beginHour:" + decimalFormat.format(beginMinute)
                )
            }
            3 -> {
                holder.setText(R.id.itemTitle, "5分钟前提醒:")
                // Example: a start of 9:05 minus 300 seconds gives 8:55, while a start of 0:03
                // gives 23:58 on the previous day, with Calendar rolling day, month and year as
                // needed.
                calendar.time = addTime("$beginYear-$beginMonth-$beginDay  $beginHour:$beginMinute", -5 * 60)
                // Calendar.MONTH is zero-based, hence the +1 to print it in the same 1-based form
                // as the input.
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            4 -> {
                holder.setText(R.id.itemTitle, "10分钟前提醒:")
                calendar.time = addTime("$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute", -10 * 60)
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            5 -> {
                holder.setText(R.id.itemTitle, "30分钟前提醒:")
                calendar.time = addTime("$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute", -30 * 60)
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            6 -> {
                holder.setText(R.id.itemTitle, "1小时前提醒:")
                calendar.time = addTime("$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute", -60 * 60)
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            7 -> {
                holder.setText(R.id.itemTitle, "1天前提醒:")
                // -86400 seconds; Calendar arithmetic carries the change across month and year
                // ends.
                calendar.time = addTime(
                    "$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute",
                    -60*60*24
                )
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            8 -> {
                holder.setText(R.id.itemTitle, "3天前提醒:")
                calendar.time = addTime(
                    "$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute",
                    -60*60*24*3
                )
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
            //自定义提前时间
            9 -> {
                // Offset in minutes, converted to seconds below. It stays 0 when customType is not
                // 1, 2 or 3, and the displayed time then equals the start.
                var time = 0

                // 1.分钟前提醒  2.小时前提醒 3.天前提醒
                when(item.customType){
                    //分钟
                    1->{
                        time = item.data
                        holder.setText(
                            R.id.itemTitle,
                            "${item.data}分钟前提醒"
                        )
                    }
                    //小时
                    2->{
                        // For example, data 3 gives 180 minutes.
                        time = item.data*60
                        holder.setText(
                            R.id.itemTitle,
                            "${item.data}小时前提醒"
                        )
                    }
                    //天
                    3->{
                        // For example, data 2 gives 2 × 60 × 24 = 2880 minutes.
                        time =  item.data * 60 * 24
                        holder.setText(
                            R.id.itemTitle,
                            "${item.data}天前提醒"
                        )
                    }
                }
                // Minutes times 60 gives seconds for addTime, so 180 minutes becomes -10800.
                calendar.time = addTime(
                    "$beginYear-$beginMonth-${beginDay} $beginHour:$beginMinute",
                    -(time *60)
                )
                holder.setText(
                    R.id.itemTime,
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                        calendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }  ${calendar.get(Calendar.HOUR_OF_DAY)}:" + decimalFormat.format(
                        calendar.get(
                            Calendar.MINUTE
                        )
                    )
                )
            }
        }
    }
}
