/*
 * Shows one of three stored lists on a single screen, picked by the int extra "typeString": 0 for
 * schedules grouped by date, 1 for birthdays and 2 for commemoration days. initView reads the mode
 * and builds only the matching adapter, along with its click and swipe listeners. getData then
 * loads the matching list; it runs from initData and again in every onResume, so edits made in
 * AddActivityWC appear on return. Each setup method replaces its list field and switches between
 * the RecyclerView and the empty layout. An EventBus subscription, registered in initView and
 * removed in onDestroy, reacts to "addSchedule" by passing every stored schedule through
 * Config.scheduleNextSchedule.
 */
package com.xt.account.skypix.ui.rc.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.Birthday
import com.xt.account.skypix.ui.rc.BirthdayUtils
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.TempSchedule
import com.xt.account.skypix.ui.rc.adapter.BirthdayListAdapter
import com.xt.account.skypix.ui.rc.adapter.CommemorationDayListAdapter
import com.xt.account.skypix.ui.rc.adapter.ScheduleAdapter
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import common.ui.base.widget.dialog.CommonTipDialog

class ScheduleActivityWC : WCBaseActivity() {

    private var schedules = ArrayList<Schedule>()
    /**
     * The child-click handlers index this field by adapter position, so it has to match the list
     * last handed to birthdayListAdapter.setList; setupBirthday keeps both in step.
     */
    private var birthdays = ArrayList<Birthday>()
    /**
     * Indexed by adapter position in the commemoration-day click handler, in the same way as
     * birthdays.
     */
    private var commemorationDays = ArrayList<CommemorationDay>()
    private var scheduleAdapter: ScheduleAdapter? = null
    private var birthdayListAdapter: BirthdayListAdapter? = null
    private var commemorationDayListAdapter: CommemorationDayListAdapter? = null
    private var commonTipDialog: CommonTipDialog?=null
    private var birthdaySwipeId: String? = null
    private var commemorationDaySwipeId:String ?=null
    /**
     * The screen mode: 0 is schedules, 1 is birthdays, 2 is commemoration days. Any other value
     * builds no adapter, and getData then loads nothing.
     */
    private var typeString = 0
    /**
     * Used only to parse Schedule.date strings for sorting, so every stored date must follow this
     * exact pattern, including the literal characters.
     */
    private var df = SimpleDateFormat("yyyy年MM月dd日")

    override fun setLayoutId() = R.layout.activity_schedule

