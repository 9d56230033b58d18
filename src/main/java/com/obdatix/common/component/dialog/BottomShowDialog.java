/*
 * Sets up a title-less dialog whose window is white, pinned to the bottom and full width, with the
 * subclass's layout as content.
 */
package com.obdatix.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the layout of getLayoutId() at the bottom of the screen, full width. The
 * layout is set in the constructor, so subclasses can find their views right after super().
 */
public abstract class BottomShowDialog extends Dialog {

    public BottomShowDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId runs inside the super constructor, before subclass field initializers, so it
        // must not read subclass fields.
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract int getLayoutId();
}
