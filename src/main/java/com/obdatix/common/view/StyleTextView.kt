/*
 * Installs one GradientDrawable as the background when the view is built. The setters change that
 * drawable in place, so radius and colour can be set in any order afterwards.
 */
package com.obdatix.common.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt

/** A TextView drawing its own rounded background in a solid colour. */
class StyleTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private val shape = GradientDrawable()

    init {
        background = shape
    }

    fun setRadius(radius: Int) {
        // The radius is taken as pixels, with no dp conversion.
        shape.cornerRadius = radius.toFloat()
    }

    fun setSolidColor(@ColorInt color: Int) {
        shape.setColor(color)
    }
}
