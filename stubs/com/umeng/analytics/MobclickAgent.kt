// Stands in for Umeng's analytics agent: events are only recorded on this machine.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import java.util.Collections

object MobclickAgent {
    val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
        Log.i("MobclickAgent", "${context.packageName}: $eventId")
    }
}
