/*
 * Drives the screen that creates or edits one schedule entry: it holds the chosen begin and end
 * times, reminders, repeat mode, category and remarks in fields, shows them as label text, and
 * copies them back into the Schedule on save. initScheduleData must hand over the Schedule before
 * initData runs, because initData reads its id to choose between a new entry and an existing one.
 * Each settings row opens its own activity under a distinct request code, and onActivityResult
 * stores the returned value and redraws the matching label. toAddSchedule checks the text, fills
 * the Schedule, stores it through ScheduleUtils, posts an EventBus event and finishes the host
 * activity.
 */
package com.xt.account.skypix.ui.rc.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.CategorySettingBean
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.RemindSettingBean
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.ui.rc.activity.CategorySettingActivityWC
import com.xt.account.skypix.ui.rc.activity.RemarksSettingActivityWC
import com.xt.account.skypix.ui.rc.activity.ReminderSettingActivityWC
import com.xt.account.skypix.ui.rc.activity.RepeatSettingActivityWC
import com.xt.account.skypix.ui.rc.adapter.AddScheduleListAdapter
import com.xt.account.skypix.ui.rc.dialog.BeginEndSettingDateDialog
import com.xt.account.skypix.util.DateUtils
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.ToastUtils

import java.text.DecimalFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Fragment that owns the edit state for one schedule; it registers itself on the default EventBus
 * in initView and unregisters in onDestroy, so category changes made elsewhere can refresh its
 * label while it lives.
 */
class AddScheduleFragmentWC : WCBaseFragment() {
    //当前编辑的日程，id 为 0 时为新建日程
    private lateinit var schedule: Schedule
    //选定当前日程的id
    private var selectId = 0
    //当前日程开始日期
    var mBeginYear = 0
    /**
     * Months are stored 1-based (January is 1): initData adds one to Calendar.MONTH, and every
     * display string prints the value as it is.
     */
    var mBeginMonth = 0
    var mBeginDay = 0
    //当前日程开始时间
    var mBeginHour = 0
    var mBeginMinute = 0
    //当前日程结束日期
    var mEndYear = 0
    /**
     * For a new schedule the end fields stay zero, and dealData reads a zero year, month or day as
     * no end time set.
     */
    var mEndMonth = 0
    var mEndDay = 0
    //当前日程结束时间
    var mEndHour = 0
    var mEndMinute = 0
    //当前日程选择的天
    private var selectDays = 0
    /**
     * Reminder entries edited by this screen. Its size picks the display branch in
     * initScheduleRemind: empty, one entry, or several entries shown in the list.
     */
    private var remindList: MutableList<RemindSettingBean>? = ArrayList()
    /**
     * Repeat mode code 0 to 6 as handled by initRepeatState; 0 means no repeat and is also the
     * fallback when the repeat screen returns no value.
     */
    var repeatState = 0
    /**
     * -1 until a category is loaded or picked; onEvent compares incoming category ids with this
     * value.
     */
    private var categoryId = -1
    private var categoryString = ""
    private var remarkString = ""
    /**
     * Pads minutes to two digits, so minute 5 prints as "05" while the hour stays unpadded, e.g.
     * "9:05".
     */
    var decimalFormat = DecimalFormat("00")
    private var addScheduleListAdapter: AddScheduleListAdapter? = null
    var beginEndSettingDateDialog: BeginEndSettingDateDialog? = null
    /**
     * Single Calendar reused by this fragment: initData reads the current time from it, and every
     * offset reminder branch in initScheduleRemind overwrites its time, so it no longer holds
     * "now" after a reminder is drawn.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Distinct request codes that onActivityResult uses to tell which settings screen is returning
     * a result.
     */
    companion object {
        const val REQUEST_CODE_REMINDER_SETTING = 0x2711
        const val REQUEST_CODE_REPEAT_SETTING = 0x2712
        const val REQUEST_CODE_CATEGORY_SETTING = 0x2713
        const val REQUEST_CODE_REMARKS_SETTING = 0x2714
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Asks for read and write storage access together, so the subscriber gets one combined
        // result rather than one per permission.
        val rxPermissions = RxPermissions(requireActivity())
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(CheckPermissionConsumer(this))
    }


