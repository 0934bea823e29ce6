package com.xt.account.skypix.ui.rc

import android.content.Context
import com.xt.account.skypix.R

@Suppress("UNUSED_PARAMETER")
object StyleUtils {
    /** The indicator under the selected tab. */
    fun getRBIcon(context: Context): Int = R.drawable.rc_style_tab_indicator

    /** The background of a category check box, filled when checked. */
    fun getReminderCheckboxIcon(context: Context): Int = R.drawable.rc_style_reminder_checkbox
}
