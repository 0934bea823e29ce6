/*
 * Builds a dialog with two wheel pickers, hour 0..23 and minute 0..59, both starting at the time
 * the dialog is constructed. Confirming formats the picked values as a zero-padded "HH:mm" string
 * and passes it to the listener set through setOnDialogListener. With no listener set, either
 * button only dismisses the dialog.
 */
package com.app.ui.clock.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.NumberPicker
import com.xt.account.skypix.R
import java.util.Calendar
import java.util.Locale

/** Time picker for clock reminders; onYes gets "HH:mm". The caller positions the window and dismisses. */
class ClockDialog(activity: Activity) : Dialog(activity) {
    private var listener: OnDialogListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_clock)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val now = Calendar.getInstance()
        val hour = picker(R.id.dialog_clock_hour, 23, now.get(Calendar.HOUR_OF_DAY))
        val minute = picker(R.id.dialog_clock_minute, 59, now.get(Calendar.MINUTE))
        // With a listener set, onNo returns Unit, which is not null, so dismiss is skipped and
        // closing is left to the listener.
        findViewById<View>(R.id.dialog_clock_no).setOnClickListener { listener?.onNo() ?: dismiss() }
        findViewById<View>(R.id.dialog_clock_yes).setOnClickListener {
            // Locale.US keeps the digits ASCII, so hour 9 and minute 5 give "09:05".
            listener?.onYes(String.format(Locale.US, "%02d:%02d", hour.value, minute.value)) ?: dismiss()
        }
    }

    fun setOnDialogListener(l: OnDialogListener) {
        listener = l
    }

    private fun picker(id: Int, max: Int, value: Int): NumberPicker = findViewById<NumberPicker>(id).also {
        it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        it.minValue = 0
        it.maxValue = max
        it.displayedValues = Array(max + 1) { i -> String.format("%02d", i) }
        it.value = value
    }

    interface OnDialogListener {
        fun onNo()
        fun onYes(time: String)
    }
}
