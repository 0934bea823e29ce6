/*
 * Fragment that only shows the screen_cooling layout; initView and initData do nothing.
 */
package com.xt.account.skypix.ui.cooling

import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseFragment

/**
 * 降火
 */
class CoolingFragmentWC : WCBaseFragment() {

    override fun setLayoutResId() = R.layout.screen_cooling

    override fun initView() {
    }

    override fun initData() {
    }
}
