/*
 * Declares the Retrofit calls as suspend functions, resolved against the base URL that
 * WCRetrofitClient picks. Every call except getAstroFortune answers in the WCApiResult envelope.
 * getAstroFortune is a GET whose map becomes query parameters and whose JSON maps straight to
 * AstroFortuneBean.
 */
package com.xt.account.skypix.api

import com.xt.account.skypix.bean.WCFeedbackBean
import com.xt.account.skypix.bean.WCQuerySecurityBean
import com.xt.account.skypix.bean.WCUserBean
import com.xt.account.skypix.ui.start.AstroFortuneBean
import request.SmsRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface WCApiService {
    @POST("api/sms")
    suspend fun getSMS(@Body body: SmsRequest): WCApiResult<Any>

    @POST("api/login")
    suspend fun login(@Body map: Map<String, @JvmSuppressWildcards Any>): WCApiResult<WCUserBean>

    @POST("api/feedback")
    suspend fun getFeedResult(@Body bean: WCFeedbackBean): WCApiResult<String>

    @POST("api/token")
    suspend fun getToken(@Body params: Map<String?, @JvmSuppressWildcards Any?>): WCApiResult<WCUserBean>

    @POST("api/security")
    suspend fun getQuerySecurity(): WCApiResult<WCQuerySecurityBean>

    @GET("astro/fortune")
    suspend fun getAstroFortune(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean
}
