/*
 * Screen fragment that creates or edits one commemoration day: a name, a date shown in both solar
 * and lunar form, and reminder offsets of 0, 1, 3 or 7 days. initCommemorationDayData must be
 * called before initData runs, because initData reads the lateinit entry; an id of 0 there means a
 * new entry. dealData keeps the chosen date in mIsLunar, mYear, mMonth and mDay and refreshes the
 * labels, and the date dialog writes back through it. addCommemorationDay asks for storage
 * permission, then toAddCommemorationDay validates the name, copies the screen state into the
 * entry, saves it, schedules at most one reminder through Config and finishes the activity.
 */
package com.xt.account.skypix.ui.rc.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.ZSCalendarUtil
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.ui.rc.dialog.CommemorationDayDialog
import com.xt.account.skypix.ui.rc.dialog.TTCancelReminderDialog
import com.xt.account.skypix.util.DateUtils
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.tbruyelle.rxpermissions2.RxPermissions

class AddCommemorationDayFragmentWC : WCBaseFragment() {



    private var commemorationDayDialog: CommemorationDayDialog? = null

    /**
     * Set only by dealData; when true the lunar form is the main label, but mYear, mMonth and mDay
     * still hold the solar date that is converted for display.
     */
    private var mIsLunar = false

    private var mYear = 0

    private var mMonth = 0

    private var mDay = 0

    /**
     * Id written into the entry on save: the entry's own id when editing, or a new one chosen in
     * initData.
     */
    private var selectId = 0

    /**
     * Indexed as year, 1-based month and day, which is how dealData and initData use it.
     */
    private val cDate = ZSCalendarUtil.getCurrentDate() //得到当前日期

    /**
     * Created once with the fragment; checkCommemorationDayState reads its SECOND field, so that
     * value is from this creation moment.
     */
    val calendar = Calendar.getInstance() //得到日历

    @SuppressLint("SimpleDateFormat")
    val sdf = SimpleDateFormat("HH:mm:ss")

    /**
     * Filled in initView with the time of day as HH:mm:ss, and parsed with sdf against
     * strStartTime and strEndTime in checkCommemorationDayState.
     */
    var now = ""

    private val strStartTime = "00:00:01"

