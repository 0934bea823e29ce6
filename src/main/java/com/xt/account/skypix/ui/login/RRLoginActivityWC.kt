/*
 * Signs in with a phone number and SMS code through RRLoginViewModel. The get-code control
 * requests an SMS for the trimmed phone, and the login control sends phone and code. A non-null
 * userData value stores the token, the held user and the phone, announces the change with
 * WCUserBeanMsg(2) and closes the screen.
 */
package com.xt.account.skypix.ui.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.data.repository.LoginRepository
import com.xt.account.skypix.R
import com.xt.account.skypix.bean.WCUserBeanMsg
import com.xt.account.skypix.repository.datasource.RemoteDataSource
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.util.MmkvUtil
import com.xt.account.skypix.util.SPUtils
import com.xt.account.skypix.vm.RRLoginViewModel
import common.base.core.app.utils.UserHolder
import org.greenrobot.eventbus.EventBus
import request.SmsRequest

/**
 * 手机号 + 短信验证码登录
 */
class RRLoginActivityWC : WCBaseActivity() {
    private lateinit var viewModel: RRLoginViewModel

    override fun setLayoutId() = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        // The factory only runs when no RRLoginViewModel exists for this activity yet. viewModel
        // must be set here because initData observes it right after.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RRLoginViewModel(LoginRepository(RemoteDataSource())) as T
        }).get(RRLoginViewModel::class.java)
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            viewModel.getSMS(SmsRequest(phone.text.toString().trim()))
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            viewModel.login(mapOf("phone" to phone.text.toString().trim(), "code" to code.text.toString().trim()))
        }
    }

    override fun initData() {
        // 失败时 RemoteDataSource 已提示服务器返回的信息，这里只处理成功
        viewModel.userData.observe(this) { user ->
            if (user != null) {
                // The token is saved before the event is posted because WCRetrofitClient's
                // interceptor reads "token" from SPUtils on every request.
                SPUtils.getInstance().put("token", user.token)
                UserHolder.getInstance().user = user
                // This reads the field's text at this moment, not the value sent with the login
                // request.
                MmkvUtil.set("phone", findViewById<EditText>(R.id.et_phone).text.toString().trim())
                EventBus.getDefault().post(WCUserBeanMsg(2))
                finish()
            }
        }
    }
}
