package common.base.core.app.utils

import android.content.Context
import android.content.Intent
import com.xt.account.skypix.ui.login.RRLoginActivityWC
import com.xt.account.skypix.util.SPUtils
import com.xt.account.skypix.util.ToastUtils

object AppUtils {
    fun showToast(msg: String) = ToastUtils.showShort(msg)

    fun isLogin(): Boolean = SPUtils.getInstance().getString("token", "").isNotEmpty()

    /** Code 501 means the session is gone and the user must sign in again. */
    fun isNeedLogin(code: Int, message: String): Boolean = code == 501

    fun toLogin(ctx: Context) {
        ctx.startActivity(Intent(ctx, RRLoginActivityWC::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
