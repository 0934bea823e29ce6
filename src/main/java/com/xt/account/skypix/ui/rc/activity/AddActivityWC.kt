/*
 * Hosts a three-tab editor for adding a schedule, a birthday or a commemoration day, with one of
 * three fragments shown in R.id.main_container as the radio group changes. Callers hand over the
 * item to edit through companion fields set by the actionStart methods before launching, and
 * onDestroy clears them again. initView drops leftover fragments, builds fresh ones, wires the
 * cancel, save and tab listeners, and then opens the commemoration-day tab. Saving first requests
 * storage permissions and then delegates to the current fragment. Back and cancel both go through
 * a confirmation dialog before the activity finishes.
 */
package com.xt.account.skypix.ui.rc.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.Birthday
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.FragmentUtils
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.StyleUtils
import com.xt.account.skypix.ui.rc.dialog.AddSignOutDialog
import com.xt.account.skypix.ui.rc.dialog.TTCancelReminderDialog
import com.xt.account.skypix.ui.rc.fragment.AddBirthdayFragmentWC
import com.xt.account.skypix.ui.rc.fragment.AddCommemorationDayFragmentWC
import com.xt.account.skypix.ui.rc.fragment.AddScheduleFragmentWC
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil
import com.xt.account.skypix.util.ToastUtils

import io.reactivex.functions.Consumer
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

class AddActivityWC : WCBaseActivity(){
    companion object {
        /** 动态类型 */
        var typeString: Int = 0
        /**
         * Each actionStart method stores the item in a companion field rather than an Intent
         * extra, so the value lives only in process memory. The matching add method reads it when
         * its tab is selected.
         */
        fun actionStartSchedule(activity: Activity, type: Int, schedule: Schedule) {
            typeString = type
            AddActivityWC.schedule = schedule
            activity.startActivity(Intent(activity, AddActivityWC::class.java))
        }

        fun actionStartBirthday(activity: Activity, type: Int, birthday: Birthday) {
            typeString = type
            AddActivityWC.birthday = birthday
            activity.startActivity(Intent(activity, AddActivityWC::class.java))
        }

        fun actionStartCommemorationDay(activity: Activity, type: Int, commemorationDay: CommemorationDay) {
            typeString = type
            AddActivityWC.commemorationDay = commemorationDay
            activity.startActivity(Intent(activity, AddActivityWC::class.java))
        }

        /** 生日 */
         var birthday: Birthday? = null

        /** 纪念日 */
         var commemorationDay: CommemorationDay? = null

        /** 日程 */
         var schedule: Schedule? = null
    }
    /**
     * Indicator drawn below the selected radio button. Its bounds are set once in initView and
     * then reused by all three tabs.
     */
    private var drawable: Drawable? = null
    private var mCurrentFragment: Fragment? = null
    private var addSignOutDialog: AddSignOutDialog? = null

    /**
     * Slot 0 holds the schedule fragment, 1 the birthday fragment and 2 the commemoration-day
     * fragment, matching the tab index passed to doOnTabSelected.
     */
    private val mFragments: Array<Fragment?> = arrayOfNulls(3)
    private var mFragmentManager: FragmentManager? = null
    private var mCurrentIndex = 0

    override fun setLayoutId(): Int {
        return R.layout.rc_activity_add
    }

