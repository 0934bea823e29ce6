// Stands in for the storage-permission request (RxPermissions) under the names its callers use.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

typealias u8836u9c45u9f15 = com.tbruyelle.rxpermissions2.Permission

class u9b1au9b1au9dd9u8c9cu7c72 private constructor(private val context: Context) {
    constructor(activity: FragmentActivity) : this(activity as Context)
    constructor(fragment: Fragment) : this(fragment.requireContext())

    fun 貜鬚鷙(vararg permissions: String) = Request(context, permissions)

    class Request(private val context: Context, private val permissions: Array<out String>) {
        /** Calls the consumer once, at once: granted only when the app holds every permission. */
        fun 鱅爩鼕颱鬚鼕(consumer: Consumer<u8836u9c45u9f15>) {
            consumer.accept(u8836u9c45u9f15(permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }))
        }
    }
}
