/*
 * Renames a category. The input starts with bean.data and the cursor at its end. On sure, a blank
 * name keeps the dialog open with a toast; otherwise the trimmed name is written into the same
 * bean and that bean is passed to the listener, so the caller's object changes in place.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import android.view.View
import com.xt.account.skypix.ui.rc.CategorySettingBean

class UpdateCategoryDialog(activity: Activity, private val bean: CategorySettingBean) :
    WCTipDialog(activity, "修改分类", "") {
    private var listener: OnSelectButtonListener? = null

    init {
        input.visibility = View.VISIBLE
        input.setText(bean.data)
        input.setSelection(input.text.length)
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        val name = categoryName() ?: return
        bean.data = name
        dismiss()
        listener?.sure(bean)
    }

    interface OnSelectButtonListener {
        fun sure(category: CategorySettingBean)
    }
}
