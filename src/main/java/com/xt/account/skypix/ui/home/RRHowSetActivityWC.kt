/*
 * Shows the screen_how_set layout. Its only behavior is screen_back, which finishes the activity.
 */
package com.xt.account.skypix.ui.home

import android.os.Bundle
import android.view.View
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity

/**
 * 打卡提醒设置说明
 */
class RRHowSetActivityWC : WCBaseActivity() {

    override fun setLayoutId() = R.layout.screen_how_set

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.screen_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