    override fun initData() {

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun initView(savedInstanceState: Bundle?) {
        mFragmentManager = supportFragmentManager
        // Fragments the manager already holds, such as ones restored after the activity is
        // recreated, are removed first, so only the fresh instances from addFragment get shown.
        releaseFragment()
        addFragment()
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_add_top))
        StatusBarUtil.darkMode(this, true)
        drawable = resources.getDrawable(StyleUtils.getRBIcon(this), null)
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without this call the
            // indicator would have zero size.
            drawable!!.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            initSignOutDialog()
        }
        // Save button. requestEachCombined emits one Permission for both storage permissions, and
        // granted is true only when both are granted.
        RxUtils.doubleClick(findViewById(R.id.tv_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                RxPermissions(this@AddActivityWC)
                    .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Consumer<Permission> { permission: Permission ->
                        if (permission.granted) {
                            toSchedule()
                        } else {
                            // On denial, a dialog explains why the permission is needed and offers
                            // the app's system settings page; cancelling it only shows a toast.
                            val ttCancelReminderDialog =
                            TTCancelReminderDialog(
                                this@AddActivityWC,
                                "为确保日程正常提醒，需要您授权相应的储存权限！"
                            )
                            ttCancelReminderDialog.setOpenListener(object : TTCancelReminderDialog.Listener {
                                override fun open() {
                                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // Builds a package:<packageName> URI, which is the form
                                    // ACTION_APPLICATION_DETAILS_SETTINGS expects to pick the app.
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }

                                override fun cancel() {
                                    ToastUtils.showShort("为确保日程正常提醒，需要您授权相应的储存权限！")
                                }
                            })
                            ttCancelReminderDialog.show()
                        }
                    })
            }
        })
        // Each radio id maps to the add method that swaps in its fragment and restyles the tabs.
        findViewById<RadioGroup>(R.id.add_radio_group)
            .setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
                when (checkedId) {
                    R.id.add_schedule -> addSchedule()
                    R.id.add_birthday -> addBirthday()
                    R.id.add_commemoration_day -> addCommemorationDay()
                }
            }
        // The first tab shown is always the commemoration-day tab, whichever actionStart method
        // launched the activity.
        addCommemorationDay()
    }

    /**
     * Saves through the fragment of the current tab.
     */
    internal fun toSchedule() {
        // The when has no else branch, so if no fragment is current yet, or it is of another type,
        // nothing is saved.
        when (val fragment = mCurrentFragment) {
            is AddScheduleFragmentWC -> fragment.addSchedule()
            is AddBirthdayFragmentWC -> fragment.addBirthday()
            is AddCommemorationDayFragmentWC -> fragment.addCommemorationDay()
        }
    }

    /**
     * Results are passed on to every attached fragment, so the fragment that started the request
     * receives the result as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (supportFragmentManager.fragments.isNotEmpty()) {
            supportFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * super is not called, so back alone never closes the screen; only the dialog's sure() calls
     * finish().
     */
    override fun onBackPressed() {
         initSignOutDialog()
    }

    /**
     * 初始化二次确认弹框
     */
    private fun initSignOutDialog() {
        // A new dialog is built on every cancel or back press and replaces the previous reference.
        addSignOutDialog = AddSignOutDialog(this)
        addSignOutDialog?.setOnSelectButtonListener(object : AddSignOutDialog.OnSelectButtonListener {
            override fun sure() {
                finish()
            }
        })
        addSignOutDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared companion state, so a later launch without an item gets a new object
        // from Config instead of stale data.
        typeString = 0
        schedule = null
        birthday = null
        commemorationDay = null
    }



    /**
     * 添加碎片
     */
    private fun addFragment() {
        mFragments[0] = AddScheduleFragmentWC()
        mFragments[1] = AddBirthdayFragmentWC()
        mFragments[2] = AddCommemorationDayFragmentWC()
    }

    /**
     * 添加日程
     */
    private fun addSchedule() {
        // Each add method selects and bolds its own button and moves the indicator onto it. It
        // clears the style from the other two buttons, then shows its fragment and loads its data.
        findViewById<TextView>(R.id.tv_title).text = "添加日程"
        findViewById<RadioButton>(R.id.add_schedule).isSelected = true
        findViewById<RadioButton>(R.id.add_schedule).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule)
            .setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_birthday)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day)
            .setCompoundDrawables(null, null, null, null)
        doOnTabSelected(0)
        // When no schedule was passed in, a new one is created and kept in the companion field.
        // Switching away and back then reloads this same object rather than creating another.
        if (schedule == null) {
            schedule = Config.createNewSchedule()
        }
        (mCurrentFragment as AddScheduleFragmentWC).initScheduleData(schedule!!)
    }

    /**
     * 添加生日
     */
    private fun addBirthday() {
        // Same steps as addSchedule, applied to tab 1 and the birthday field.
        findViewById<TextView>(R.id.tv_title).text = "创建生日"
        findViewById<RadioButton>(R.id.add_birthday).isSelected = true
        findViewById<RadioButton>(R.id.add_birthday).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.BOLD)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.NORMAL)

        findViewById<RadioButton>(R.id.add_schedule)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday)
            .setCompoundDrawables(null, null, null, drawable)
        findViewById<RadioButton>(R.id.add_commemoration_day)
            .setCompoundDrawables(null, null, null, null)
        doOnTabSelected(1)
        // A birthday created here persists across tab switches until onDestroy clears it.
        if (birthday == null) {
            birthday = Config.createNewBirthday()
        }
        (mCurrentFragment as AddBirthdayFragmentWC).initBirthdayData(birthday!!)
    }

    /**
     * 添加纪念日
     */
    private fun addCommemorationDay() {
        // Same steps as addSchedule, applied to tab 2 and the commemoration-day field.
        findViewById<TextView>(R.id.tv_title).text = "创建纪念日"
        findViewById<RadioButton>(R.id.add_commemoration_day).isSelected = true
        findViewById<RadioButton>(R.id.add_commemoration_day).isChecked = true
        findViewById<RadioButton>(R.id.add_schedule).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_birthday).setTypeface(null, Typeface.NORMAL)
        findViewById<RadioButton>(R.id.add_commemoration_day).setTypeface(null, Typeface.BOLD)

        findViewById<RadioButton>(R.id.add_schedule)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_birthday)
            .setCompoundDrawables(null, null, null, null)
        findViewById<RadioButton>(R.id.add_commemoration_day)
            .setCompoundDrawables(null, null, null, drawable)
        doOnTabSelected(2)
        // A commemoration day created here persists across tab switches until onDestroy clears it.
        if (commemorationDay == null) {
            commemorationDay = Config.createNewCommemorationDay()
        }
        (mCurrentFragment as AddCommemorationDayFragmentWC).initCommemorationDayData(
            commemorationDay!!)
    }

    /**
     * Whatever switchContent returns becomes mCurrentFragment. The casts in the add methods assume
     * this is the fragment from mFragments[tab]; otherwise they throw ClassCastException.
     */
    private fun doOnTabSelected(tab: Int) {
        mCurrentFragment =
            FragmentUtils.switchContent(
                mFragmentManager,
                mCurrentFragment,
                mFragments[tab],
                R.id.main_container,
                tab, false)
        mCurrentIndex = tab
    }

    /**
     * 释放无用的资源
     */
    private fun releaseFragment() {
        // All found fragments are hidden and removed in a single transaction. commit() schedules
        // it to run asynchronously rather than immediately.
        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // Entries are null-checked before being added to the transaction, and null entries are
            // skipped.
            if (null != fragment) {
                beginTransaction.hide(fragment)
                beginTransaction.remove(fragment)
            }
        }
        beginTransaction.commit()
    }
}
