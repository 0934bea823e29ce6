/*
 * Handles the result of a permission request on the add-schedule screen. A granted permission goes
 * straight to fragment.toAddSchedule(). A denied one shows a dialog asking for storage permission;
 * choosing cancel still continues to toAddSchedule(), while choosing open sends the user to the
 * system settings.
 */
package com.xt.account.skypix.ui.rc.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.xt.account.skypix.ui.rc.dialog.TTCancelReminderDialog
import io.reactivex.functions.Consumer
import com.tbruyelle.rxpermissions2.Permission

class CheckPermissionConsumer(private val fragment: AddScheduleFragmentWC) :
    Consumer<Permission> {

    override fun accept(permission: Permission?) {
        if (permission!!.granted) {
            fragment.toAddSchedule()
        } else {
            val cancelReminderDialog =
                TTCancelReminderDialog(
                    fragment.requireActivity(),
                    "为确保日程正常提醒，需要您授权相应的储存权限！"
                )
            cancelReminderDialog.setOpenListener(object : TTCancelReminderDialog.Listener {
                override fun cancel() {
                    fragment.toAddSchedule()
                }

                override fun open() {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package URI built from the activity's package name makes the settings
                    // screen open on this app's own details page.
                    intent.data = Uri.fromParts("package", fragment.requireActivity().packageName, null)
                    fragment.startActivity(intent)
                }
            })
            cancelReminderDialog.show()
        }
    }
}
