package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity
import com.xt.account.skypix.ui.rc.Schedule

/** Foreground alert for a schedule reminder; the receiver only builds it with a tracked activity. */
class ScheduleRemindDialogWC(activity: Activity?, schedule: Schedule) : WCTipDialog(
    activity!!, "您有1条提醒，日程即将开始",
    schedule.content + "\n" + schedule.beginHour + ":" + String.format("%02d", schedule.beginMinute),
    "知道了", null
)
