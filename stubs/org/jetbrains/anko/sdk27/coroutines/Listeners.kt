// Stands in for Anko's coroutine listeners (org.jetbrains.anko.sdk27.coroutines) the app calls.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import android.widget.RadioGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main.immediate runs the handler within the click; Anko's default Dispatchers.Main posts it.
 */
fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v -> CoroutineScope(Dispatchers.Main.immediate).launch { handler(v) } }
}

fun RadioGroup.onCheckedChange(handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit) {
    setOnCheckedChangeListener { group, checkedId ->
        CoroutineScope(Dispatchers.Main.immediate).launch { handler(group, checkedId) }
    }
}
