/*
 * Shows a permission message with 去设置 and 取消 buttons; each button closes the dialog, then calls
 * open or cancel on the listener if one is set.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

class TTCancelReminderDialog(activity: Activity, message: String) :
    WCTipDialog(activity, "权限提示", message, "去设置", "取消") {
    private var listener: Listener? = null

    fun setOpenListener(l: Listener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.open()
    }

    override fun onCancel() {
        dismiss()
        listener?.cancel()
    }

    interface Listener {
        fun open()
        fun cancel()
    }
}
