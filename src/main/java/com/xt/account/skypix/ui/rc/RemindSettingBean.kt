/*
 * Serializable holder of three integer reminder settings; type defaults to 2.
 */
package com.xt.account.skypix.ui.rc

import java.io.Serializable

class RemindSettingBean(
    var type: Int = 2,
    var data: Int = 0,
    var customType: Int = 0
) : Serializable
