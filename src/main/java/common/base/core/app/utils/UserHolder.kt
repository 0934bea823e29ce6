package common.base.core.app.utils

import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.bean.WCUserBean
import java.lang.ref.WeakReference

/** The signed-in user of the running Application (a new Application starts with none). */
object UserHolder {
    private var owner: WeakReference<Any>? = null

    fun getInstance(): UserHolder = this

    var user: WCUserBean? = null
        get() = if (owner?.get() === WCMyApplication.CONTEXT) field else null
        set(value) {
            field = value
            owner = WeakReference(WCMyApplication.CONTEXT)
        }
}
