/*
 * Edits a free-text remark and hands it back to the caller. actionStart launches this screen for a
 * result with the current text under "remarkString", and initView puts that text in the edit box.
 * The right button returns the edited text under the same key with RESULT_OK. The back button
 * finishes without setting a result.
 */
package com.xt.account.skypix.ui.rc.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity

/**
 * 备注设置
 */
class RemarksSettingActivityWC : WCBaseActivity() {

    override fun setLayoutId() = R.layout.screen_remarks_setting

    override fun initView(savedInstanceState: Bundle?) {
        val edit = findViewById<EditText>(R.id.screen_remarks_edit)
        edit.setText(intent.getStringExtra("remarkString") ?: "")
        // Puts the cursor after the preloaded text so that typing appends to it.
        edit.setSelection(edit.text.length)
        findViewById<View>(R.id.screen_back).setOnClickListener { finish() }
        findViewById<View>(R.id.screen_right).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("remarkString", edit.text.toString()))
            finish()
        }
    }

    override fun initData() {
    }

    companion object {
        fun actionStart(activity: Activity, requestCode: Int, remark: String) {
            val intent = Intent(activity, RemarksSettingActivityWC::class.java)
            activity.startActivityForResult(intent.putExtra("remarkString", remark), requestCode)
        }
    }
}
