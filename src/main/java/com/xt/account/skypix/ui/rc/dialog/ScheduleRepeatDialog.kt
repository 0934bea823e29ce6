package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

/** b is the switch state when tapped (true = reminders off); both callbacks pass it back unchanged. */
class ScheduleRepeatDialog(activity: Activity, private val b: Boolean) : WCTipDialog(
    activity, "重复日程",
    if (b) "这是一个重复日程，确定开启所有重复的提醒吗？" else "这是一个重复日程，确定关闭所有重复的提醒吗？"
) {
    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.sure(b)
    }

    override fun onCancel() {
        dismiss()
        listener?.cancel(b)
    }

    interface OnSelectButtonListener {
        fun cancel(b: Boolean)
        fun sure(b: Boolean)
    }
}
