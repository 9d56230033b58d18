/*
 * Builds its layout in code: a white vertical column holding the title and the text, then a row of
 * two equally wide buttons. The setters only change those views' texts. setClickListener rewires
 * both buttons.
 */
package com.obdatix.common.component.dialog.resume;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A confirm dialog with a title, a text and a left and a right button; each button closes it. */
public class ResumeAgeEditDialog extends Dialog {
    private final TextView title, content, left, right;

    public ResumeAgeEditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // This padding, like the text paddings below, is in pixels, not dp.
        root.setPadding(48, 48, 48, 24);
        title = text(root, 18, Color.rgb(17, 30, 56));
        content = text(root, 15, Color.rgb(128, 137, 153));
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        left = text(buttons, 16, Color.rgb(128, 137, 153));
        right = text(buttons, 16, Color.rgb(0, 200, 160));
        setContentView(root);
        // Starts both buttons with no listener, so until setClickListener is called again a tap
        // just dismisses.
        setClickListener(null, null);
    }

    private TextView text(LinearLayout parent, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // In the horizontal button row, width 0 with weight 1 gives each of the two buttons half
        // the width. In the vertical column, views fill the width.
        parent.addView(view, new LinearLayout.LayoutParams(parent.getOrientation() == LinearLayout.HORIZONTAL ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTvDayContent(String text) {
        content.setText(text);
    }

    public void setLeftBtnText(String text) {
        left.setText(text);
    }

    public void setRightBtnText(String text) {
        right.setText(text);
    }

    public void setClickListener(DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
        left.setOnClickListener(v -> click(leftListener, BUTTON_NEGATIVE));
        right.setOnClickListener(v -> click(rightListener, BUTTON_POSITIVE));
    }

    /**
     * A given listener is called instead of dismiss, so the dialog stays open unless the listener
     * closes it. Left reports BUTTON_NEGATIVE and right reports BUTTON_POSITIVE.
     */
    private void click(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) listener.onClick(this, which);
        else dismiss();
    }
}
