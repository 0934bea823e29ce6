package common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Window
import com.xt.account.skypix.R

/** Brief loading indicator for a tab switch: it closes itself about 300 ms after show(); back cancels it sooner. */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
    }

    override fun show() {
        super.show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (isShowing && ownerActivity?.isDestroyed != true) dismiss()
        }, 300)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): LoadingDialog = LoadingDialog(context)
    }
}
