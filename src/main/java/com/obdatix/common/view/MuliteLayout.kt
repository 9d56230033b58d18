/*
 * onMeasure works out every visible child's position and stores it in that child's XYLayoutParams.
 * onLayout only reads those stored x and y values, so layout depends on the measure pass before
 * it. Gone children are skipped in both passes and take no space. Only XYLayoutParams are
 * accepted, and params from other parents are converted, so the casts in both passes hold.
 */
package com.obdatix.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Flow layout: lays its children out left to right by their [XYLayoutParams] sizes and margins,
 * wrapping to a new row when the next child does not fit the width.
 */
open class MuliteLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the content width inside the padding that rows may fill.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Under UNSPECIFIED, for example inside a horizontal scroll, there is no bound, so every
        // child stays on one row.
        val limited = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var rowHeight = 0
        var usedWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // Each child is measured against the full spec. The layout's padding and the child's
            // own margins are taken off its available size.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as XYLayoutParams
            val w = lp.marginStart + child.measuredWidth + lp.marginEnd
            val h = lp.topMargin + child.measuredHeight + lp.bottomMargin
            // The check x > 0 puts a child wider than maxWidth alone on its own row instead of
            // wrapping onto an empty row. For example, with maxWidth 300 and children 120, 120 and
            // 100 wide, the third child starts at x 240. Since 340 is greater than 300, it wraps
            // to x 0 and y grows by the first row's height.
            if (limited && x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            // Stored positions leave out the padding. onLayout adds it back.
            lp.x = x + lp.marginStart
            lp.y = y + lp.topMargin
            x += w
            rowHeight = maxOf(rowHeight, h)
            // usedWidth is the widest row end, margins included, so a wrap-content width fits the
            // longest row.
            usedWidth = maxOf(usedWidth, x)
        }
        // resolveSize keeps the size within an AT_MOST bound and uses the spec size when the mode
        // is EXACTLY.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(y + rowHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as XYLayoutParams
            val left = paddingLeft + lp.x
            val top = paddingTop + lp.y
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is XYLayoutParams

    override fun generateDefaultLayoutParams() = XYLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?) = XYLayoutParams(context, attrs)

    /**
     * Copying MarginLayoutParams keeps the margins. Other params carry over only width and height.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams?) =
        if (p is MarginLayoutParams) XYLayoutParams(p) else XYLayoutParams(p)

    /** Layout params carrying the position computed by the last measure pass. */
    class XYLayoutParams : MarginLayoutParams {
        var x = 0
        var y = 0

        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }
}
