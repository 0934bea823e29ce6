/*
 * Confirms discarding an edit: the sure button closes the dialog and then calls the listener's
 * sure, while cancel only closes it through the base dialog.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

class AddSignOutDialog(activity: Activity) : WCTipDialog(activity, "提示", "确定放弃本次编辑吗？") {
    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.sure()
    }

    interface OnSelectButtonListener {
        fun sure()
    }
}
