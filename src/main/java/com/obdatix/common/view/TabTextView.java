/*
 * setTabSelect changes the selected state, typeface, text size in sp and text colour together. The
 * constructor applies the unselected look, so text size, colour and typeface set in XML are
 * overwritten.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** A tab title that turns large, bold and dark when selected. */
public class TabTextView extends AppCompatTextView {
    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabSelect(false);
    }

    public void setTabSelect(boolean selected) {
        setSelected(selected);
        setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
        // The colours are ARGB literals with full alpha.
        setTextColor(selected ? 0xFF111E38 : 0xFF808999);
    }
}
