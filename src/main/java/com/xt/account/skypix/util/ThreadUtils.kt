package com.xt.account.skypix.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /** Runs now when already on the main thread, otherwise posts to it. */
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }
}
