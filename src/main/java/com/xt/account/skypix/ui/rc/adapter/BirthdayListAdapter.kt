/*
 * Binds each Birthday to a swipeable row showing the name, the date text and the days until the
 * next birthday. binderHelper keys each SwipeRevealLayout by the birthday id, so the open state
 * follows the item across recycled rows and only one row stays open. Opening a row reports that id
 * through the listener given to setSwipeListener.
 */
package com.xt.account.skypix.ui.rc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.Birthday
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.util.DateUtils
import swipe.layout.binder.SwipeBinderHelper

/**
 * 生日列表，侧滑删除
 */
class BirthdayListAdapter : BaseQuickAdapter<Birthday, BaseViewHolder>(R.layout.screen_birthday_item) {

    var binderHelper: SwipeBinderHelper? = SwipeBinderHelper()

    private var swipeListener: SwipeListener? = null

    init {
        binderHelper!!.setOpenOnlyOne(true)
    }

    fun setSwipeListener(swipeListener: SwipeListener) {
        this.swipeListener = swipeListener
    }

    override fun convert(holder: BaseViewHolder, item: Birthday) {
        val swipeLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        // The key is the id converted to text, which ties the open or closed state to the item
        // rather than to the recycled view.
        binderHelper!!.bind(swipeLayout, "${item.id}")
        holder.setText(R.id.screen_birthday_name, item.nickName)
        // Lunar birthdays show the lunar text from solarToLunar of the stored solar date, followed
        // by that solar month and day in brackets.
        val date = if (item.isLunar) {
            val lunar = ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
            "农历${lunar[0]}${lunar[1]} (${item.mMonth}月${item.mDay}日)"
        } else {
            "${item.mMonth}月${item.mDay}日"
        }
        // When isGoneYear is set, the year prefix is left off.
        holder.setText(R.id.screen_birthday_date, if (item.isGoneYear) date else "${item.mYear}年 $date")
        // getBirthDay reads only the month and day and counts days to their next solar occurrence,
        // so a result of 0 shows 今天生日.
        val num = DateUtils.getBirthDay("${item.mYear}-${item.mMonth}-${item.mDay}")
        holder.setText(R.id.screen_birthday_days, if (num > 0) "$num 天后" else "今天生日")
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        swipeLayout.setSwipeListener(object : SwipeRevealLayout.SimpleSwipeListener() {
            override fun onOpened(layout: SwipeRevealLayout) {
                swipeListener?.onSwipeOpened(item.id)
            }

            override fun onClosed(layout: SwipeRevealLayout) {
            }

            override fun onSlide(layout: SwipeRevealLayout, slideOffset: Float) = Unit
        })
    }

    interface SwipeListener {
        fun onSwipeOpened(id: Int?)
    }
}
