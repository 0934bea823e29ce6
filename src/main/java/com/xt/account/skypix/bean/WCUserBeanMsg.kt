package com.xt.account.skypix.bean

/** EventBus message: 2 = the held user changed. */
class WCUserBeanMsg(val type: Int)
