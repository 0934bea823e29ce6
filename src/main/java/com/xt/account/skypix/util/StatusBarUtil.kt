package com.xt.account.skypix.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

object StatusBarUtil {
    /** Adds the status-bar height to the view's top padding (and to a fixed height). */
    fun setPaddingSmart(context: Context, view: View) {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** dark = true gives dark status-bar icons (for light backgrounds). */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