    /**
     * Supplies the layout that every requireView().findViewById lookup in this fragment depends
     * on.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_schedule
    }

    /**
     * addSchedule saves nothing by itself. It only starts the storage permission step, whose
     * result is handed to CheckPermissionConsumer.
     */
    fun addSchedule() {
        checkAndRequestPermission()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Id 0 marks a schedule that has not been saved yet; any other id is an existing entry to
        // edit.
        if (schedule.id == 0) {
            // The new id is 1 when no schedules exist, otherwise one past the highest id kept in
            // Config; e.g. Config.scheduleId 7 gives 8.
            selectId =
                if (ScheduleUtils.scheduleList.size == 0) 1 else Config.scheduleId + 1
            mBeginYear = calendar[Calendar.YEAR]
            mBeginMonth = calendar[Calendar.MONTH] + 1
            mBeginDay = calendar[Calendar.DAY_OF_MONTH]
            // Begin time defaults to the current moment; the end fields are left at zero, so the
            // end label keeps its layout text.
            mBeginHour = calendar[Calendar.HOUR_OF_DAY]
            mBeginMinute = calendar[Calendar.MINUTE]
            val beginTime = requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date)
            beginTime.text = "$mBeginYear-$mBeginMonth-$mBeginDay" +
            "  $mBeginHour:" + decimalFormat.format(mBeginMinute.toLong())
            // A new schedule starts with a single reminder of type 2, which initScheduleRemind
            // shows as an on-time reminder at the begin time.
            remindList!!.add(RemindSettingBean(2, 0))
            initScheduleRemind()
        } else {
            // Editing keeps the existing id, so saving replaces that entry's data under the same
            // id.
            selectId = schedule.id
            val editTextView = requireView().findViewById<EditText>(R.id.add_schedule_edit)
            editTextView.setText(schedule.content)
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
        }
    }

    /**
     * Must be called before initData, because schedule is lateinit and initData reads schedule.id
     * first.
     */
    fun initScheduleData(schedule: Schedule) {
        this.schedule = schedule
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initView() {
        EventBus.getDefault().register(this)
        val editTextView = requireView().findViewById<EditText>(R.id.add_schedule_edit)
        // Spaces are not allowed in the content: whenever the text contains one, every space is
        // stripped and the text is set again.
        editTextView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Setting the text from inside onTextChanged fires this watcher again, but the new
                // text has no spaces, so the second pass does nothing.
                if (s.toString().contains(" ")) {
                    val parts = s.toString().split(" ")
                    val stringBuffer = StringBuffer()
                    for (part in parts) {
                        stringBuffer.append(part)
                    }
                    requireView().findViewById<EditText>(R.id.add_schedule_edit)
                        ?.setText(stringBuffer.toString())
                    // The cursor goes back to start, where the edit began; typing one space at
                    // position 4 of "abcd" leaves "abcd" with the cursor at 4.
                    requireView().findViewById<EditText>(R.id.add_schedule_edit)
                        ?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editTextView?.setOnTouchListener(object :
            View.OnTouchListener {
            // Keeps the parent from taking touch gestures that begin in the input box, so the box
            // can take the gesture itself.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                // 触摸输入框时不让父布局拦截事件，抬起时恢复
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (motionEvent.action and MotionEvent.ACTION_MASK) {
                    // During a drag the box is made unfocusable, so the gesture acts as a scroll
                    // rather than a focus change; focus is given back on release.
                    MotionEvent.ACTION_MOVE -> {
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)
                            ?.isFocusable = false
                    }
                    MotionEvent.ACTION_UP -> {
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)
                            ?.isFocusable = true
                        requireView().findViewById<EditText>(R.id.add_schedule_edit)
                            ?.isFocusableInTouchMode = true
                        // Lets the parent intercept touches again once the finger is lifted.
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    else -> {
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so typing and
                // cursor placement still work.
                return false
            }
        })
        val beginTime = requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date)
        // Begin and end date rows are wired through listener classes that receive this fragment.
        RxUtils.doubleClick(beginTime, BeginDateClickListener(this))
        val endTime = requireView().findViewById<TextView>(R.id.add_schedule_end_time_date)
        RxUtils.doubleClick(endTime, EndDateClickListener(this))
        val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
        // The current reminder list goes to the reminder screen, and its result returns under
        // REQUEST_CODE_REMINDER_SETTING.
        RxUtils.doubleClick(remind, object :  RxUtils.OnEvent {
            override fun onEventClick() {
                ReminderSettingActivityWC.actionStart(requireActivity(), REQUEST_CODE_REMINDER_SETTING,
                    remindList
                )
            }
        })
        val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
        RxUtils.doubleClick(repeat, object :  RxUtils.OnEvent {
            override fun onEventClick() {
                // The begin date is sent along with the repeat mode, so the repeat screen gets the
                // same date that initRepeatState uses for weekday, month day and lunar labels.
                RepeatSettingActivityWC.actionStart(requireActivity(), REQUEST_CODE_REPEAT_SETTING,
                    repeatState, mBeginYear, mBeginMonth, mBeginDay
                )
            }
        })
        val type = requireView().findViewById<TextView>(R.id.add_schedule_type)
        RxUtils.doubleClick(type, object :  RxUtils.OnEvent {
            override fun onEventClick() {
                // Sends the current category id and name; with nothing chosen these are -1 and an
                // empty string.
                CategorySettingActivityWC.actionStart(requireActivity(), REQUEST_CODE_CATEGORY_SETTING,
                    categoryId, categoryString)
            }
        })
        val remark = requireView().findViewById<TextView>(R.id.add_schedule_remarks)
        RxUtils.doubleClick(remark, object :  RxUtils.OnEvent {
            override fun onEventClick() {
                RemarksSettingActivityWC.actionStart(
                    requireActivity(), REQUEST_CODE_REMARKS_SETTING, remarkString)
            }
        })
        // This list is only made visible when there is more than one reminder; initScheduleRemind
        // hides it otherwise.
        val remindRecyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule)
        remindRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        // The adapter starts empty and only gets data from initScheduleRemind's several-reminders
        // branch; that call goes through a null-safe reference, so it does nothing while the
        // adapter is still unset.
        addScheduleListAdapter = AddScheduleListAdapter()
        remindRecyclerView.adapter = addScheduleListAdapter
    }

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
        mBeginYear = beginYear
        mBeginMonth = beginMonth
        mBeginDay = beginDay
        mBeginHour = beginHour
        mBeginMinute = beginMinute
        mEndYear = endYear
        mEndMonth = endMonth
        mEndDay = endDay
        mEndHour = endHour
        mEndMinute = endMinute
        val beginTime = requireView().findViewById<TextView>(R.id.add_schedule_begin_time_date)
        beginTime.text = "$beginYear-$beginMonth-$beginDay" + "  $beginHour:" + decimalFormat.format(
            beginMinute.toLong()
        )
        // The end time is shown only when an end is set (its date fields above zero); hour and
        // minute may be zero. Otherwise the label keeps its layout text.
        if (mEndYear > 0 && mEndMonth > 0 && mEndDay > 0 && mEndHour >= 0 && mEndMinute >= 0) {
            val endTime = requireView().findViewById<TextView>(R.id.add_schedule_end_time_date)
            endTime.text = "$mEndYear-$mEndMonth-$mEndDay" +
            "  $mEndHour:" + decimalFormat.format(mEndMinute.toLong())
        }
        // The reminder, repeat, category and remarks values come straight from the stored
        // schedule, and later edits on this screen replace these fields.
        remindList = schedule.remindList
        repeatState = schedule.repeatSetting
        categoryId = schedule.categoryId
        categoryString = schedule.categoryString
        remarkString = schedule.remarksString
        // With no stored category name the label reads "未分类", which means uncategorized.
        if (TextUtils.isEmpty(categoryString)) {
            val type = requireView().findViewById<TextView>(R.id.add_schedule_type)
            type.text = "未分类"
        } else {
            val type = requireView().findViewById<TextView>(R.id.add_schedule_type)
            type.text = categoryString
        }
        val remarks = requireView().findViewById<TextView>(R.id.add_schedule_remarks)
        remarks.text = remarkString
        initScheduleRemind()
        initRepeatState(repeatState)
    }

    @SuppressLint("SetTextI18n")
    fun initRepeatState(repeatState: Int) {
        when (repeatState) {
            0 -> {
                selectDays = 0
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "不重复"
            }
            1 -> {
                // All seven weekday bits set, 0x01 through 0x40 together, so the entry counts for
                // every day.
                selectDays = 0x7f
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "每天"
            }
            2 -> {
                // Weekly repeat uses only the weekday of the begin date; a Wednesday begin gives
                // mask 0x04 and the label "每周三".
                val week = DateUtils.getWeek(mBeginYear, mBeginMonth, mBeginDay)
                if (week != null) {
                    // A weekday string outside the seven listed gives mask 0, as does a null
                    // result.
                    selectDays = when (week) {
                        "周一" -> {
                            0x01
                        }
                        "周二" -> {
                            0x02
                        }
                        "周三" -> {
                            0x04
                        }
                        "周四" -> {
                            0x08
                        }
                        "周五" -> {
                            0x10
                        }
                        "周六" -> {
                            0x20
                        }
                        "周日" -> {
                            0x40
                        }
                        else -> {
                            0
                        }
                    }
                } else {
                    selectDays = 0
                }
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "每$week"
            }
            // Monthly and yearly codes 3 and 4 only change the label, built from the begin day and
            // month; selectDays keeps whatever value it already had.
            3 -> {
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "每月" + mBeginDay + "日"
            }
            4 -> {
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "每年" + mBeginMonth + "月" + mBeginDay + "日"
            }
            5 -> {
                // Codes 5 and 6 convert the begin date to the lunar calendar; element 1 of the
                // result is shown as the day, and the yearly label puts element 0 in front of it.
                val lunarCalendar = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "农历每月${lunarCalendar[1]}号"
            }
            6 -> {
                val lunarCalendar = ZSLunarUtil.solarToLunar(mBeginYear, mBeginMonth, mBeginDay)
                val repeat = requireView().findViewById<TextView>(R.id.add_schedule_repeat)
                repeat.text = "农历每年" + lunarCalendar[0] + lunarCalendar[1] + "号"
            }
        }
    }

    /**
     *处理日程提醒显示的字符串
     */
    @SuppressLint("SetTextI18n")
    fun initScheduleRemind() {
        // Three display cases: no reminders shows the plain row with "不提醒", one reminder shows it
        // in the title and value row, and more than one shows a count plus the list.
        if (remindList!!.size <= 0) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule)
            recyclerView.visibility = View.GONE
            val remind1 = requireView().findViewById<View>(R.id.add_schedule_remind_view1)
            remind1.setBackgroundColor(requireActivity().resources.getColor(R.color.gray_99, null))
            val remindTitle = requireView().findViewById<TextView>(R.id.add_schedule_remind_title)
            remindTitle.text = "提醒"
            val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
            remind.text = "不提醒"
        } else if (remindList!!.size == 1) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule)
            recyclerView.visibility = View.GONE
            val remind1 = requireView().findViewById<View>(R.id.add_schedule_remind_view1)
            remind1.setBackgroundColor(requireActivity().resources.getColor(R.color.gray_99, null))
            when (remindList!![0].type) {
                // Type 1 is drawn the same as an empty list, with the "不提醒" text.
                1 -> {
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule)
                    recyclerView.visibility = View.GONE
                    val remind1 = requireView().findViewById<View>(R.id.add_schedule_remind_view1)
                    remind1.setBackgroundColor(requireActivity().resources.getColor(R.color.gray_99, null))
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "提醒"
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text = "不提醒"
                }
                // Type 2 fires at the begin time itself, so the value is the begin time with no
                // offset.
                2 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "正点提醒"
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text = "$mBeginYear-$mBeginMonth-$mBeginDay" +
                    "  $mBeginHour:" + decimalFormat.format(mBeginMinute.toLong())
                }
                3 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "5分钟前提醒"
                    // The offset reminders pass the begin time as text with an unpadded minute,
                    // e.g. "9:3", to DateUtils.addTime, with the offset written as minutes times
                    // 60: -300 for this five-minute label.
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    val date = DateUtils.addTime(time, -(60 * 5))
                    // The result goes through the shared calendar so the month can be shown
                    // 1-based; a begin of 0:03 five minutes back shows the previous day at 23:58.
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                4 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "10分钟前提醒"
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    // Ten minutes before: offset -600; a begin of 9:05 shows 8:55.
                    val date = DateUtils.addTime(time, -(60 * 10))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] + "" +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                5 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "30分钟前提醒"
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    // Thirty minutes before: offset -1800; a begin of 9:05 shows 8:35 on the same
                    // day.
                    val date = DateUtils.addTime(time, -(60 * 30))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                6 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "1小时前提醒"
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    // One hour before: offset -3600, so only the hour moves back unless the begin
                    // is before 1:00.
                    val date = DateUtils.addTime(time, -(60 * 60))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                7 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "1天前提醒"
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    // One day before: offset -86400, which keeps the clock time and moves the date
                    // back by one day.
                    val date = DateUtils.addTime(time, -(60 * 60 * 24))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                8 -> {
                    val remindTitle = requireView()
                        .findViewById<TextView>(R.id.add_schedule_remind_title)
                    remindTitle.text = "3天前提醒"
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    // Three days before: offset -259200, same clock time three days earlier.
                    val date = DateUtils.addTime(time, -(60 * 60 * 24 * 3))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                9 -> {
                    // Custom reminder: data is counted in the unit given by customType and turned
                    // into minutes. With customType 2 and data 2, minute is 120 and the offset is
                    // -7200.
                    var minute = 0
                    when (remindList!![0].customType) {
                        1 -> {
                            val remindTitle = requireView()
                                .findViewById<TextView>(R.id.add_schedule_remind_title)
                            remindTitle.text = remindList!![0].data.toString() + "分钟前提醒"
                            minute = remindList!![0].data
                        }
                        2 -> {
                            val remindTitle = requireView()
                                .findViewById<TextView>(R.id.add_schedule_remind_title)
                            remindTitle.text = remindList!![0].data.toString() + "小时前提醒"
                            minute = remindList!![0].data * 60
                        }
                        3 -> {
                            val remindTitle = requireView()
                                .findViewById<TextView>(R.id.add_schedule_remind_title)
                            remindTitle.text = remindList!![0].data.toString() + "天前提醒"
                            minute = remindList!![0].data * 60 * 24
                        }
                    }
                    // With a customType other than 1, 2 or 3, minute stays 0, so the time shown is
                    // the begin time and the title keeps its previous text.
                    val time = "$mBeginYear-$mBeginMonth-$mBeginDay $mBeginHour:$mBeginMinute"
                    val date = DateUtils.addTime(time, -(60 * minute))
                    calendar.time = date
                    val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
                    remind.text =
                        calendar[Calendar.YEAR].toString() + "-" + (calendar[Calendar.MONTH] + 1) +
                                "-" + calendar[Calendar.DAY_OF_MONTH] +
                                "  " + calendar[Calendar.HOUR_OF_DAY] + ":" + decimalFormat.format(
                            calendar[Calendar.MINUTE].toLong()
                        )
                }
                else -> {
                }
            }
        } else {
            // Several reminders: the list becomes visible and the row background switches to the
            // base colour, so the row and list read as one block.
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcv_add_schedule)
            recyclerView.visibility = View.VISIBLE
            val remind1 = requireView().findViewById<View>(R.id.add_schedule_remind_view1)
            remind1.setBackgroundColor(
                requireActivity().resources.getColor(
                    R.color.app_base_background_color,
                    null
                )
            )
            val remindTitle = requireView().findViewById<TextView>(R.id.add_schedule_remind_title)
            remindTitle.text = "提醒次数"
            val remind = requireView().findViewById<TextView>(R.id.add_schedule_remind)
            // Shows the count, e.g. "3次" for three reminders.
            remind.text = remindList!!.size.toString() + "" + "次"
            // The begin time has to reach the adapter before the list does, since each row works
            // out its reminder time from it.
            addScheduleListAdapter?.setBeginDate(
                mBeginYear,
                mBeginMonth,
                mBeginDay,
                mBeginHour,
                mBeginMinute
            )
            addScheduleListAdapter?.setList(remindList)
        }
    }

    /**
     * Saves the edited schedule. Blank or whitespace-only content only shows a toast and keeps the
     * screen open.
     */
    fun toAddSchedule() {
        val editTextView = requireView().findViewById<EditText>(R.id.add_schedule_edit)
        val content = editTextView.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空")
        } else {
            //未选择重复的天时：开始时间晚于当天当前时间记为 -1，否则记为 -2
            if (selectDays <= 0) {
                // Example: a begin of 14:30 is 870 minutes; with Config.currentDayMinutes at 600
                // this gives -1, at 900 it gives -2. Because selectDays is changed here, a later
                // call on the same instance keeps the negative value.
                selectDays = if (mBeginHour * 60 + mBeginMinute > Config.currentDayMinutes) {
                    -1
                } else {
                    -2
                }
            }
            // Config.scheduleId keeps the highest id so that the next new schedule takes the
            // following id; editing an older schedule leaves it as it is.
            Config.scheduleId = maxOf(Config.scheduleId, selectId)
            // The stored date text is year, month and day joined by the markers 年, 月 and 日, with
            // the month 1-based and unpadded.
            schedule.date = "${mBeginYear}年$mBeginMonth" + "月" + "$mBeginDay" + "日"
            schedule.id = selectId
            // Time of day in minutes from midnight, the same measure used in the selectDays choice
            // above.
            schedule.timeInMinutes = mBeginHour * 60 + mBeginMinute
            schedule.days = selectDays
            schedule.content = content
            schedule.beginYear = mBeginYear
            schedule.beginMonth = mBeginMonth
            schedule.beginDay = mBeginDay
            schedule.beginHour = mBeginHour
            schedule.beginMinute = mBeginMinute
            schedule.endYear = mEndYear
            schedule.endMonth = mEndMonth
            schedule.enDay = mEndDay
            schedule.endHour = mEndHour
            schedule.endMinute = mEndMinute
            schedule.remindList = remindList
            schedule.repeatSetting = repeatState
            schedule.categoryId = categoryId
            schedule.categoryString = categoryString
            schedule.remarksString = remarkString
            // After the entry is stored, the "addSchedule" string is posted so other EventBus
            // subscribers can reload, and then the host activity closes.
            ScheduleUtils.insertSchedule(schedule)
            EventBus.getDefault().post("addSchedule")
            requireActivity().finish()
        }
    }

    /**
     * Only RESULT_OK results are used; a cancelled settings screen leaves every field and label as
     * it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_REMINDER_SETTING) {
                // The reminder screen's list replaces the current one as a whole before the
                // reminder row is redrawn.
                remindList =
                    data?.getStringArrayListExtra("remindSettingList") as ArrayList<RemindSettingBean>
                initScheduleRemind()
            } else if (requestCode == REQUEST_CODE_REPEAT_SETTING) {
                // A result without the extra falls back to repeat code 0, shown as no repeat.
                repeatState = data?.getIntExtra("repeatSettingState", 0)!!
                initRepeatState(repeatState)
            } else if (requestCode == REQUEST_CODE_CATEGORY_SETTING) {
                // The category id falls back to 0 when the extra is missing; the name is read from
                // the same result and shown directly.
                categoryId = data?.getIntExtra("categoryId", 0)!!
                categoryString = data!!.getStringExtra("categoryString")!!
                val type = requireView().findViewById<TextView>(R.id.add_schedule_type)
                type.text = categoryString
            } else if (requestCode == REQUEST_CODE_REMARKS_SETTING) {
                // The returned remark text replaces the stored remark and is shown in the remarks
                // row.
                remarkString = data?.getStringExtra("remarkString")!!
                val remarks = requireView().findViewById<TextView>(R.id.add_schedule_remarks)
                remarks.text = remarkString
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the fragment stops receiving category
        // events once destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the label can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(categorySettingBean: CategorySettingBean) {
        //更新数据
        if (categorySettingBean.id == categoryId) {
            // The name is looked up again through ScheduleUtils by id rather than taken from the
            // event.
            val type = requireView().findViewById<TextView>(R.id.add_schedule_type)
            type.text = ScheduleUtils.getCategoryWithId(categorySettingBean.id)?.data
        }
    }

}
