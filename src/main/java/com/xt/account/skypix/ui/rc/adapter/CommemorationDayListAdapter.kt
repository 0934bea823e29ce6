/*
 * Shows anniversaries in swipe-to-reveal rows, each with a name, a solar or lunar date, zodiac and
 * star-sign text, and the days left until the next occurrence. A SwipeBinderHelper keyed by item
 * id keeps each row's open state through view recycling. A SwipeListener supplied from outside
 * learns which item was swiped open. isLockDrag and the listener are read during binding, so
 * changes to them reach rows only as the rows are rebound.
 */
package com.xt.account.skypix.ui.rc.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.util.DateUtils
import swipe.layout.binder.SwipeBinderHelper

/**
 * 纪念日列表
 */
class CommemorationDayListAdapter :
    BaseQuickAdapter<CommemorationDay, BaseViewHolder>(R.layout.rc_nation_setting_item) {

    /**
     * 是否禁止滑动
     */
    var isLockDrag = false
    /**
     * 适配防止复用的库
     */
    var binderHelper: SwipeBinderHelper? = SwipeBinderHelper()

    private var swipeListener:SwipeListener? = null

    init {
        //用来控制是否可以同时打开多个item,false的时候是可以的
        binderHelper!!.setOpenOnlyOne(true)
    }

    /**
     * 设置侧滑打开时的回调
     */
    fun setSwipeListener(swipeListener:SwipeListener){
        this.swipeListener = swipeListener
    }


    override fun convert(holder: BaseViewHolder, item: CommemorationDay) {
        //绑定唯一标识符
        binderHelper!!.bind(holder.getView(R.id.swipe_layout), "${item.id}")
        val nsCheckbox = holder.getView<CheckBox>(R.id.nsCheckBox)
        // iShowed decides whether the checkbox is visible; its checked value is reset from
        // isSelected on every bind.
        nsCheckbox.visibility =  if (item.iShowed) View.VISIBLE else View.GONE
        nsCheckbox.isChecked = item.isSelected

        holder.setText(R.id.nsTitle, item.nickName)
        // isGoneYear drops the year: the lunar subtitle leaves it out, and the description omits
        // the zodiac animal, which is derived from mYear.
        if (item.isGoneYear) {
            //只显示星座，不显示生肖
            if (item.isLunar) {
                // The first two entries of the solar-to-lunar result are joined as the lunar text,
                // followed by the solar month and day in brackets.
                val lunar = ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(
                    R.id.nsSubTitle,
                    "${lunar[0]}${lunar[1]} (${item.mMonth}月${item.mDay}日)"
                )
            } else {
                holder.setText(R.id.nsSubTitle, "${item.mMonth}月${item.mDay}日")
            }
            holder.setText(
                R.id.textDescription,
                DateUtils.star(item.mMonth, item.mDay)
            )
        } else {
            //需要显示星座和生肖
            if (item.isLunar) {
                val lunar = ZSLunarUtil.solarToLunar(item.mYear, item.mMonth, item.mDay)
                holder.setText(
                    R.id.nsSubTitle,
                    "${item.mYear}年${lunar[0]}${lunar[1]} (${item.mMonth}月${item.mDay}日)"
                )
            } else {
                holder.setText(R.id.nsSubTitle, "${item.mMonth}月${item.mDay}日")
            }
            holder.setText(
                R.id.textDescription,
                "${DateUtils.chineseZodiac(item.mYear)}，${DateUtils.star(item.mMonth, item.mDay)}"
            )
        }

        val num = DateUtils.getBirthDay("${item.mYear}-${item.mMonth}-${item.mDay}")
        // Any value of 0 or less shows the today text.
        if (num > 0) {
            holder.setText(R.id.tvDay, "$num 天后")
        } else {
            holder.setText(R.id.tvDay, "今天纪念日")
        }

        val swipeLayout = holder.getView<SwipeRevealLayout>(R.id.swipe_layout)
        swipeLayout.setLockDrag(isLockDrag)
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item, so onOpened reports the id of the item now shown.
        swipeLayout.setSwipeListener(object : SwipeRevealLayout.SimpleSwipeListener() {
            override fun onOpened(layout: SwipeRevealLayout) {
                //只有当listener不为空时才执行
                swipeListener?.apply {
                    onSwipeOpened(item.id)
                }
            }

            override fun onClosed(layout: SwipeRevealLayout) {
            }

            override fun onSlide(layout: SwipeRevealLayout, slideOffset: Float)
                    = Unit
        })

    }

    /**
     * onSwipeOpened receives the id stored on the CommemorationDay whose row was opened.
     */
    interface SwipeListener{
        fun onSwipeOpened(id:Int?)
    }
}
