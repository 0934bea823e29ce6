/*
 * Confirms deleting a schedule and warns that every repeat goes too when isRepeat is set; the 删除
 * button closes the dialog and calls the listener's sure.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

class ScheduleDeleteDialog(activity: Activity, isRepeat: Boolean) : WCTipDialog(
    activity, "删除日程",
    if (isRepeat) "这是一个重复日程，删除后所有重复都将删除，确定删除吗？" else "确定要删除此日程吗？",
    "删除"
) {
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
