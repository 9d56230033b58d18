/*
 * A frame, hidden until a caller shows it, filled by a single LOG label that covers the whole
 * frame.
 */
package com.obdatix.offline.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The small float button shown while the log panel is collapsed; hidden at first.
 */
class LogFloatLayout(context: Context) : FrameLayout(context) {
    init {
        visibility = GONE
        addView(TextView(context).apply {
            text = "LOG"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC1E88E5"))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The listener goes on the label, child 0 and the only child, because it covers the frame and
     * receives the taps.
     */
    fun setClickListener(listener: () -> Unit) {
        getChildAt(0).setOnClickListener { listener() }
    }
}
