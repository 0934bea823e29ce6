/*
 * Reports whether notifications from this app are enabled, via NotificationManagerCompat.
 */
package com.xt.account.skypix.ui.rc

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object TTNotificationsUtils {
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
