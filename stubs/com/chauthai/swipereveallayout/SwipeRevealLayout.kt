// Stands in for SwipeRevealLayout: a row whose front (second child) is dragged left to reveal the first child.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The attributes go only to FrameLayout, so the front always slides left to uncover the first
 * child; the library's SwipeRevealLayout reads its drag edge and mode from XML attributes and can
 * reveal from other edges.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    open class SimpleSwipeListener {
        open fun onOpened(layout: SwipeRevealLayout) {}
        open fun onClosed(layout: SwipeRevealLayout) {}
        open fun onSlide(layout: SwipeRevealLayout, slideOffset: Float) {}
    }

    var isOpened = false
        private set
    private var lockDrag = false
    private var listener: SimpleSwipeListener? = null
    /** Told of every open or close; used by SwipeBinderHelper. */
    internal var onStateChange: ((Boolean) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var dragging = false

    private val front: View? get() = if (childCount > 1) getChildAt(1) else null
    private val range: Float get() = (if (childCount > 0) getChildAt(0).width else 0).toFloat()

    fun setLockDrag(lock: Boolean) { lockDrag = lock }

    fun setSwipeListener(listener: SimpleSwipeListener?) { this.listener = listener }

    fun open(animate: Boolean) = moveTo(true, animate, true)

    fun close(animate: Boolean) = moveTo(false, animate, true)

    /** Puts the row in a state without telling anyone (a row being rebound). */
    internal fun restore(open: Boolean) = moveTo(open, false, false)

    private fun moveTo(open: Boolean, animate: Boolean, notify: Boolean) {
        val changed = open != isOpened
        isOpened = open
        front?.let {
            it.animate().cancel()
            val x = if (open) -range else 0f
            if (animate) it.animate().translationX(x).setDuration(200).start() else it.translationX = x
        }
        if (!changed || !notify) return
        onStateChange?.invoke(open)
        if (open) listener?.onOpened(this) else listener?.onClosed(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 0) getChildAt(0).let { it.layout(width - it.measuredWidth, it.top, width, it.bottom) }
        if (!dragging) front?.translationX = if (isOpened) -range else 0f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag || front == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> start(ev)
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val view = front
        if (lockDrag || view == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> start(ev)
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (!dragging && abs(dx) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    view.translationX = (startX + dx).coerceIn(-range, 0f)
                    if (range > 0) listener?.onSlide(this, -view.translationX / range)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A drag settles only on whether the front passed half the uncovered width, so a
                // quick short flick springs back; the library's version also opens or closes on
                // fling speed.
                if (dragging) moveTo(range > 0 && view.translationX < -range / 2, true, true)
                dragging = false
            }
        }
        return true
    }

    private fun start(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        startX = front?.translationX ?: 0f
        dragging = false
    }
}
