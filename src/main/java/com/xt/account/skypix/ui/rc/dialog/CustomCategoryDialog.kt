/*
 * Asks for a new category name in the tip dialog's input. A blank name keeps the dialog open with
 * a toast; otherwise sure closes it and passes the trimmed name to the listener.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import android.view.View

class CustomCategoryDialog(activity: Activity) : WCTipDialog(activity, "自定义分类", "") {
    private var listener: OnSelectButtonListener? = null

    init {
        input.visibility = View.VISIBLE
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        val name = categoryName() ?: return
        dismiss()
        listener?.sure(name)
    }

    interface OnSelectButtonListener {
        fun sure(category: String)
    }
}
