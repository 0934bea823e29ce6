/*
 * Gives view models one way to start work in viewModelScope on the main dispatcher. The work is
 * cancelled with the ViewModel, and ordinary exceptions are logged instead of crashing the app.
 */
package com.xt.account.skypix.vm.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs block on the main thread in viewModelScope; a failure is logged, not thrown. */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation, such as the ViewModel being cleared, ends the
            // coroutine as cancelled instead of being logged as a failure.
            throw e
        } catch (e: Exception) {
            Log.e("BaseViewModel", "request failed", e)
        }
    }
}
