/*
 * Stores the Application as the static CONTEXT in onCreate and attaches ZSActivityUtil to it.
 * Reading CONTEXT before onCreate throws.
 */
package com.xt.account.skypix.app

import android.app.Application
import android.content.Context
import com.xt.account.skypix.util.ZSActivityUtil

class WCMyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        ZSActivityUtil.getInstance().attach(this)
    }

    companion object {
        lateinit var CONTEXT: Context
    }
}
