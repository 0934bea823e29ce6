/*
 * Picks the begin or end date-time of a schedule on the shared date picker, with time shown and
 * the lunar box hidden. Times are compared as packed numbers built by key.
 */
package com.xt.account.skypix.ui.rc.dialog

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * mode 1 edits the begin (clearEnd when a set end falls before the new begin); mode 2 edits the end,
 * opening on the begin when no end is set (all zeros), and "无结束时间" answers sure(false, ...).
 */
class BeginEndSettingDateDialog(
    context: Context, private val mode: Int,
    bY: Int, bM: Int, bD: Int, bH: Int, bMin: Int,
    private val eY: Int, private val eM: Int, private val eD: Int, private val eH: Int, private val eMin: Int
) : WCDateDialog(
    context, if (mode == 1) "开始时间" else "结束时间",
    if (mode == 2 && eY != 0) eY else bY, if (mode == 2 && eY != 0) eM else bM,
    if (mode == 2 && eY != 0) eD else bD, true,
    if (mode == 2 && eY != 0) eH else bH, if (mode == 2 && eY != 0) eMin else bMin
) {
    /**
     * Fixed at construction; in mode 2 the picked end is checked against it.
     */
    private val begin = key(bY, bM, bD, bH, bMin)
    private var listener: OnSelectButtonListener? = null

    init {
        lunarBox.visibility = View.GONE
        if (mode == 2) {
            clearButton.visibility = View.VISIBLE
            clearButton.setOnClickListener {
                dismiss()
                listener?.sure(false, 0, 0, 0, 0, 0, false)
            }
        }
    }

    fun setOnSelectButtonListener(l: OnSelectButtonListener) {
        listener = l
    }

    override fun onSure() {
        val picked = key(y, m, d, h, min)
        // An end earlier than the begin keeps the dialog open with a toast; an equal time is
        // accepted.
        if (mode == 2 && picked < begin) {
            Toast.makeText(context, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show()
            return
        }
        // For example, moving the begin to 10:30 when the end is 10:00 on the same day gives
        // clearEnd true. With no end set (eY 0), clearEnd is always false.
        val clearEnd = mode == 1 && eY != 0 && picked > key(eY, eM, eD, eH, eMin)
        dismiss()
        listener?.sure(true, y, m, d, h, min, clearEnd)
    }

    /**
     * Packs the fields as decimal digits, so numeric order matches time order while each field
     * stays within its picker range. For example, 2030, 1, 2, 3, 4 gives 203001020304; the Long
     * avoids Int overflow.
     */
    private fun key(y: Int, m: Int, d: Int, h: Int, min: Int) = (((y * 100L + m) * 100 + d) * 100 + h) * 100 + min

    interface OnSelectButtonListener {
        fun sure(hasTime: Boolean, year: Int, month: Int, day: Int, hour: Int, minute: Int, clearEnd: Boolean)
    }
}
