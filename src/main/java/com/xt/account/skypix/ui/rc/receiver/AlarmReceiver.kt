/*
 * Turns alarm broadcasts into visible reminders for three kinds of records: schedules, birthdays
 * and commemoration days. onReceive picks the kind by which id extra the intent carries, loads the
 * record through the matching utils object and builds a title from it. If the app is in the
 * foreground and an activity is current, a dialog opens over that activity. Otherwise, and only if
 * notifications are enabled, showActionNotification posts a custom-layout notification.
 * Notification ids come from a counter kept in MMKV, so each alert gets its own notification and
 * PendingIntent.
 */
package com.xt.account.skypix.ui.rc.receiver

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.MainActivityWC
import com.xt.account.skypix.ui.rc.BirthdayUtils
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.TTNotificationsUtils
import com.xt.account.skypix.ui.rc.dialog.RemindDialogWC
import com.xt.account.skypix.ui.rc.dialog.ScheduleRemindDialogWC
import com.xt.account.skypix.util.AppRomutils
import com.xt.account.skypix.util.MmkvUtil
import com.xt.account.skypix.util.ZSActivityUtil
import java.text.DecimalFormat

class AlarmReceiver : BroadcastReceiver() {

    /**
     * Pads the minute to two digits, so beginHour 9 and beginMinute 5 give "9:05". The hour is not
     * padded.
     */
    var decimalFormat = DecimalFormat("00")

    /**
     * Shared by every showActionNotification call and replaced on each one, so it only holds the
     * most recent builder.
     */
    var builder: NotificationCompat.Builder? = null
    var remindDialog: RemindDialogWC? = null
    var scheduleRemindDialog: ScheduleRemindDialogWC? = null
    /**
     * 提醒或闹钟时候，点击该通知栏
     */
    private fun showActionNotification(context: Context, title:String,current:String?="00:00") {
        var pendingIntent:PendingIntent? = null
        val lastNotifyId =
            MmkvUtil.getInt("notifi_action_id")

        // Advances the stored id. Any value outside 12..1000 restarts at 12. For example, 1000
        // becomes 1001, and the next call sees 1001 as out of range and goes back to 12, so ids
        // cycle through 12..1001.
        val nextNotifyId = if(lastNotifyId in 12..1000){ lastNotifyId + 1 } else{ 12 }
        MmkvUtil.set("notifi_action_id",nextNotifyId)

        val remoteViews = RemoteViews(context.packageName, R.layout.action_notification)

        val intent = Intent(context, MainActivityWC::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The rotating id serves as the request code here and as the notification id below. Each
        // alert is therefore a separate notification, and FLAG_UPDATE_CURRENT only rewrites a
        // PendingIntent once the counter wraps back to the same id.
        pendingIntent = PendingIntent.getActivity(
            context, nextNotifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        remoteViews.setTextViewText(R.id.txt_name, title)
        // Birthday and commemoration calls pass no time, so their notifications show the default
        // "00:00".
        remoteViews.setTextViewText(R.id.txt_time, current)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android O a channel is required. Creating one with an existing id again does not
        // add a second channel, and clearing its sound makes these alerts silent there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "Notifa"
            var channel = NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT )
            channel.setSound(null,null)
            notificationManager.createNotificationChannel(channel)

            builder = NotificationCompat.Builder(context, channelId)
        } else {
            builder = NotificationCompat.Builder(context)
        }

        builder!!.setSmallIcon(R.mipmap.ic_launcher)
        builder!!.setLargeIcon(BitmapFactory.decodeResource(context.resources,R.mipmap.ic_launcher))
        builder!!.setContent(remoteViews)
        builder!!.setContentIntent(pendingIntent)
        // Priority only takes effect before Android O; on newer versions the channel importance
        // set above governs.
        builder!!.priority = NotificationCompat.PRIORITY_MAX
        // Tapping the notification opens MainActivityWC and also dismisses the notification.
        builder!!.setAutoCancel(true)
        notificationManager.notify(nextNotifyId, builder!!.build())
    }

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("AlarmReceiver","---------------------")

