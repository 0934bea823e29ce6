// Stands in for RxPermissions, the storage-permission request: reports the permissions as given when the app holds them.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions private constructor(private val context: Context) {
    constructor(activity: FragmentActivity) : this(activity as Context)
    constructor(fragment: Fragment) : this(fragment.requireContext())

    /** Emits one Permission at once: granted only when the app holds every permission. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        Observable.just(Permission(permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }))
}
