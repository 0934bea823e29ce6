/*
 * Shows a list of reminder times that is stored in shared preferences under the key "timeList".
 * Users add times through a bottom dialog and remove them through a swipe menu. After each add or
 * remove, the whole list is written back to preferences. Then either an EventBus message is
 * posted, when WCTimeService is found running, or the service is started. initData dereferences
 * dialog with !!, so initView must have created the dialog before initData runs.
 */
package com.xt.account.skypix.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.xt.account.skypix.R
import com.xt.account.skypix.bean.WCClockBean
import com.xt.account.skypix.bean.WCFromLoginMsg
import com.xt.account.skypix.service.WCTimeService
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.SharedPreUtils
import com.xt.account.skypix.util.SizeUtils
import com.xt.account.skypix.util.StatusBarUtil

import com.app.ui.clock.adapter.ClockAdapter
import com.app.ui.clock.dialog.ClockDialog
import com.xt.account.skypix.util.ToastUtils
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.android.synthetic.main.activity_clock.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class RRClockActivityWC : WCBaseActivity() {
    /**
     * Shared across onYes calls; the duplicate loop overwrites it each time rather than relying on
     * its earlier value.
     */
    var isSame: Boolean = false
    var clockAdapter: ClockAdapter? = null
    var dialog: ClockDialog? = null
    /**
     * The same list object is handed to the adapter and to preferences, so every add or remove is
     * followed by setList and a save to keep them in step.
     */
    var timeList: ArrayList<WCClockBean> = ArrayList()
    override fun initData() {
        clockAdapter = ClockAdapter()
        // The cast requires the stored value to be an ArrayList of WCClockBean; any other result
        // makes the cast throw.
        timeList = SharedPreUtils.getInstance().getDataTimeList("timeList") as ArrayList<WCClockBean>
        // Empty state: the placeholder image and text replace the list. Only onYes switches the
        // list back to visible.
        if (timeList.isEmpty()){
            iv_center.visibility = View.VISIBLE
            tv_text.visibility = View.VISIBLE
            rv_month_bill.visibility = View.GONE
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_month_bill.layoutManager = layoutManager
        // Swipe menu with a single delete item on the right side
        rv_month_bill.setSwipeMenuCreator(object : SwipeMenuCreator{
            override fun onCreateMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu?, position: Int) {
                val addItem = SwipeMenuItem(this@RRClockActivityWC)
                addItem.setBackgroundColor(resources.getColor(R.color.color_F04141))
                addItem.setText("删除")
                addItem.setTextColor(resources.getColor(R.color.color_white))
                addItem.setWidth(SizeUtils.dp2px(67f))
                addItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                rightMenu!!.addMenuItem(addItem)
            }
        })
        rv_month_bill.setOnItemMenuClickListener(object : OnItemMenuClickListener{
            override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {
                menuBridge!!.closeMenu()
                // Removes by the position the swipe callback reports; that index must line up with
                // timeList for the right entry to go.
                timeList.removeAt(position)
                if (timeList.isEmpty()){
                    iv_center.visibility = View.VISIBLE
                    tv_text.visibility = View.VISIBLE
                    rv_month_bill.visibility = View.GONE
                }
                clockAdapter!!.setList(timeList)
                // Saved right after removal so the next launch loads the shortened list.
                SharedPreUtils.getInstance().setDataTimeList("timeList",timeList)
                // The check matches the service by its fully qualified class name in a string, so
                // that text has to equal WCTimeService's real name.
                if (WCTimeService().isServiceRunning(this@RRClockActivityWC,"com.xt.account.skypix.service.WCTimeService")){
                    EventBus.getDefault().post(WCFromLoginMsg(30))
                }else{
                    startService(Intent(this@RRClockActivityWC,WCTimeService::class.java))
                }
            }

        })
        // Inflated with no parent and added as a list header; tapping it opens RRHowSetActivityWC.
        val headerView = LayoutInflater.from(this).inflate(R.layout.wc_clock_header, null)
        rv_month_bill.addHeaderView(headerView)
        headerView.setOnClickListener {
            startActivity(Intent(this@RRClockActivityWC, RRHowSetActivityWC::class.java))

        }
        rv_month_bill.adapter = clockAdapter
        clockAdapter!!.setList(timeList)

        dialog!!.setOnDialogListener(object : ClockDialog.OnDialogListener {
            override fun onNo() {
                dialog!!.dismiss()
            }

            override fun onYes(time: String) {
                // Example: with stored times "08:00" and "09:30", picking "09:30" matches on the
                // second entry, shows the toast and adds nothing. Picking "07:00" matches none and
                // is appended at the end, with no sorting.
                if (timeList.size > 0) {
                    // isSame is a field, so it is set again on every pass. The loop stops at the
                    // first entry whose time equals the picked time, leaving isSame true. Otherwise the last
                    // comparison leaves it false.
                    for (clock in timeList) {
                        if (TextUtils.equals(clock.time, time)) {
                            ToastUtils.showShort("已添加该时间的提醒")
                            isSame = true
                            break
                        } else {
                            isSame = false
                        }
                    }
                    if (!isSame) {
                        timeList.add(WCClockBean(time))
                    }
                } else {
                    timeList.add(WCClockBean(time))
                }
                // Saving and notifying the service still happen when a duplicate was rejected.
                SharedPreUtils.getInstance().setDataTimeList("timeList",timeList)
                if (WCTimeService().isServiceRunning(this@RRClockActivityWC,"com.xt.account.skypix.service.WCTimeService")){
                    EventBus.getDefault().post(WCFromLoginMsg(30))
                }else{
                    startService(Intent(this@RRClockActivityWC,WCTimeService::class.java))
                }
                // Undoes the empty state once the first time has been added.
                if (!timeList.isEmpty()){
                    iv_center.visibility = View.GONE
                    tv_text.visibility = View.GONE
                    rv_month_bill.visibility = View.VISIBLE
                }
                clockAdapter!!.setList(timeList)
                dialog!!.dismiss()
            }

        })
        RxUtils.doubleClick(tv_add, object : RxUtils.OnEvent {

            override fun onEventClick() {
                // Opening goes through RxUtils.doubleClick rather than a plain click listener.
                dialog!!.show()
            }

        })
        iv_back.onClick {
            finish()
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_clock


    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        dialog = ClockDialog(this)
        // The dialog window is asserted non-null and pinned to the bottom of the screen.
        val window = dialog!!.window
        window!!.setGravity(Gravity.BOTTOM)
    }

}
