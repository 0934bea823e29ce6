package com.xt.account.skypix.bean

/** EventBus message: 30 = clock list changed, -1 = signed out. */
class WCFromLoginMsg(val type: Int)