    override fun initData() {
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
        // If the extra is missing, the mode stays 0, which is the schedule list.
        intent?.let {
            typeString = it.getIntExtra("typeString", 0)
        }
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_schedule_top))
        // Registered here and unregistered in onDestroy; onEvent depends on this registration.
        EventBus.getDefault().register(this)
        findViewById<RecyclerView>(R.id.rcv_schedule_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Only the adapter for the current mode is created, so the other two adapter fields stay
        // null and their ?. calls do nothing.
        when (typeString) {
            0 -> {
                scheduleAdapter = ScheduleAdapter()
                findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter = scheduleAdapter
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "生日列表"
                findViewById<TextView>(R.id.tv_tip).text =
                    "暂无生日\n快创建生日，养成良好记录习惯\n让时间听你的话"
                birthdayListAdapter = BirthdayListAdapter()
                findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter =
                    birthdayListAdapter
                // Only these three child views trigger onItemChildClick below.
                birthdayListAdapter?.addChildClickViewIds(R.id.ll_birthday_content, R.id.iv_birthday_modify, R.id.tv_birthday_remove)
                // 子项的点击事件
                birthdayListAdapter?.setOnItemChildClickListener(object :OnItemChildClickListener{
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Closes the swiped-open row before acting on it. The key is the item id
                        // as a string, the same format onSwipeOpened records.
                        this@ScheduleActivityWC.birthdayListAdapter!!.binderHelper!!.closeLayout(birthdays[position].id.toString())
                        when (view.id) {
                            // Tapping the row body or the edit icon opens the editor in birthday
                            // mode (1) with the existing item.
                            R.id.ll_birthday_content, R.id.iv_birthday_modify -> AddActivityWC.actionStartBirthday(
                                this@ScheduleActivityWC,
                                1,
                                birthdays[position]
                            )
                            R.id.tv_birthday_remove -> {
                                commonTipDialog = CommonTipDialog(
                                    this@ScheduleActivityWC,
                                    title = "",
                                    content = "您确定要删除这条生日信息吗？"
                                )
                                commonTipDialog!!.setOnClickConfirmListener(object :CommonTipDialog.OnClickConfirm{
                                    override fun onClickConfirm() {
                                        // Deletes the item in storage, then reloads from storage.
                                        // The reload refreshes the adapter, or shows the empty
                                        // layout if that was the last item.
                                        BirthdayUtils.deleteBirthdayList(birthdays[position])
                                        setupBirthday()
                                    }
                                } )
                                commonTipDialog!!.show()
                            }
                        }
                    }
                })

                // Records the id of the row most recently swiped open, stored as a string (a null
                // id becomes "null").
                birthdayListAdapter?.setSwipeListener(object :BirthdayListAdapter.SwipeListener{
                    override fun onSwipeOpened(id: Int?) {
                        birthdaySwipeId=id.toString()
                    }

                })

            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "纪念日列表"
                findViewById<TextView>(R.id.tv_tip).text =
                    "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
                commemorationDayListAdapter = CommemorationDayListAdapter()
                findViewById<RecyclerView>(R.id.rcv_schedule_list).adapter =
                    commemorationDayListAdapter
                commemorationDayListAdapter?.addChildClickViewIds(R.id.iv_modify, R.id.ll_content, R.id.tv_remove)
                // 子项的点击事件
                commemorationDayListAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Same close-before-act step as the birthday list, keyed by the
                        // commemoration day's id string.
                        this@ScheduleActivityWC.commemorationDayListAdapter!!.binderHelper!!.closeLayout(commemorationDays[position].id.toString())
                        when(view.id){
                            R.id.iv_modify, R.id.ll_content -> {
                                // Opens the editor in commemoration-day mode (2) with the tapped
                                // item.
                                AddActivityWC.actionStartCommemorationDay(
                                    this@ScheduleActivityWC,
                                    2,
                                    commemorationDays[position]
                                )
                            }
                            R.id.tv_remove -> {
                                commonTipDialog = CommonTipDialog(
                                    this@ScheduleActivityWC,
                                    title = "",
                                    content = "您确定要删除这条纪念日信息吗？"
                                )
                                commonTipDialog!!.setOnClickConfirmListener(object :CommonTipDialog.OnClickConfirm{
                                    override fun onClickConfirm() {
                                        // Deletes the item, then reloads so both the list and the
                                        // empty state are refreshed.
                                        CommemorationDayUtils.deleteCommemorationDayList( commemorationDays[position])
                                        setupCommemorationDay()
                                    }
                                })
                                commonTipDialog!!.show()
                            }
                        }
                    }
                })

                commemorationDayListAdapter?.setSwipeListener(object : CommemorationDayListAdapter.SwipeListener{
                    override fun onSwipeOpened(id: Int?) {
                        commemorationDaySwipeId=id.toString()
                    }
                })
            }
        }
        // The top-right action creates a fresh item for the current mode and passes typeString as
        // the editor type. For an unknown mode it does nothing.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                when (typeString) {
                    0 -> AddActivityWC.actionStartSchedule(
                        this@ScheduleActivityWC,
                        typeString,
                        Config.createNewSchedule()
                    )
                    1 -> AddActivityWC.actionStartBirthday(
                        this@ScheduleActivityWC,
                        typeString,
                        Config.createNewBirthday()
                    )
                    2 -> AddActivityWC.actionStartCommemorationDay(
                        this@ScheduleActivityWC,
                        typeString,
                        Config.createNewCommemorationDay()
                    )
                }
            }
        })
        // The empty-state layout opens schedule creation with type 0 and a new schedule, whichever
        // list mode is showing.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_schedule_empty), object : RxUtils.OnEvent {
            override fun onEventClick() {
                AddActivityWC.actionStartSchedule(
                    this@ScheduleActivityWC,
                    0,
                    Config.createNewSchedule()
                )
            }
        })
    }

    /**
     * Picks the loader for the mode. It reads typeString, which initView sets, so it gives the
     * right list only after initView has run.
     */
    private fun getData() {
        when (typeString) {
            0 -> {
                setupSchedules()
            }
            1 -> {
                setupBirthday()
            }
            2 -> {
                setupCommemorationDay()
            }
        }
    }

    /**
     * Groups schedules by identical date string. For example, dates [A, A, B] give TempSchedule(A,
     * [s1, s2]) and TempSchedule(B, [s3]). An empty input gives an empty list.
     */
    private fun initSchedulesDate(allScheduleList: ArrayList<Schedule>): List<TempSchedule> {
        val allTempList = ArrayList<TempSchedule>()
        val scheduleDateList = ArrayList<String>()
        allScheduleList.forEach {
            scheduleDateList.add(it.date)
        }
        // distinct keeps the first occurrence of each date, so the groups follow the order of the
        // input list, which setupSchedules has already sorted.
        val distinctDates = scheduleDateList.distinct()
        distinctDates.forEach {
            allTempList.add(
                TempSchedule(
                    it,
                    ArrayList()
                )
            )
        }
        // Each group scans the whole schedule list and collects the items whose date string
        // matches exactly, keeping their input order within the group.
        allTempList.forEachIndexed { index, tempSchedule ->
            allScheduleList.forEachIndexed { index2, schedule ->
                if (allScheduleList[index2].date == allTempList[index].date) {
                    allTempList[index].tempScheduleBeanList.add(
                        schedule
                    )
                }
            }
        }
        return allTempList
    }

     /**
      * Reloads birthdays from BirthdayUtils and toggles visibility. On an empty list the adapter
      * is not updated and is only hidden, so stale rows stay in it until the next non-empty load.
      */
     fun setupBirthday() {
        birthdays = BirthdayUtils.getBirthdayList()
        if (birthdays.size > 0) {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            birthdayListAdapter?.setList(birthdays)
        } else {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }
     /**
      * Same reload-and-toggle flow as setupBirthday, using the commemoration-day storage and
      * adapter.
      */
     fun setupCommemorationDay() {
        commemorationDays = CommemorationDayUtils.getCommemorationDayList()
        if (commemorationDays.size > 0) {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            commemorationDayListAdapter?.setList(commemorationDays)
        } else {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Reloads all schedules, sorts them, and hands the adapter date groups rather than single
     * schedules. An empty result shows the empty layout without touching the adapter.
     */
    private fun setupSchedules() {
        schedules = ScheduleUtils.getScheduleList()
        if (schedules.size > 0) {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
            // Sorts by parsed date, earliest first, before grouping, so the groups come out in
            // date order; equal dates compare as 0. A date not in the df pattern makes parse throw.
            schedules.sortWith { o1, o2 -> df.parse(o1.date).compareTo(df.parse(o2.date)) }
            // The adapter receives one TempSchedule per distinct date, not the flat schedule list.
            schedules.let {
                scheduleAdapter?.setList(
                    initSchedulesDate(it)
                )
            }
        } else {
            findViewById<RecyclerView>(R.id.rcv_schedule_list).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Passes every stored schedule through Config.scheduleNextSchedule. It does not refresh the
     * on-screen list; the list is reloaded only by the next getData, such as in onResume.
     */
    private fun updateSchedule() {
        for (schedule in ScheduleUtils.getScheduleList()) {
            Config.scheduleNextSchedule(schedule)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so this activity stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread for any String posted to the default bus; only "addSchedule"
     * has an effect, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> {
                // Skips the update once the activity is finishing.
                if (!isFinishing) {
                   updateSchedule()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in AddActivityWC or through the delete dialogs
        // appear without any explicit result handling.
        getData()
    }

}
