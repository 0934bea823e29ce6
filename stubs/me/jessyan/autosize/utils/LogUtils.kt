// Stands in for AutoSize's LogUtils.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(message: String?) {
        Log.e("AutoSize", message ?: "null")
    }
}
