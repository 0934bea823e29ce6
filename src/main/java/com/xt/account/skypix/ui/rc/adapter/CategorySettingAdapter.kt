/*
 * Binds the schedule category grid, where each item is a CheckBox showing the category's drawable
 * above its name. Position 0 is a fixed add tile with its own background and is never checked.
 * Every other position is checked only when its id equals the stored categoryId, which
 * setCategoryId replaces and convert reads on each bind.
 */
package com.xt.account.skypix.ui.rc.adapter

import android.annotation.SuppressLint
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.rc.CategorySettingBean
import com.xt.account.skypix.ui.rc.StyleUtils

class CategorySettingAdapter :
    BaseQuickAdapter<CategorySettingBean, BaseViewHolder>(R.layout.layout_setting_category_item) {

    /**
     * 保存点击选中的日程分类ID
     */
    private var categoryId = -1
    @SuppressLint("UseCompatLoadingForDrawables", "ResourceType")
    override fun convert(holder: BaseViewHolder, item: CategorySettingBean) {
        val checkBox = holder.getView<CheckBox>(R.id.rmCheckBox)
        val drawable = context.getDrawable(item.imageString)
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
        // applied first.
        drawable?.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
        checkBox.setCompoundDrawables(null, drawable, null, null)
        checkBox.text = item.data
        //日程分类中 第一个位置为添加的item块
        if (holder.adapterPosition == 0) {
            checkBox.setBackgroundResource(R.drawable.layout_add_ll_bg)
            checkBox.setTextColor(context.resources.getColor(R.color.rc_other_radioButton, null))
            checkBox.isChecked = false
        } else {
            checkBox.setBackgroundResource(StyleUtils.getReminderCheckboxIcon(context))
            //与保存的分类ID相同的 item 为选中状态
            if(categoryId == item.id){
                checkBox.isChecked = true
            }else{
                checkBox.isChecked = false
            }
        }
    }

    /**
     * Only stores the id; checked states change when rows are bound again, for example after the
     * adapter is notified.
     */
    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }
}
