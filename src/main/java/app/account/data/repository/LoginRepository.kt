/*
 * Wraps one RemoteDataSource for the sign-in flow: getSMS forwards an SmsRequest and login
 * forwards a parameter map, and each returns the source's WCResultData as received.
 */
package app.account.data.repository

import com.xt.account.skypix.repository.datasource.RemoteDataSource
import com.xt.account.skypix.bean.WCUserBean
import com.xt.account.skypix.bean.base.WCResultData
import request.SmsRequest

class LoginRepository(private val loginJZRemoteDataSource: RemoteDataSource) {

    suspend fun getSMS(smsRequest: SmsRequest): WCResultData<Any> {

        val result = loginJZRemoteDataSource.getSMS(smsRequest)
        if (result is WCResultData.Success) {
        }
        return result
    }

    /**
     * The map is passed through untouched, because the repository adds and checks no keys itself.
     */
    suspend fun login(map: Map<String, Any>): WCResultData<WCUserBean> {
        val result = loginJZRemoteDataSource.login(map)
        if (result is WCResultData.Success) {
        }
        return result
    }
}
