package common.ui.base.widget.dialog

import android.content.Context
import com.xt.account.skypix.ui.rc.dialog.WCTipDialog

class CommonTipDialog(context: Context, title: String, content: String) : WCTipDialog(context, title, content) {
    private var listener: OnClickConfrim? = null

    fun setOnClickConfrimListener(l: OnClickConfrim) {
        listener = l
    }

    override fun onSure() {
        dismiss()
        listener?.onClickConfrim()
    }

    interface OnClickConfrim {
        fun onClickConfrim()
    }
}
