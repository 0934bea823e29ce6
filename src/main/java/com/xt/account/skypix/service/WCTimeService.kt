/*
 * Fires a notification at each daily "HH:mm" time read from "timeList", checking once a minute on
 * the main thread. onStartCommand and a WCFromLoginMsg of type 30 both call reload, which rereads
 * the times and restarts the single tick chain. check compares the current local minute with the
 * list, and the fired set, cleared when the date changes, stops a time from notifying twice in one
 * day.
 */
package com.xt.account.skypix.service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.xt.account.skypix.R
import com.xt.account.skypix.bean.WCFromLoginMsg
import com.xt.account.skypix.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reminds at the daily "HH:mm" times kept as "timeList", at most once per time per day. */
class WCTimeService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private var times: List<String> = emptyList()
    private var firedDay = ""
    private val fired = HashSet<String>()
    private val tick = object : Runnable {
        override fun run() {
            check()
            // Reposts for the next whole minute: at 45.3 s past a minute, the delay is 60000 -
            // 45300 = 14700 ms.
            handler.postDelayed(this, 60_000L - System.currentTimeMillis() % 60_000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        reload()
        // START_STICKY lets the system restart the service after killing it, and the restart runs
        // reload again.
        return START_STICKY
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: WCFromLoginMsg) {
        if (msg.type == 30) reload()
    }

    fun isServiceRunning(context: Context, className: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
        @Suppress("DEPRECATION")
        return am.getRunningServices(Int.MAX_VALUE).orEmpty().any { it.service.className == className }
    }

    private fun reload() {
        times = SharedPreUtils.getInstance().getDataTimeList("timeList").map { it.time }
        // Removing the pending tick first keeps at most one chain running, however often reload is
        // called. With an empty list, no tick is started.
        handler.removeCallbacks(tick)
        if (times.isNotEmpty()) tick.run()
    }

    private fun check() {
        val now = Date()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now)
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        // A new date clears fired, so each time can notify again the next day.
        if (day != firedDay) {
            firedDay = day
            fired.clear()
        }
        if (time in times && fired.add(time)) notify(time)
    }

    private fun notify(time: String) {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel(CHANNEL, "时间提醒", NotificationManager.IMPORTANCE_HIGH))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("提醒时间到了：$time")
            .setAutoCancel(true)
            .build()
        val parts = time.split(":")
        // Each minute of the day gets its own id, so reminders at different times don't replace
        // each other: "08:30" gives 3000 + 480 + 30 = 3510.
        nm.notify(3000 + parts[0].toInt() * 60 + parts[1].toInt(), notification)
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL = "wc_time_reminder"
    }
}
