package com.xt.account.skypix.bean

/** A daily clock reminder; time is "HH:mm". */
class WCClockBean(val time: String)
