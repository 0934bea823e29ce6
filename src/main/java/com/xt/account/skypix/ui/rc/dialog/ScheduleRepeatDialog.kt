package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

/** remindOff is the switch state when tapped (true = reminders off); both callbacks pass it back unchanged. */
class ScheduleRepeatDialog(activity: Activity, private val remindOff: Boolean) : WCTipDialog(
    activity, "重复日程",
    if (remindOff) "这是一个重复日程，确定开启所有重复的提醒吗？" else "这是一个重复日程，确定关闭所有重复的提醒吗？"
) {
    private var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.sure(remindOff)
    }

    override fun onCancel() {
        dismiss()
        listener?.cancel(remindOff)
    }

    interface OnSelectButtonListener {
        fun cancel(remindOff: Boolean)
        fun sure(remindOff: Boolean)
    }
}