        // Only the first matching key is handled, checked in the order schedule, birthday,
        // commemoration day. An intent with none of these keys does nothing.
        if(intent.extras != null && intent.extras!!.containsKey("schedule_id")) {
            Log.e("AlarmReceiver","SCHEDULE_ID")
            val scheduleId = intent.getIntExtra("schedule_id", -1)
            // A missing id reads as -1. If no schedule is found, nothing is shown.
            val schedule = ScheduleUtils.getScheduleWithId(scheduleId)?:return
            val remindList = schedule.remindList
            // A schedule whose only reminder has type 1 produces no alert.
            if(remindList!=null && remindList.size==1){
                if(remindList[0].type==1){
                    return
                }
            }
            if(schedule.iSign){
                return
            }
            // A dialog needs a live activity to attach to. So even in the foreground, a null
            // current activity falls back to a notification. When notifications are disabled,
            // nothing is shown.
            if(AppRomutils.appOnForeground(context)){
                if(ZSActivityUtil.getInstance().currentActivity()==null){
                    if(TTNotificationsUtils.areNotificationsEnabled(context)){
                        showActionNotification(context,"您有1条提醒，日程即将开始",schedule.beginHour.toString()+":"+decimalFormat.format(schedule.beginMinute))
                    }
                }else{//在当前界面显示
                    scheduleRemindDialog = ScheduleRemindDialogWC(ZSActivityUtil.getInstance().currentActivity(),schedule)
                    scheduleRemindDialog!!.show()
                }
            }else{
                if(TTNotificationsUtils.areNotificationsEnabled(context)){
                    showActionNotification(context,"您有1条提醒，日程即将开始",schedule.beginHour.toString()+":"+decimalFormat.format(schedule.beginMinute))
                }
            }
        }else if(intent.extras != null && intent.extras!!.containsKey("birthday_id")){
            Log.e("AlarmReceiver","BIRTHDAY_ID")
            val birthdayId = intent.getIntExtra("birthday_id", -1)
            // Only states 0, 1, 3 and 7 set a title. Any other value leaves the title empty, and
            // the alert still goes out with that empty title.
            val birthdayState = intent.getIntExtra("birthday_state", -1)
            val birthday = BirthdayUtils.getBirthdayWithId(birthdayId)
            val name = birthday?.nickName
            // A deleted birthday or one with no name produces no alert, as for commemoration days.
            if (name.isNullOrEmpty()) return
            var title = ""
            when(birthdayState){
                0->{title = "今天是${name}的生日"}
                1->{title = "1天后将是${name}的生日"}
                3->{title = "3天后将是${name}的生日"}
                7->{title = "7天后将是${name}的生日"}
            }
            // Same foreground/dialog versus notification choice as for schedules, but without a
            // time argument.
            if(AppRomutils.appOnForeground(context)){
                if(ZSActivityUtil.getInstance().currentActivity()==null){
                    if(TTNotificationsUtils.areNotificationsEnabled(context)){
                        showActionNotification(context,title)
                    }
                }else{//在当前界面显示
                    remindDialog = RemindDialogWC(ZSActivityUtil.getInstance().currentActivity(),title)
                    remindDialog!!.show()
                }
            }else{
                if(TTNotificationsUtils.areNotificationsEnabled(context)){
                    showActionNotification(context,title)
                }
            }
        }else if(intent.extras != null && intent.extras!!.containsKey("commemoration_day_id")){
            Log.e("AlarmReceiver","COMMEMORATION_DAY_ID")
            val commemorationDayId = intent.getIntExtra("commemoration_day_id", -1)
            val commemorationDayState = intent.getIntExtra("commemoration_day_state", -1)
            val commemorationDay = CommemorationDayUtils.getCommemorationDayWithId(commemorationDayId)
            val nickName = commemorationDay?.nickName
            // Unlike the birthday branch, this one nests the whole alert inside the check instead
            // of returning early. A missing record or an empty nickname still shows nothing.
            if(commemorationDay!=null && nickName!=null && nickName.isNotEmpty()){
                var title = ""
                when(commemorationDayState){
                    0->{title = "今天是${commemorationDay.nickName}周年纪念日"}
                    1->{title = "1天后将是${commemorationDay.nickName}周年纪念日"}
                    3->{title = "3天后将是${commemorationDay.nickName}周年纪念日"}
                    7->{title = "7天后将是${commemorationDay.nickName}周年纪念日"}
                }
                // Chooses between a dialog and a notification exactly as the birthday branch does.
                if(AppRomutils.appOnForeground(context)){
                    if(ZSActivityUtil.getInstance().currentActivity()==null){
                        if(TTNotificationsUtils.areNotificationsEnabled(context)){
                            showActionNotification(context,title)
                        }
                    }else{//在当前界面显示
                        remindDialog = RemindDialogWC(ZSActivityUtil.getInstance().currentActivity(),title)
                        remindDialog!!.show()
                    }
                }else{
                    if(TTNotificationsUtils.areNotificationsEnabled(context)){
                        showActionNotification(context,title)
                    }
                }
            }

        }
    }

}
