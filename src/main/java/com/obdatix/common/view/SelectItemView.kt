/*
 * Configures a TextView tile in code with centred text and at most two lines. The tile does not
 * change its own look on selection. That comes from the drawable and colour state list passed to
 * its setters, which follow View.setSelected.
 */
package com.obdatix.common.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** A selectable option tile whose background and text colour follow [isSelected]. */
class SelectItemView(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        maxLines = 2
    }

    fun setSelectText(text: String?) {
        setText(text)
    }

    fun setSelectBg(@DrawableRes bgRes: Int) {
        setBackgroundResource(bgRes)
    }

    /** Takes the resource id of a colour state list (selected / normal). */
    fun setSelectTextColor(colorRes: Int) {
        // ContextCompat.getColorStateList also accepts a plain colour resource, which then acts as
        // a single-state list.
        setTextColor(ContextCompat.getColorStateList(context, colorRes))
    }
}
