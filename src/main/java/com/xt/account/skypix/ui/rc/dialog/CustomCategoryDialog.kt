package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import android.view.View
import android.widget.Toast

class CustomCategoryDialog(activity: Activity) : WCTipDialog(activity, "自定义分类", "") {
    private var listener: OnSelectButtonListener? = null

    init {
        input.visibility = View.VISIBLE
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
        dismiss()
        listener?.sure(name)
    }

    interface OnSelectButtonListener {
        fun sure(category: String)
    }
}
