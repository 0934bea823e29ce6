/*
 * Adds a confirm callback to WCTipDialog. When onSure is called, the dialog is dismissed first and
 * then the listener runs, if one was set.
 */
package common.ui.base.widget.dialog

import android.content.Context
import com.xt.account.skypix.ui.rc.dialog.WCTipDialog

class CommonTipDialog(context: Context, title: String, content: String) : WCTipDialog(context, title, content) {
    private var listener: OnClickConfirm? = null

    fun setOnClickConfirmListener(l: OnClickConfirm) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.onClickConfirm()
    }

    interface OnClickConfirm {
        fun onClickConfirm()
    }
}
