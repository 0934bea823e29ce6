/*
 * Forwards a WCFeedbackBean to the injected RemoteDataSource and returns that source's
 * WCResultData to the caller.
 */
package app.account.data.repository

import com.xt.account.skypix.repository.datasource.RemoteDataSource
import com.xt.account.skypix.bean.WCFeedbackBean
import com.xt.account.skypix.bean.base.WCResultData

class FeedbackRepository(private val feedbackJZRemoteDataSource: RemoteDataSource) {

    suspend fun feedback(bean: WCFeedbackBean): WCResultData<String> {
        val result = feedbackJZRemoteDataSource.feedback(bean)
        if (result is WCResultData.Success) {
        }
        // Success and any other result both come back exactly as received, with no wrapping.
        return result
    }
}
