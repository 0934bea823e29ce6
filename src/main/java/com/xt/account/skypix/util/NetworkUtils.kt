/*
 * Reports whether the active network is connected; with no ConnectivityManager or no active
 * network it returns false.
 */
package com.xt.account.skypix.util

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
fun Context.isInternetAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    return cm.activeNetworkInfo?.isConnected == true
}
