/*
 * Collects a name, a birthday date and reminder offsets, shows details derived from the date,
 * saves the entry and may schedule a reminder clock before closing the activity. The host must
 * pass a Birthday to initBirthdayData before initData runs, because that lateinit field is read
 * there, and an id of 0 marks a new entry. Date picks come back from BirthdaySettingDialog into
 * dealData, which caches them in the m-fields and redraws the labels. Saving runs addBirthday,
 * then the storage permission request, then toAddBirthday, which fills the Birthday, persists it
 * with BirthdayUtils, calls checkBirthdayState and finishes the activity.
 */
package com.xt.account.skypix.ui.rc.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.Birthday
import com.xt.account.skypix.ui.rc.BirthdayUtils
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.ZSCalendarUtil
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.ui.rc.dialog.BirthdaySettingDialog
import com.xt.account.skypix.ui.rc.dialog.TTCancelReminderDialog
import com.xt.account.skypix.util.DateUtils
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

class AddBirthdayFragmentWC : WCBaseFragment() {
    /**
     * These five fields hold the last date chosen through dealData. The settings dialog reopens
     * with them, and toAddBirthday copies them into the saved Birthday.
     */
    private var mIsLunar = false
    private var mIsGoneYear = false
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * Indexed as year, month and day when initData fills in a new entry.
     */
    private var cDate = ZSCalendarUtil.getCurrentDate()
    private val calendar = Calendar.getInstance()
    /**
     * The pattern has no date part, so every value parsed with it falls on the same default day.
     * In checkBirthdayState this means only times of day are compared.
     */
    private val sdf = SimpleDateFormat("HH:mm:ss")
    /**
     * Set once in initView, so checkBirthdayState tests the time the view was built, not the time
     * of saving.
     */
    var now = ""
    /**
     * These two bounds form the late-evening window checked in checkBirthdayState.
     */
    private val strStartTime = "23:55:00"
    private val strEndTime = "23:59:59"
    private lateinit var birthday: Birthday
    private var birthdaySettingDialog: BirthdaySettingDialog? = null
    /**
     * This is the id the Birthday gets on save. For a new entry initData derives it from the
     * stored counter, and for an edit it is the entry's existing id.
     */
    private var selectId = 0

    /**
     * Wires the date label to open the settings dialog through RxUtils.doubleClick and strips
     * spaces from the name field as the user types.
     */
    override fun initView() {
        now = sdf.format(Date())
        calendar.firstDayOfWeek = Calendar.MONDAY
        RxUtils.doubleClick(requireView().findViewById(R.id.add_birthday_choose_date), object : RxUtils.OnEvent {
            override fun onEventClick() {
                initBirthdaySettingDialog()
            }
        })
        val nameInput: EditText? = requireView().findViewById(R.id.add_birthday_input_name)
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Rebuilds the text without spaces, so "a b" becomes "ab". The setText call fires this
            // listener again, but the new text has no spaces, so the second pass changes nothing.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                //如果存在空格
                if (charSequence.toString().contains(" ")) {
                    val split = charSequence?.toString()?.split(" ") //按照空格拆分
                    val stringBuffer = StringBuffer()
                    for (i in split!!.indices) {
                        stringBuffer.append(split[i])//去空格
                    }
                    nameInput?.setText(stringBuffer.toString())
                    // Puts the cursor back at the position where the edit began.
                    nameInput?.setSelection(start)//重新设置游标位置
                }

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

    }

