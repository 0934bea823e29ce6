package com.xt.account.skypix.util

import com.xt.account.skypix.bean.base.WCResultData

/** Runs call; any exception it throws comes back as WCResultData.Error. */
suspend fun <T : Any> safeApiCall(call: suspend () -> WCResultData<T>): WCResultData<T> = try {
    call()
} catch (e: Exception) {
    WCResultData.Error(e)
}
