/*
 * Adds no behaviour of its own to AppCompatTextView. It only provides the three standard view
 * constructors, so it can be built in code or inflated from XML with or without a default style
 * attribute.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView that shows an icon glyph (such as the close "×") given as its text. */
public class IconFontTextView extends AppCompatTextView {
    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
