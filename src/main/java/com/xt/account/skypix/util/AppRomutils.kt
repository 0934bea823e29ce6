/*
 * Reports whether this app's process is in the foreground by scanning ActivityManager's running
 * processes for its package name at foreground importance. A missing service or process list gives
 * false.
 */
package com.xt.account.skypix.util

import android.app.ActivityManager
import android.content.Context

object AppRomutils {
    /** True when this app's process is the foreground process. */
    fun appOnForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
        val processes = am.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
