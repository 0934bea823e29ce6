package com.xt.account.skypix.ui.rc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
    /** Hides [from] and shows [to] (added with tag [index] the first time); returns the fragment now shown. */
    fun switchContent(
        fm: FragmentManager?, from: Fragment?, to: Fragment?, containerId: Int, index: Int,
        @Suppress("UNUSED_PARAMETER") flag: Boolean
    ): Fragment? {
        if (fm == null || to == null || from === to) return from
        val transaction = fm.beginTransaction()
        if (from != null) transaction.hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(containerId, to, index.toString())
        transaction.commit()
        return to
    }
}
