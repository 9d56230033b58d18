/*
 * Builds styled text in one SpannableStringBuilder while tracking where the latest append began.
 */
package com.obdatix.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/** Fluent spannable builder: a style setter applies to the text appended just before it. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // E.g. after "ab", append("cd") sets start to 2, so a following color covers only "cd".
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, not a copy, so later appends still change the returned text.
     */
    fun create(): CharSequence = builder
}
