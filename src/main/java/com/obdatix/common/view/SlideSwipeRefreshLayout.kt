/*
 * Watches each gesture in onInterceptTouchEvent. Once a move goes sideways further than the touch
 * slop and further than it goes vertically, the rest of that gesture is never intercepted, so
 * horizontal scrollers among the children keep it. Every other event is decided by
 * SwipeRefreshLayout as usual.
 */
package com.obdatix.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/** A pull-to-refresh layout that leaves horizontal slides to its children (banners, pagers). */
class SlideSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var sliding = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // The flag is cleared on each new gesture, so one sideways slide does not affect
                // the next pull.
                sliding = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                // With a slop of 24 px, a move of dx 30 and dy 10 counts as sliding. A move of dx
                // 30 and dy 40 stays with the refresh logic.
                if (sliding || (dx > touchSlop && dx > abs(ev.y - startY))) {
                    sliding = true
                    return false
                }
            }
        }
        // DOWN still reaches super, so SwipeRefreshLayout records its own start point for a later
        // pull.
        return super.onInterceptTouchEvent(ev)
    }
}
