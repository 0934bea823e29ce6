/*
 * Gates the app behind a numeric password by comparing the entered text with the "pass" value from
 * SharedPreUtils. A match finishes the screen; a miss clears the field and shows a toast.
 */
package com.xt.account.skypix.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.util.SharedPreUtils

/**
 * 数字隐私密码：与保存的 "pass" 比对，正确则关闭
 */
class RRNumberPassActivityWC : WCBaseActivity() {
    private var fromMain = 0

    override fun setLayoutId() = R.layout.screen_number_pass

    override fun initView(savedInstanceState: Bundle?) {
        // Callers must use the key "formMain"; any other key leaves fromMain at 0.
        fromMain = intent.getIntExtra("formMain", 0)
        val input = findViewById<EditText>(R.id.screen_pass_input)
        findViewById<View>(R.id.screen_pass_sure).setOnClickListener {
            // The password is read on every press, so a changed password applies at once.
            val pass = SharedPreUtils.getInstance().getParam("pass", "").toString()
            if (input.text.toString() == pass) {
                finish()
            } else {
                input.setText("")
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 从首页拉起时，返回不能绕过密码，直接退出应用
        if (fromMain == 1) finishAffinity() else super.onBackPressed()
    }
}
