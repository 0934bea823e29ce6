/*
 * Shows a short toast on the main thread whatever thread calls it, using the application context.
 */
package com.xt.account.skypix.util

import android.widget.Toast
import com.xt.account.skypix.app.WCMyApplication

object ToastUtils {
    fun showShort(msg: String) = ThreadUtils.runOnUiThread {
        Toast.makeText(WCMyApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }
}
