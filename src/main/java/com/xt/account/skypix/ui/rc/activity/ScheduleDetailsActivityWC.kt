/*
 * Shows one calendar schedule as read-only text and lets the user flip its reminder flag, delete
 * it, or open it for editing. The schedule arrives through the companion field that actionStart
 * sets, or is reloaded by id. initData hands its begin and end parts to dealData, which copies
 * them into the activity fields, writes the time lines, and then fills the reminder, repeat and
 * category rows from those fields. For a non-repeating schedule a reminder toggle is saved
 * straight through ScheduleUtils.updateSchedule; for a repeating one a ScheduleRepeatDialog
 * decides what is stored. Deleting and editing both close this screen.
 */
package com.xt.account.skypix.ui.rc.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.RemindSettingBean
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.ui.rc.dialog.ScheduleDeleteDialog
import com.xt.account.skypix.ui.rc.dialog.ScheduleRepeatDialog
import com.xt.account.skypix.util.DateUtils
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil
import kotlinx.android.synthetic.main.work_calendar_schedule_details.*

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ScheduleDetailsActivityWC : WCBaseActivity() {
    /**
     * Each delete tap builds a new dialog and overwrites this field; the previous instance is only
     * dropped, not dismissed here.
     */
    private var scheduleDeleteDialog: ScheduleDeleteDialog? = null
    private var scheduleRepeatDialog: ScheduleRepeatDialog? = null
    /**
     * Replaced by schedule.remindList in dealData. initScheduleRemind reads it with !!, so it must
     * be non-null by then.
     */
    private var remindList: MutableList<RemindSettingBean>? = ArrayList()
    /**
     * True when repeatSetting is above 0. It decides whether a reminder tap opens the repeat
     * dialog, and it is passed to the delete dialog.
     */
    private var isRepeat =false
    private var mBeginYear = 0
    override fun setLayoutId(): Int = R.layout.work_calendar_schedule_details
    override fun initData() {
        // After the process was killed the companion field is unset; the schedule is read back by
        // the id that actionStart put in the intent, and the screen closes when it is gone.
        if (!isScheduleSet()) schedule = ScheduleUtils.getScheduleWithId(intent.getIntExtra("scheduleId", 0)) ?: return finish()
        schedule_details_name.text = schedule.content
        // repeatSetting 0 maps to the non-repeating label in initRepeatState; for example, 2
        // (weekly) makes isRepeat true.
        isRepeat = (schedule.repeatSetting > 0)
        dealData(
            schedule.beginYear,
            schedule.beginMonth,
            schedule.beginDay,
            schedule.beginHour,
            schedule.beginMinute,
            schedule.endYear,
            schedule.endMonth,
            schedule.enDay,
            schedule.endHour,
            schedule.endMinute
        )
        // The switch's selected state mirrors iSign, and both click handlers below read or flip
        // it.
        schedule_details_tip_switch.isSelected = schedule.iSign
    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, schedule_details_rl_top)
        StatusBarUtil.darkMode(this, true)
        schedule_details_tv_title.text = "日程详情"
        schedule_details_tv_right_title.text = " 编辑 "
        schedule_details_tv_right_title.setTextColor(
            resources.getColor(
                R.color.color_FF01d7b0,
                null
            )
        )
        schedule_details_iv_back.setOnClickListener { finish() }
        // Passes 0 and the current schedule to AddActivityWC, then finishes. This screen fills its
        // views only in initData, so it would not show the edits if the user came back to it.
        RxUtils.doubleClick(schedule_details_tv_right_title) {
            AddActivityWC.actionStartSchedule(this, 0, schedule)
            finish()
        }
        RxUtils.doubleClick(schedule_details_delete) {
            initScheduleDeleteDialog()
        }
        // Non-repeating case: iSign true becomes false, the switch is deselected, and the changed
        // schedule is saved at once. Repeating case: nothing changes until the dialog calls back.
        RxUtils.doubleClick(schedule_details_tip_switch) {
            if (isRepeat) {
                initScheduleRepeatDialog(schedule_details_tip_switch.isSelected)
            }else{
                schedule_details_tip_switch.isSelected = !schedule.iSign
                schedule.iSign = !schedule.iSign
                ScheduleUtils.updateSchedule(schedule)
            }
        }
        // The second view behaves exactly like the switch, so a tap on either one goes through the
        // same path.
        RxUtils.doubleClick(schedule_details_switch_tip){
            if (isRepeat) {
                initScheduleRepeatDialog(schedule_details_tip_switch.isSelected)
            }else{
                schedule_details_tip_switch.isSelected = !schedule.iSign
                schedule.iSign = !schedule.iSign
                ScheduleUtils.updateSchedule(schedule)
            }
        }
    }

    /**
     * Set by dealData from the schedule. initRepeatState and initScheduleRemind build their text
     * from these fields, not from the schedule itself.
     */
    private var mBeginMonth = 0
    private var mBeginDay = 0
    private var mEndDay = 0
    private var mBeginHour = 0
    private var mEndHour = 0
    private var mBeginMinute = 0
    private var mEndMinute = 0
    private var mEndYear = 0
    private var mEndMonth = 0
    private var repeatState = 0
    private var categoryId = -1
    private var remarkString=""
    /**
     * Copies the begin and end parts into the fields first, then builds the text.
     * initScheduleRemind and initRepeatState run only after that copy, because they read the
     * fields.
     */
    @SuppressLint("SetTextI18n")
    private fun dealData(
        beginYear: Int,
        beginMonth: Int,
        beginDay: Int,
        beginHour: Int,
        beginMinute: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int,
        endHour: Int,
        endMinute: Int
    ) {
        mBeginYear=beginYear
        mBeginMonth=beginMonth
        mBeginDay=beginDay
        mBeginHour=beginHour
        mBeginMinute=beginMinute
        mEndYear=endYear
        mEndMonth=endMonth
        mEndDay=endDay
        mEndHour=endHour
        mEndMinute=endMinute
        remindList = schedule.remindList
        repeatState = schedule.repeatSetting
        categoryId = schedule.categoryId
        remarkString = schedule.remarksString
        // Month, day and hour are not padded, but the minute goes through decimalFormat: beginHour
        // 9 with beginMinute 5 gives "9:05". The weekday comes from DateUtils.getWeek for the
        // begin date.
        val beginTime = "${beginYear}-${beginMonth}-${beginDay} ${
            DateUtils.getWeek(
                beginYear,
                beginMonth,
                beginDay
            )
        }  ${beginHour}:${decimalFormat.format(beginMinute)}开始"
        // The end line is shown only when an end is set (its date fields above 0); hour and
        // minute may be 0. Otherwise only the begin line is shown.
        if (endYear > 0 && endMonth > 0 && endDay > 0 && endHour >= 0 && endMinute >= 0) {
            val endTime = "${endYear}-${endMonth}-${endDay} ${
                DateUtils.getWeek(
                    endYear,
                    endMonth,
                    endDay
                )
            }  ${endHour}:${decimalFormat.format(endMinute)}结束"
            schedule_details_time.text = "${beginTime}\n${endTime}"
        } else {
            schedule_details_time.text = beginTime
        }
        // Must come after remindList and the m-fields are assigned; called earlier, it would
        // format the zero defaults.
        initScheduleRemind()
        initRepeatState(repeatState)
        // TextUtils.isEmpty is true for both null and "", so either one hides the category label.
        if (TextUtils.isEmpty(schedule.categoryString)){
            schedule_details_category_tip.visibility = View.GONE
        }else{
            schedule_details_category_tip.visibility = View.VISIBLE
            schedule_details_category_tip.text =  schedule.categoryString
        }
    }

    /**
     * Maps repeatSetting 0 to 6 to a label built from the begin date. Any other value leaves the
     * text as the layout set it.
     */
    private fun initRepeatState(repeatState: Int) {
        when (repeatState) {
            0 -> {//不重复
                schedule_details_repeat_tip.text = "不重复"
            }
            1 -> {//每天
                schedule_details_repeat_tip.text = "每天"
            }
            2 -> {//每周
                // Weekly repeats name the weekday of the begin date, as DateUtils.getWeek works it
                // out.
                schedule_details_repeat_tip.text =
                    "每${DateUtils.getWeek(mBeginYear, mBeginMonth, mBeginDay)}"
            }
            3 -> {//每月
                schedule_details_repeat_tip.text = "每月${mBeginDay}日"
            }
            4 -> { //每年
                schedule_details_repeat_tip.text = "每年${mBeginMonth}月${mBeginDay}日"
            }
            5 -> {//农历每月
                // Monthly uses element 1 of the solarToLunar result; yearly (below) uses elements
                // 0 and 1, so the array must hold at least two entries.
                val lunarString = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                schedule_details_repeat_tip.text = "农历每月${lunarString[1]}号"
            }
            6 -> {//农历每年
                val lunarString = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                schedule_details_repeat_tip.text =
                    "农历每年${lunarString[0]}${lunarString[1]}号"
            }
        }
    }

    private fun initScheduleDeleteDialog() {
        // The dialog receives isRepeat. Only its sure callback deletes, through
        // deleteScheduleList, and closes the screen; dismissing it any other way leaves the
        // schedule as it was.
        scheduleDeleteDialog = ScheduleDeleteDialog(this, isRepeat)
        scheduleDeleteDialog?.let {
            it.setOnSelectButtonListener(object : ScheduleDeleteDialog.OnSelectButtonListener {
                override fun sure() {
                    ScheduleUtils.deleteScheduleList(schedule)
                    finish()
                }
            })
        }
        scheduleDeleteDialog?.show()
    }

    //日程重复点击展示该方法
    private fun initScheduleRepeatDialog(remindOff: Boolean) {
        // remindOff is the switch's selected state at the moment of the tap, and the same value
        // comes back through the callbacks.
        scheduleRepeatDialog = ScheduleRepeatDialog(this, remindOff)
        scheduleRepeatDialog?.let {
            it.setOnSelectButtonListener(object : ScheduleRepeatDialog.OnSelectButtonListener {
                override fun cancel(remindOff: Boolean) {
                    // cancel stores remindOff as given. sure stores its inverse, where remindOff
                    // comes from the dialog built with the switch state at tap time.
                    schedule_details_tip_switch.isSelected = remindOff
                    schedule.iSign = remindOff
                    ScheduleUtils.updateSchedule(schedule)
                }

                override fun sure(remindOff: Boolean) {
                    schedule_details_tip_switch.isSelected = !remindOff
                    schedule.iSign = !remindOff
                    ScheduleUtils.updateSchedule(schedule)
                }
            })
        }
        scheduleRepeatDialog?.show()
    }

    /**
     * Shared by all the offset branches of initScheduleRemind. Each branch sets its time before
     * reading, so no value carries over from an earlier call.
     */
    var calendar = Calendar.getInstance()

    @SuppressLint("SetTextI18n")
    private fun initScheduleRemind() {
        // An empty list shows no reminder. With several entries, only the first one is shown.
        if (remindList!!.size <= 0) {
            schedule_details_remind_tip.text = "提醒"
            schedule_details_remind_time.text = "不提醒"
        } else if (remindList!!.size >= 1) {
            // Type 1 gets the same text as an empty list.
            when (remindList!![0].type) {
                1 -> {
                    schedule_details_remind_tip.text = "提醒"
                    schedule_details_remind_time.text = "不提醒"
                }
                // An on-time reminder shows the begin time as it is, without going through
                // addTime.
                2 -> {
                    schedule_details_remind_tip.text = "正点提醒"
                    schedule_details_remind_time.text =
                        "${mBeginYear}-${mBeginMonth}-${mBeginDay}  ${mBeginHour}:${decimalFormat.format(
                            mBeginMinute
                        )}"
                }
                3 -> {
                    schedule_details_remind_tip.text = "5分钟前提醒"
                    // addTime takes seconds, so -5*60 is -300. Begin 9:03 gives 8:58, and begin
                    // 0:02 rolls back to 23:57 of the previous day because Calendar carries the
                    // change across the date.
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-5*60)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                4 -> {
                    schedule_details_remind_tip.text = "10分钟前提醒"
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-10*60)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                5 -> {
                    schedule_details_remind_tip.text = "30分钟前提醒"
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-30*60)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                6 -> {
                    schedule_details_remind_tip.text = "1小时前提醒"
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-60*60)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                7 -> {
                    schedule_details_remind_tip.text = "1天前提醒"
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-60*60*24)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                8 -> {
                    schedule_details_remind_tip.text = "3天前提醒"
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-60*60*24*3)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
                9 -> {
                    // custom reminder: unit is the offset in minutes
                    val unit = when (remindList!![0].customType) {
                        1 -> {
                            schedule_details_remind_tip.text =
                                "${remindList!![0].data}分钟前提醒"
                            remindList!![0].data
                        }
                        2 -> {
                            schedule_details_remind_tip.text =
                                "${remindList!![0].data}小时前提醒"
                            remindList!![0].data * 60
                        }
                        3 -> {
                            schedule_details_remind_tip.text =
                                "${remindList!![0].data}天前提醒"
                            remindList!![0].data * 60 * 24
                        }
                        else -> {
                            0
                        }
                    }
                    val remindTime =
                        addTime("${mBeginYear}-${mBeginMonth}-${mBeginDay} ${mBeginHour}:${mBeginMinute}",-60*unit)
                    calendar.time = remindTime
                    schedule_details_remind_time.text =
                        "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${
                            calendar.get(
                                Calendar.DAY_OF_MONTH
                            )
                        }  ${calendar.get(Calendar.HOUR_OF_DAY)}:${
                            decimalFormat.format(
                                calendar.get(Calendar.MINUTE)
                            )
                        }"
                }
            }
        }
    }

    /**
     * date 传入的是时间串 格式为"yyyy-MM-dd HH:mm"
     * value 是增加的值 单位是变化对应后的秒数
     */
    fun addTime(date: String, value: Int): Date {
        // Fields here are split by '-', ' ' and ':', so SimpleDateFormat also parses unpadded
        // parts such as "9" for MM or "3" for mm. It uses the device's default time zone for both
        // parsing and adding.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // This local Calendar hides the class field of the same name, so calls to addTime do not
        // disturb the shared calendar.
        val calendar = Calendar.getInstance()
        try {
            // If parse throws, the add is skipped and the method returns the current time
            // unchanged, not a shifted begin time.
            calendar.time = format.parse(date)
            calendar.add(Calendar.SECOND, value)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return calendar.time
    }

    /**
     * Pads to at least two digits: 5 gives "05" and 45 stays "45". It is a property initializer,
     * so it is already set when initData uses it.
     */
    private var decimalFormat = DecimalFormat("00")
    companion object {
        // Assigned by actionStart before the activity is created. initView and initData read it
        // directly; the Intent carries only its id, for a restore after the process was killed.
        lateinit var schedule: Schedule
        // Lets initData tell a normal start apart from a restore in which the static field was
        // never assigned.
        fun isScheduleSet() = ::schedule.isInitialized
        fun actionStart(context: Context, schedule: Schedule) {
            // Stores the caller's object reference itself, so the iSign changes saved on this
            // screen are made on that same instance.
            ScheduleDetailsActivityWC.schedule = schedule
            val intent = Intent(context, ScheduleDetailsActivityWC::class.java)
            intent.putExtra("scheduleId", schedule.id)
            context.startActivity(intent)
        }
    }
}
