/*
 * Result of an operation: Success wraps data, and Error wraps the thrown exception.
 */
package com.xt.account.skypix.bean.base

sealed class WCResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : WCResultData<T>()
    data class Error(val exception: Exception) : WCResultData<Nothing>()
}
