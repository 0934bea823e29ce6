package com.xt.account.skypix.ui.rc.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.xt.account.skypix.R

/** Shared two-button dialog on layout dialog_tip; an empty title or a null cancel text hides that view. */
open class WCTipDialog(
    context: Context,
    title: String,
    content: String,
    sure: String = "确定",
    cancel: String? = "取消"
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tip)
        findViewById<TextView>(R.id.dialog_title).apply {
            text = title
            if (title.isEmpty()) visibility = View.GONE
        }
        findViewById<TextView>(R.id.dialog_content).apply {
            text = content
            if (content.isEmpty()) visibility = View.GONE
        }
        findViewById<TextView>(R.id.dialog_sure).apply {
            text = sure
            setOnClickListener { onSure() }
        }
        findViewById<TextView>(R.id.dialog_cancel).apply {
            if (cancel == null) visibility = View.GONE else text = cancel
            setOnClickListener { onCancel() }
        }
    }

    protected val input: EditText get() = findViewById(R.id.dialog_input)

    /** The trimmed category name typed in the input, or null after a toast when it is empty. */
    protected fun categoryName(): String? = input.text.toString().trim().ifEmpty {
        Toast.makeText(context, "请输入分类名称", Toast.LENGTH_SHORT).show()
        null
    }

    protected open fun onSure() = dismiss()

    protected open fun onCancel() = dismiss()
}