    /**
     * Requests both storage permissions as one combined result, so the subscriber runs once with a
     * single granted flag.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    toAddBirthday()
                } else {
                    //被拒绝
                    val ttReminderDialog = TTCancelReminderDialog(
                        requireActivity(),
                        "为确保生日正常提醒，需要您授权相应的储存权限！"
                    )
                    // Either dialog choice leaves the screen open. Cancel saves anyway, and open
                    // only leads the user away to grant the permission.
                    ttReminderDialog.setOpenListener(object : TTCancelReminderDialog.Listener {
                        override fun cancel() {
                            // Saving goes ahead without the storage permission.
                            toAddBirthday()
                        }

                        override fun open() {
                            // Opens this app's system details page, built from a package URI. No
                            // save happens on this path.
                            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts(
                                "package",
                                requireActivity().getPackageName(),
                                null
                            )
                            intent.setData(uri)
                            startActivity(intent)
                        }
                    })
                    ttReminderDialog.show()
                }
            }
    }

    /**
     * Sets at most one reminder clock, and only when `now` falls inside the 23:55:00–23:59:59
     * window as DateUtils.isEffectiveDate judges it and the birthday is fewer than 9 days away.
     */
    private fun checkBirthdayState(birthday: Birthday){
        if (DateUtils.isEffectiveDate(sdf.parse(now), sdf.parse(strStartTime), sdf.parse(strEndTime))) {
            val daysToGo: Int =
                DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay)
            if (daysToGo < 9) {
                // Walks the offsets from last to first. Because toAddBirthday stores them in
                // ascending order, the largest offset is tried first.
                for (i in birthday.days.size - 1 downTo 0) {
                    // Minutes until the reminder day, less Config.currentDayMinutes, with 1440
                    // minutes per day. Example: daysToGo 3, offset 1 and 1436 current-day minutes
                    // give 2 × 1440 − 1436 = 1444 minutes, which is 86640 seconds.
                    var minute: Int = (daysToGo - birthday.days[i].toInt()) * 1440 -
                            Config.currentDayMinutes
                    val second: Int = 60 * minute
                    Log.e("updateBirthday----0", daysToGo.toString() + " - " + (second - calendar.get(Calendar.SECOND)))
                    if (minute > 0) {
                        // The seconds field of the calendar made when the fragment was built is
                        // subtracted. The break keeps it to the first offset whose time is still
                        // ahead.
                        Config.setupBirthdayClock(birthday, birthday.days[i].toInt(), second - calendar.get(Calendar.SECOND))
                        break
                    }
                }
            }
        }
    }

    /**
     * Caches the chosen date, then fills the labels in one of four branches. isGoneYear hides the
     * year and isLunar adds the lunar text and a Gregorian line. The zodiac line shows only when
     * the date is lunar and the year is shown.
     */
    @SuppressLint("SetTextI18n")
    private fun dealData(
        isLunar: Boolean,
        isGoneYear: Boolean,
        year: Int,
        month: Int,
        day: Int
    ) {
        mIsLunar = isLunar
        mIsGoneYear = isGoneYear
        mYear = year
        mMonth = month
        mDay = day

        // Every branch shows the constellation from the Gregorian month and day and the same
        // countdown text. The remaining-days figure always comes from the Gregorian year, month
        // and day, even for a lunar birthday.
        if (isGoneYear) {
            // 不显示年
            if (isLunar) {
                // 阴历
                val lunarDate = ZSLunarUtil.solarToLunar(year, month, day)

                (requireView().findViewById(R.id.add_birthday_choose_date) as TextView).text =
                    lunarDate[0] + lunarDate[1]

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).text =
                    "公历：" + mMonth + "月" + mDay + "日"

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility =
                    View.VISIBLE

                (requireView().findViewById(R.id.add_birthday_constellation) as TextView).text =
                    "星座：" + DateUtils.star(
                        mMonth, mDay
                    )

                (requireView().findViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility =
                    View.GONE

                // Splits the day count into 30-day months and leftover days. Example: 75 gives
                // months 2 and days 15, shown as "距离2个月 15天后".
                val months: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) / 30 // 显示出的为月而不是年
                val days: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) % 30
                if (months == 0 && days == 0) {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "今天生日"
                } else {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "距离" + months + "个月 " + days + "天后"
                }
            } else {
                // 公历
                (requireView().findViewById(R.id.add_birthday_choose_date) as TextView).text =
                    "" + mMonth + "月" + mDay + "日"

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility =
                    View.GONE

                (requireView().findViewById(R.id.add_birthday_constellation) as TextView).text =
                    "星座：" + DateUtils.star(
                        mMonth, mDay
                    )

                (requireView().findViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility =
                    View.GONE
                //其中30 天为一个月
                val months: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) / 30 // 显示出的为月而不是年
                val days: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) % 30

                if (months == 0 && days == 0) {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "今天生日"
                } else {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "距离" + months + "个月 " + days + "天后"
                }
            }
        } else {
            // 显示年
            if (isLunar) {
                // 阴历
                val lunarDate = ZSLunarUtil.solarToLunar(year, month, day)
                (requireView().findViewById(R.id.add_birthday_choose_date) as TextView).text =
                    mYear.toString() + "年" + lunarDate[0] + lunarDate[1]

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).text =
                    "公历：" + mYear + "年" + mMonth + "月" + mDay + "日"

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility =
                    View.VISIBLE

                (requireView().findViewById(R.id.add_birthday_constellation) as TextView).text =
                    "星座：" + DateUtils.star(
                        mMonth, mDay
                    )

                (requireView().findViewById(R.id.add_birthday_chinese_zodiac) as TextView).text =
                    "生肖：" + DateUtils.chineseZodiac(
                        mYear
                    )

                (requireView().findViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility =
                    View.VISIBLE

                // DateUtils.getBirthDay is called twice with the same string, once for the
                // quotient and once for the remainder.
                val months: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) / 30 // 显示出的为月而不是年
                val days: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) % 30
                if (months == 0 && days == 0) {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "今天生日"
                } else {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "距离" + months + "个月 " + days + "天后"
                }
            } else {
                // 公历
                (requireView().findViewById(R.id.add_birthday_choose_date) as TextView).text =
                    mYear.toString() + "年" + mMonth + "月" + mDay + "日"

                (requireView().findViewById(R.id.add_birthday_gregorian_calendar) as TextView).visibility =
                    View.GONE

                (requireView().findViewById(R.id.add_birthday_constellation) as TextView).text =
                    "星座：" + DateUtils.star(
                        mMonth, mDay
                    )

                (requireView().findViewById(R.id.add_birthday_chinese_zodiac) as TextView).visibility =
                    View.GONE

                val months: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) / 30 // 显示出的为月而不是年
                val days: Int =
                    DateUtils.getBirthDay(mYear.toString() + "-" + mMonth + "-" + mDay) % 30
                if (months == 0 && days == 0) {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "今天生日"
                } else {
                    (requireView().findViewById(R.id.add_birthday_remaining) as TextView).text =
                        "距离" + months + "个月 " + days + "天后"
                }
            }
        }
    }


    /**
     * Opens a new dialog seeded with the cached date, and its confirm callback goes straight to
     * dealData.
     */
    private fun initBirthdaySettingDialog() {
        birthdaySettingDialog =
            BirthdaySettingDialog(requireActivity(), mIsLunar, mIsGoneYear, mYear, mMonth, mDay)
        if (birthdaySettingDialog != null) {
            birthdaySettingDialog!!.setOnSelectButtonListener(object :
                BirthdaySettingDialog.OnSelectButtonListener {
                override fun toDate(
                    isLunar: Boolean,
                    isGoneYear: Boolean,
                    year: Int,
                    month: Int,
                    day: Int
                ) {
                    dealData(isLunar, isGoneYear, year, month, day)
                }
            })
        }
        if (birthdaySettingDialog != null) birthdaySettingDialog!!.show()
    }

    /**
     * Public entry point for saving. The permission check always runs before toAddBirthday.
     */
    fun addBirthday(){
        checkAndRequestPermission()
    }

    /**
     * A name that is empty after trimming stops the save with a toast, and nothing is written.
     */
    fun toAddBirthday(){
        var name =
            requireView().findViewById<EditText>(R.id.add_birthday_input_name).text.toString()
        name = name.trim()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort( "请输入姓名")
            return
        }
        // The offsets are rebuilt from the four checkboxes in the fixed order 0, 1, 3, 7, which
        // keeps the list ascending for checkBirthdayState.
        birthday.days.clear()
        if ((requireView().findViewById(R.id.add_birthday_check1) as CheckBox).isChecked) {
            birthday.days.add(0)
        } else {
            birthday.days.remove(0)
        }
        if ((requireView().findViewById(R.id.add_birthday_check2) as CheckBox).isChecked) {
            birthday.days.add(1)
        } else {
            birthday.days.remove(1)
        }
        if ((requireView().findViewById(R.id.add_birthday_check3) as CheckBox).isChecked) {
            birthday.days.add(3)
        } else {
            birthday.days.remove(3)
        }
        if ((requireView().findViewById(R.id.add_birthday_check4) as CheckBox).isChecked) {
            birthday.days.add(7)
        } else {
            birthday.days.remove(7)
        }
        // Stores the highest id used; initData hands the next new entry this value + 1. Editing an
        // older entry leaves it as it is.
        Config.setBirthdayId(maxOf(Config.getBirthdayId(), selectId))
        // The remaining fields are copied from the cached dealData values, not read back from the
        // labels.
        birthday.id = selectId
        birthday.nickName = name
        birthday.mYear = mYear
        birthday.mMonth = mMonth
        birthday.mDay = mDay
        birthday.isLunar = mIsLunar
        birthday.isGoneYear = mIsGoneYear
        // The entry is inserted before the reminder check, and the activity then closes whether or
        // not a clock was set.
        BirthdayUtils.insertBirthday(birthday)
        checkBirthdayState(birthday)

        requireActivity().finish()
    }

    /**
     * Must be called before initData. The fragment keeps this instance and changes it in place
     * when saving.
     */
    fun initBirthdayData(birthday: Birthday){
        this.birthday = birthday
    }

    /**
     * Chooses between new and edit mode from the id and fills the form.
     */
    override fun initData() {
        if (birthday.id == 0) {
            // 新建
            selectId = if (BirthdayUtils.getBirthdayList().size == 0) {
                1
            } else {
                Config.getBirthdayId() + 1
            }

            // A new entry starts on today's Gregorian date, with the year shown.
            dealData(false, false, cDate[0], cDate[1], cDate[2])
        } else {
            // 修改
            selectId = birthday.id
            (requireView().findViewById(R.id.add_birthday_input_name) as EditText).setText(
                birthday.nickName
            )
            dealData(
                birthday.isLunar, birthday.isGoneYear,
                birthday.mYear, birthday.mMonth, birthday.mDay
            )
            // Each stored offset ticks its checkbox: 0, 1, 3 and 7 map to check1 through check4.
            // Other values are ignored.
            for (offset in birthday.days) {
                if (offset == 0) {
                    (requireView().findViewById(R.id.add_birthday_check1) as CheckBox).isChecked =
                        true
                }
                if (offset == 1) {
                    (requireView().findViewById(R.id.add_birthday_check2) as CheckBox).isChecked =
                        true
                }
                if (offset == 3) {
                    (requireView().findViewById(R.id.add_birthday_check3) as CheckBox).isChecked =
                        true
                }
                if (offset == 7) {
                    (requireView().findViewById(R.id.add_birthday_check4) as CheckBox).isChecked =
                        true
                }
            }
        }


    }

    /**
     * Layout that supplies every view id looked up in this fragment.
     */
    override fun setLayoutResId(): Int {
        return R.layout.fragment_add_birthday
    }

}
