package com.xt.account.skypix.ui.rc

/** A schedule category; imageString is a drawable resource id. */
class CategorySettingBean(var id: Int, var imageString: Int, var data: String)
