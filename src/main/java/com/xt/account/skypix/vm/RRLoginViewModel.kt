/*
 * Requests an SMS code and logs in through the repository, running each call on the IO dispatcher
 * inside launchRequest and publishing results as LiveData.
 */
package com.xt.account.skypix.vm

import androidx.lifecycle.MutableLiveData
import com.xt.account.skypix.bean.WCUserBean
import com.xt.account.skypix.bean.base.WCResultData
import com.xt.account.skypix.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.SmsRequest
import app.account.data.repository.LoginRepository

class RRLoginViewModel (private val repository: LoginRepository) :BaseViewModel() {
    val smsResult = MutableLiveData<Any>()
    val userData = MutableLiveData<WCUserBean?>()



    fun getSMS(smsRequest: SmsRequest) =
        launchRequest {
            val result = withContext(Dispatchers.IO) {
                repository.getSMS(smsRequest)
            }
            // Only success updates smsResult, so a failed request notifies no observer and the
            // previous value stays.
            if (result is WCResultData.Success) {
                smsResult.value = result.data
            }
        }

    fun login( map: Map<String, Any>) =
        launchRequest {
            val result = withContext(Dispatchers.IO) {
                repository.login(map)
            }
            if (result is WCResultData.Success) {
                userData.value = result.data
            } else {
                userData.value = null
            }
        }

}
