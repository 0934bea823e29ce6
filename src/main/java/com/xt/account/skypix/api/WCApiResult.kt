package com.xt.account.skypix.api

/** The account server's reply: code 200 = success. */
class WCApiResult<T>(val code: Int, val message: String, val data: T)
