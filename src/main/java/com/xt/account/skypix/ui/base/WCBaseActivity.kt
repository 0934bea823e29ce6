/*
 * Base activity whose onCreate sets the subclass layout, then calls initView and initData in that
 * order, so views are found before data fills them.
 */
package com.xt.account.skypix.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class WCBaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
