package com.xt.account.skypix

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AccountServer
import standin.StandInServers
import java.time.Duration

/** Shared steps of the tests: the app, the main looper, taps, toasts and the stand-in servers. */
fun app(): Application = RuntimeEnvironment.getApplication()

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps a view the way a user does, past RxUtils' double-tap window, and lets the main thread run. */
fun tap(view: View) {
    idle(600)
    view.performClick()
    idle()
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

fun grantStorage() = shadowOf(app()).grantPermissions(
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/** Starts the stand-in servers on this machine; stop them with StandInServers.shutdown(). */
fun servers(): AccountServer {
    StandInServers.start(app())
    return StandInServers.accountServer!!
}

/** Runs the main looper until work on other threads (HTTP calls) has delivered what [done] waits for. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        idle()
    }
}

fun now(): Long = SystemClock.elapsedRealtime()
