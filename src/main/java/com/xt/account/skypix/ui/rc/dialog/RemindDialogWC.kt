package com.xt.account.skypix.ui.rc.dialog

import android.app.Activity

/** Foreground alert for birthdays and commemoration days; the receiver only builds it with a tracked activity. */
class RemindDialogWC(activity: Activity?, message: String) :
    WCTipDialog(activity!!, "提醒", message, "知道了", null)
