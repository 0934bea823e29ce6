/*
 * Builds one Retrofit service per instance, with Gson converting JSON. It picks the horoscope base
 * URL for type 3 and the account server URL for any other type. All instances share one lazily
 * built OkHttpClient, whose interceptor adds the stored "token" header to each request.
 */
package com.xt.account.skypix.api

import com.xt.account.skypix.R
import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.util.SPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** type 1 = account server, 3 = horoscope service; base addresses come from values/settings.xml. */
class WCRetrofitClient(type: Int) {
    @JvmField
    val service: WCApiService = Retrofit.Builder()
        .baseUrl(WCMyApplication.CONTEXT.getString(if (type == 3) R.string.horoscope_server_url else R.string.account_server_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WCApiService::class.java)

    fun getService(): WCApiService = service

    companion object {
        private val client: OkHttpClient by lazy {
            // The token is read on each request, so a token saved after login applies without
            // rebuilding the client. An empty token sends no header.
            OkHttpClient.Builder().addInterceptor { chain ->
                val token = SPUtils.getInstance().getString("token", "")
                val request = chain.request()
                chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
            }.build()
        }
    }
}
