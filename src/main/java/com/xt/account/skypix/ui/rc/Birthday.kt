/*
 * Birthday record serialized by Gson through BirthdayUtils; id identifies it for replace, delete
 * and lookup.
 */
package com.xt.account.skypix.ui.rc

class Birthday {
    var id = 0
    var nickName: String? = null
    var mYear = 0
    var mMonth = 0
    var mDay = 0
    var isLunar = false
    var isGoneYear = false
    /** Days ahead to remind: 0, 1, 3, 7. */
    var days: MutableList<Int> = ArrayList()
}
