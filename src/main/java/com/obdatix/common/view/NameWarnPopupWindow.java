/*
 * Builds a popup whose content is one TextView with fixed warning text, white on a dark fill,
 * sized to wrap the text. The caller positions and shows it, for example with showAsDropDown.
 */
package com.obdatix.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A bubble that warns about the name format. */
public class NameWarnPopupWindow extends PopupWindow {
    public NameWarnPopupWindow(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("姓名格式限汉字和英文字符");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(17, 30, 56));
        // The padding is in raw pixels, not dp, so its visible size changes with screen density.
        text.setPadding(24, 12, 24, 12);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
