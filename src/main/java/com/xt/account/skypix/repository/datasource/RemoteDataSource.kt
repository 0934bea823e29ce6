/*
 * Wraps three remote calls (SMS code, login and feedback) behind one Retrofit-based service. The
 * public functions login, feedback and getSMS each run the matching request function inside
 * safeApiCall. Each request function builds a new WCRetrofitClient(1) service, makes one call and
 * turns the response into a WCResultData. A response code of 200 yields Success with the response
 * data, and any other code yields Error wrapping an IOException. SMS and login failures also show
 * the server message as a toast.
 */
package com.xt.account.skypix.repository.datasource

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.xt.account.skypix.api.WCRetrofitClient
import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.bean.WCFeedbackBean
import com.xt.account.skypix.bean.WCUserBean
import com.xt.account.skypix.bean.base.WCResultData
import com.xt.account.skypix.util.SPUtils
import com.xt.account.skypix.util.ThreadUtils
import com.xt.account.skypix.util.safeApiCall
import request.SmsRequest
import java.io.IOException
import java.util.Observable

class RemoteDataSource {

    suspend fun requestSMS(smsRequest: SmsRequest): WCResultData<Any> {
        val apiService = WCRetrofitClient(1).getService()
        val response = apiService.getSMS(smsRequest)
        // Only code 200 counts as success. Any other code, for example 401, becomes an Error whose
        // message is "Failed to sms" joined directly to the server message, with no separator.
        return if (response.code == 200) {
            showToast("短信发送成功")
            WCResultData.Success(response.data)
        } else {
            showToast(response.message)
            WCResultData.Error(IOException("Failed to sms${response.message}"))
        }
    }

    suspend fun requestLogin(map: Map<String, Any>): WCResultData<WCUserBean> {
        // Token map is built but not sent with the login request
        val param = mutableMapOf<String, String>()
        val token = SPUtils.getInstance().getString("token", "")
        param["token"] = token
        val apiService = WCRetrofitClient(1).getService()
        val response = apiService.login(map)
        return if (response.code == 200) {
            WCResultData.Success(response.data)
        } else {
            showToast(response.message)
            WCResultData.Error(IOException("Failed to login${response.message}"))
        }
    }

    /**
     * Callers should use this rather than requestLogin, so the call runs through safeApiCall.
     */
    suspend fun login(map: Map<String, Any>): WCResultData<WCUserBean> = safeApiCall(call = {
        requestLogin(map)
    })

    suspend fun feedback(bean: WCFeedbackBean): WCResultData<String> = safeApiCall(call = {
        requestFeedback(bean)
    })

    /**
     * Unlike SMS and login, a failure here shows no toast, so the caller only sees the Error.
     */
    suspend fun requestFeedback(bean: WCFeedbackBean): WCResultData<String> {
        val apiService = WCRetrofitClient(1).getService()
        val response = apiService.getFeedResult(bean)
        return if (response.code == 200) {
            WCResultData.Success(response.data)
        } else {
            WCResultData.Error(IOException("Failed to get feedback${response.message}"))
        }
    }

    suspend fun getSMS(smsRequest: SmsRequest): WCResultData<Any> = safeApiCall(call = {
        requestSMS(smsRequest)
    })

    private val mHandler = Handler(Looper.getMainLooper())
    private val observableNotifier = ObservableNotifier()

    class ObservableNotifier: Observable()

    // Shows a long toast on the UI thread
    fun showToast(msg: String) {
        // Toasts must be shown on the UI thread, so the call is passed to
        // ThreadUtils.runOnUiThread. It uses the application-wide context rather than an activity.
        ThreadUtils.runOnUiThread {
            Toast.makeText(WCMyApplication.CONTEXT, msg, Toast.LENGTH_LONG).show()
        }
    }
}
