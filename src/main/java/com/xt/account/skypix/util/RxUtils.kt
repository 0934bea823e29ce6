package com.xt.account.skypix.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    private const val INTERVAL_MS = 500L

    /** Calls listener on a tap, ignoring taps that follow the last accepted one within 500 ms. */
    fun doubleClick(view: View, listener: OnEvent) {
        var last = Long.MIN_VALUE
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == Long.MIN_VALUE || now - last >= INTERVAL_MS) {
                last = now
                listener.onEventClick()
            }
        }
    }

    fun interface OnEvent {
        fun onEventClick()
    }
}
