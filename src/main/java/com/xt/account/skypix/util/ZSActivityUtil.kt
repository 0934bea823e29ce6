/*
 * Tracks the activity in front. A resume stores it as a weak reference, and a pause or destroy of
 * that same activity clears it, so between a pause and the next resume no activity is reported.
 * Nothing is tracked until attach registers the callbacks.
 */
package com.xt.account.skypix.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Knows the resumed activity; WCMyApplication registers it as lifecycle callbacks. */
object ZSActivityUtil : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    fun getInstance(): ZSActivityUtil = this

    /**
     * Null when nothing is resumed, when the activity has been collected, or when it is finishing.
     */
    fun currentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing }

    /** Forgets any activity of an earlier Application and starts tracking this one. */
    fun attach(app: Application) {
        current = null
        app.registerActivityLifecycleCallbacks(this)
    }

    private fun forget(activity: Activity) {
        // The check is by identity, so a late onActivityDestroyed for an activity that was left
        // cannot clear the one that resumed after it.
        if (current?.get() === activity) current = null
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) = forget(activity)

    override fun onActivityDestroyed(activity: Activity) = forget(activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
