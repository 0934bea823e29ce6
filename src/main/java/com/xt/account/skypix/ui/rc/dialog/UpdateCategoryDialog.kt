package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast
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
        val name = input.text.toString().trim()
        if (name.isEmpty()) {
            Toast.makeText(context, "请输入分类名称", Toast.LENGTH_SHORT).show()
            return
        }
        bean.data = name
        dismiss()
        listener?.sure(bean)
    }

    interface OnSelectButtonListener {
        fun sure(category: CategorySettingBean)
    }
}
