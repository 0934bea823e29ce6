/*
 * Shows the stored commemoration days in a vertical list, and switches to an empty-state view when
 * there are none. The list is reloaded from CommemorationDayUtils in initData and again on every
 * onResume, so changes made in AddActivityWC show up when the user comes back. Tapping a row's
 * content or modify icon opens the editor in mode 2 with that item. The remove button asks for
 * confirmation, then deletes the item and reloads. The fragment registers with EventBus in
 * initView and unregisters in onDestroyView, and it acts only on the "addSchedule" string message.
 */
package com.xt.account.skypix.ui.rc

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import common.ui.base.widget.dialog.CommonTipDialog
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.ui.rc.activity.AddActivityWC
import com.xt.account.skypix.ui.rc.adapter.CommemorationDayListAdapter
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_schedule.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialFragmentWC : WCBaseFragment() {

    var typeString : Int = 0

    /**
     * Replaced as a whole on each reload; the click handlers look items up here by adapter
     * position, so it must match what the adapter shows.
     */
    var commemorationDays : ArrayList<CommemorationDay> = arrayListOf()

    var commemorationDayListAdapter : CommemorationDayListAdapter ?= null

    /**
     * Holds the id of the last row whose swipe menu was opened, as a string; it stays null until
     * the first swipe.
     */
    var commemorationDaySwipeId : String ?= null

    var commonTipDialog : CommonTipDialog?= null
    private fun getData() {
        setupCommemorationDay()

    }

    private fun initSchedulesDate(sortDateList: ArrayList<Schedule>): MutableList<TempSchedule> {
        val tempScheduleBeanList: ArrayList<TempSchedule> = ArrayList()
        val dateList: MutableList<String?> = ArrayList()
        for (index in sortDateList.indices) {
            dateList.add(sortDateList[index].date)
        }
        val distinctDates: List<String?> = dateList.distinct()
        for (index in distinctDates.indices) {
            val tempScheduleBean = TempSchedule(
                distinctDates[index],
                ArrayList()
            )
            tempScheduleBeanList.add(tempScheduleBean)
        }
        for (j in tempScheduleBeanList.indices) {
            for (i in sortDateList.indices) {
                if (sortDateList[i].date == tempScheduleBeanList[j].date) {
                    tempScheduleBeanList[j].tempScheduleBeanList.add(
                        sortDateList[i]
                    )
                }
            }
        }
        return tempScheduleBeanList
    }

    /**
     * When the list is empty, setList is not called, so the adapter keeps its previous items
     * behind the hidden RecyclerView.
     */
    fun setupCommemorationDay() {
        commemorationDays = CommemorationDayUtils.getCommemorationDayList()
        if (commemorationDays.size > 0) {
            rcv_schedule_list.visibility = View.VISIBLE
            ll_schedule_empty.visibility = View.GONE
            commemorationDayListAdapter?.setList(commemorationDays)
        } else {
            rcv_schedule_list.visibility = View.GONE
            ll_schedule_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Reschedules each stored schedule through Config; it is called only for the "addSchedule"
     * event.
     */
    private fun updateSchedule() {
        for (schedule in ScheduleUtils.getScheduleList()) {
            Config.scheduleNextSchedule(schedule)
        }
    }

    override fun initData() {
        getData()
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_schedule_top)
        // Must be paired with the unregister in onDestroyView, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        rcv_schedule_list.layoutManager = LinearLayoutManager(requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        tv_title.text = "纪念日列表"
        tv_tip.text = "暂无纪念日\n快创建纪念日，养成良好记录习惯\n让时间听你的话"
        commemorationDayListAdapter = CommemorationDayListAdapter()
        rcv_schedule_list.adapter = commemorationDayListAdapter
        // Only taps on the views registered here reach onItemChildClick below.
        commemorationDayListAdapter?.addChildClickViewIds(R.id.ll_content)
        commemorationDayListAdapter?.addChildClickViewIds(R.id.iv_modify)
        commemorationDayListAdapter?.addChildClickViewIds(R.id.tv_remove)
        commemorationDayListAdapter?.setOnItemChildClickListener(object :
            OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                //此方法是为了防止删除或修改item后，闭合保持打开状态
                commemorationDayListAdapter!!.binderHelper!!.closeLayout(commemorationDays[position].id.toString())
                // A tap on the content or on the modify icon opens the editor; a tap on remove
                // opens a confirmation dialog instead.
                when (view.id) {
                    R.id.ll_content, R.id.iv_modify -> AddActivityWC.actionStartCommemorationDay(
                        requireActivity(),
                        2,
                        commemorationDays[position]
                    )
                    R.id.tv_remove -> {
                        commonTipDialog = CommonTipDialog(requireActivity(),"","您确定要删除这条纪念日信息吗？")
                        commonTipDialog?.setOnClickConfirmListener(object : CommonTipDialog.OnClickConfirm{
                            // Deletion runs only on confirm, and then the list is reloaded from
                            // storage, which also refreshes the empty-state toggle.
                            override fun onClickConfirm() {
                                CommemorationDayUtils.deleteCommemorationDayList(commemorationDays[position])
                                setupCommemorationDay()
                            }
                        })
                        commonTipDialog?.show()
                    }
                }
            }
        })
        commemorationDayListAdapter?.setSwipeListener(object : CommemorationDayListAdapter.SwipeListener {
            override fun onSwipeOpened(id: Int?) {
                commemorationDaySwipeId = id.toString()
            }
        })

        // The top-right title opens the editor with a new birthday from Config, passing typeString
        // (0 unless changed) as the mode.
        RxUtils.doubleClick(tv_right_title, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AddActivityWC.actionStartBirthday(requireActivity(),typeString, Config.createNewBirthday())
            }
        })
        // Tapping the empty-state view opens the editor in mode 2 with a new schedule from Config.
        RxUtils.doubleClick(ll_schedule_empty, object : RxUtils.OnEvent {
            override fun onEventClick() {
                AddActivityWC.actionStartSchedule(requireActivity(),2,Config.createNewSchedule())
            }
        })
    }

    override fun setLayoutResId() =  R.layout.fragment_schedule

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }





    /**
     * Runs on the main thread and ignores any other string; the isFinishing check skips
     * rescheduling while the host activity is closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "addSchedule" -> {
                if (!requireActivity().isFinishing) {
                    updateSchedule()
                }
            }
            else -> {}
        }
    }

    /**
     * Reloads on every resume so the list reflects additions, edits and deletions made on other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
}