    private val strEndTime = "23:59:59"

    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_commemoration_day
    }

    /**
     * Must be assigned through initCommemorationDayData before initData or a save, or reading it
     * throws.
     */
    lateinit var commemorationDay: CommemorationDay

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Both permissions are combined into one result, so a save goes ahead directly only when
        // every one of them is granted.
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        toAddCommemorationDay()
                    }

                    else -> {
                        // When storage permission is refused, a dialog explains that reminders
                        // need it; either choice is handled below.
                        val dialog =
                            TTCancelReminderDialog(requireActivity(), "为确保生日正常提醒，需要您授权相应的储存权限！")
                        dialog.setOpenListener(object : TTCancelReminderDialog.Listener {
                            override fun cancel() {
                                // Declining still saves the entry, just without the permission.
                                toAddCommemorationDay()
                            }

                            override fun open() {
                                // Opens this app's system settings page so the user can grant the
                                // permission by hand; nothing is saved on this path.
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                                startActivity(intent)
                            }
                        })
                        dialog.show()
                    }
                }
            }
    }

    /**
     * 此处用于检测纪念日提醒状态 !!!
     */
    private fun checkCommemorationDayState(day: CommemorationDay) {
        // Parsing with the HH:mm:ss format puts all three values on the same day, so only the time
        // of day is compared.
        if (DateUtils.isEffectiveDate(sdf.parse(now),sdf.parse(strStartTime), sdf.parse(strEndTime))){
            val daysToGo = DateUtils.getBirthDay(day.mYear.toString() + "-" + day.mMonth + "-" + day.mDay)
            // Reminders are scheduled only when the date is between 0 and 8 days away, which
            // covers the largest offset of 7.
            if (daysToGo in 0..8) {
                // Walks offsets from largest to smallest, so the earliest reminder still in the
                // future wins. Example: daysToGo 5 with offsets [0,1,3,7]: offset 7 gives -2 days
                // and is skipped, offset 3 gives 2 days and is scheduled.
                for (i in day.days.indices.reversed()) {
                    val daysUntilClock = daysToGo - day.days[i].toInt()
                    val minutes = daysUntilClock * 1440
                    // Example: daysToGo 5 with offset 3 gives 2*1440 = 2880 minutes. With
                    // currentDayMinutes 600 that leaves 2280, which is 136800 seconds minus the
                    // current second.
                    val countDown = minutes - Config.currentDayMinutes
                    if (countDown > 0) {
                        val countDownCurrentSecond: Int =
                            countDown * 60 - (calendar[Calendar.SECOND])
                        // Passes the chosen offset along with the remaining seconds; the break
                        // keeps it to a single scheduled reminder per save.
                        Config.setupCommemorationDayClock(day, day.days[i].toInt(), countDownCurrentSecond)
                        break
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun dealData(isLunar: Boolean, year: Int, month: Int, day: Int) {
        mIsLunar = isLunar
        mYear = year
        mMonth = month
        mDay = day
        val chineseDate = ZSLunarUtil.solarToLunar(mYear, mMonth, mDay)
        // In lunar mode the main label shows the lunar month and day after the solar year, and the
        // secondary label shows the solar date; solar mode swaps them.
        if (isLunar) {//农历
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date)
                .text = "$mYear" + "年" + chineseDate[0] + chineseDate[1]
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar)
                .text = "公历：" + mYear + "年" + mMonth + "月" + mDay + "日"
        } else {//公历
            requireView().findViewById<TextView>(R.id.add_commemoration_day_choose_date)
                .text = "$mYear" + "年" + mMonth + "月" + mDay + "日"
            requireView().findViewById<TextView>(R.id.add_commemoration_day_lunar_calendar)
                .text = "农历：" + mYear + "年" + chineseDate[0] + chineseDate[1]
        }


        // The deprecated Date constructor takes years since 1900 and a 0-based month, hence the
        // -1900 and -1 on both dates.
        val alreadyDays: Int = DateUtils.differentDays(Date(mYear - 1900, mMonth - 1, mDay), Date(cDate[0] - 1900, cDate[1] - 1, cDate[2]))
        // Matching today's date shows a fixed text instead of an anniversary count.
        if (cDate[0] == mYear && cDate[1] == mMonth && cDate[2] == mDay) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining)
                .text = "今天纪念日"
        } else {
            // Example: a difference of 400 days gives anniversary 400/365+1 = 2 and remainingDays
            // 365-35 = 330. A difference that is an exact multiple of 365 shows 365 remaining.
            val anniversary =
                (alreadyDays / 365 + 1)
            val remainingDays =
                365 - (alreadyDays % 365)
            requireView().findViewById<TextView>(R.id.add_commemoration_day_remaining)
                .text = "距离${anniversary}周年还有${remainingDays}天"
        }
        // Same-day check done on the computed difference rather than on the date fields.
        if (alreadyDays == 0) {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already)
                .text = "纪念日当天"
        } else {
            requireView().findViewById<TextView>(R.id.add_commemoration_day_already)
                .text = "已经有${alreadyDays}天"
        }
    }

    private fun initCommemorationDayDialog() {
        // A new dialog is built on each open, seeded with the current selection so it starts on
        // the date already shown.
        commemorationDayDialog = CommemorationDayDialog(requireActivity(), mIsLunar, mYear, mMonth, mDay)
        commemorationDayDialog?.setOnSelectButtonListener(object : CommemorationDayDialog.OnSelectButtonListener {
            override fun toDate(isLunar: Boolean, year: Int, month: Int, day: Int) {
                // The dialog's choice goes through dealData, so fields and labels change together.
                dealData(isLunar, year, month, day)
            }
        })
        commemorationDayDialog?.show()
    }

    /**
     * Also called from the permission dialog's cancel path, so it must work without storage
     * permission.
     */
    fun toAddCommemorationDay() {
        val nickName = requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)
        val nickNameText = nickName.text.toString().trim()
        // A blank or all-space name stops the save with a toast and leaves the entry unchanged.
        if (TextUtils.isEmpty(nickNameText)) {
            ToastUtils.showShort("请输入纪念日名称")
            return
        }

        // Offsets are cleared and re-added in ascending order. checkCommemorationDayState
        // depends on that order.
        commemorationDay.days.clear()
        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked) {
            commemorationDay.days.add(0)
        } else {
            commemorationDay.days.remove(0)
        }
        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked) {
            commemorationDay.days.add(1)
        } else {
            commemorationDay.days.remove(1)
        }
        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked) {
            commemorationDay.days.add(3)
        } else {
            commemorationDay.days.remove(3)
        }
        if (requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked) {
            commemorationDay.days.add(7)
        } else {
            commemorationDay.days.remove(7)
        }

        // The highest id used is stored in Config so the next new entry in initData gets this id
        // plus one. Editing an older entry leaves it as it is.
        Config.commemorationDayId = maxOf(Config.commemorationDayId, selectId)
        commemorationDay.id = selectId
        commemorationDay.nickName = nickNameText
        commemorationDay.mYear = mYear
        commemorationDay.mMonth = mMonth
        commemorationDay.mDay = mDay
        commemorationDay.isLunar = mIsLunar
        // Saving happens before the reminder is scheduled and before the activity closes.
        CommemorationDayUtils.insertCommemorationDay(commemorationDay)
        checkCommemorationDayState(commemorationDay)
        // Closes the host activity, which ends this screen after every successful save.
        requireActivity().finish()
    }

    fun addCommemorationDay() {
        // Entry point for saving; the save itself runs only from the permission callback.
        checkAndRequestPermission()
    }

    fun initCommemorationDayData(commemorationDay: CommemorationDay) {
        this.commemorationDay = commemorationDay
    }

    /**
     * New entries start on today's solar date with a fresh id; existing ones restore their name,
     * date and checked offsets.
     */
    override fun initData() {
        if (commemorationDay.id == 0) {
            // With no saved entries the id starts at 1, otherwise it is one past the highest id
            // recorded by toAddCommemorationDay.
            selectId = if (CommemorationDayUtils.getCommemorationDayList().size == 0) {
                1
            } else {
                Config.commemorationDayId + 1
            }
            dealData(false, cDate[0], cDate[1], cDate[2])
        } else {
            selectId = commemorationDay.id
            requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)
                .setText(commemorationDay.nickName)
            dealData(commemorationDay.isLunar, commemorationDay.mYear, commemorationDay.mMonth, commemorationDay.mDay)
            // Offsets other than 0, 1, 3 and 7 match no checkbox and are left unchecked.
            for (i in commemorationDay.days) {
                when (i.toInt()) {
                    0 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check1).isChecked = true
                }
                when (i.toInt()) {
                    1 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check2).isChecked = true
                }
                when (i.toInt()) {
                    3 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check3).isChecked = true
                }
                when (i.toInt()) {
                    7 -> requireView().findViewById<CheckBox>(R.id.add_commemoration_day_check4).isChecked = true
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Captures the time once, so the window check on save uses the time the view was set up.
        now = sdf.format(Date())
        //星期一为第一天
        calendar.firstDayOfWeek = Calendar.MONDAY

        requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the current name length against a limit of 30, e.g. "12/30"; it also runs
            // after the space-stripping setText below.
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextView>(R.id.add_commemoration_day_nickname_quantity)
                    .text = "${requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname).length()}/30"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Strips every space by splitting on it and joining the parts. The setText below
                // fires this watcher again, but the new text has no space, so it stops after one
                // pass.
                if (s.toString().contains(" ")) {
                    val asList = s?.toString()?.split(" ")
                    val stringBuffer = StringBuffer()
                    if (asList != null) {
                        for (index in 0 until asList.size) {
                            stringBuffer.append(asList[index])
                        }
                    }
                    requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)?.setText(
                        stringBuffer.toString()
                    )
                    // Puts the cursor back at the start of the edit, since setText would otherwise
                    // move it.
                    requireView().findViewById<EditText>(R.id.add_commemoration_day_input_nickname)
                        ?.setSelection(start) //设置光标位置
                }
            }
        })

        // Tapping the date label opens the date dialog; RxUtils.doubleClick wraps the click
        // handling.
        RxUtils.doubleClick(requireView().findViewById(R.id.add_commemoration_day_choose_date), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                initCommemorationDayDialog()
            }
        })
    }

}
