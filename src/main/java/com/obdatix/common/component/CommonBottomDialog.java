/*
 * Builds a full-width list pinned to the bottom of the window, with one centred row per label and
 * a final cancel row. setDateSet and setChoosItem each store their value and rebuild every row
 * through render, so they may be called in any order, before or after show. Tapping a label marks
 * it, reports its text and closes the dialog. The cancel row only closes.
 */
package com.obdatix.common.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bottom list picker: shows the labels, marks the chosen one and reports the picked label. */
public class CommonBottomDialog extends Dialog {
    public interface OnBottomListener {
        void onSelect(String item);
    }

    private final LinearLayout list;
    private String[] items = new String[0];
    /**
     * -1 leaves every label unmarked.
     */
    private int chosen = -1;
    private OnBottomListener listener;

    public CommonBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDateSet(String[] items) {
        this.items = items;
        render();
    }

    public void setBottomListener(OnBottomListener listener) {
        this.listener = listener;
    }

    public void setChoosItem(int index) {
        chosen = index;
        render();
    }

    private void render() {
        list.removeAllViews();
        // Runs one step past the labels, and that extra step is the cancel row. Example: two
        // labels give three rows, the third cancelling. items must not be null.
        for (int i = 0; i <= items.length; i++) {
            final boolean cancel = i == items.length;
            final String text = cancel ? "取消" : items[i];
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            item.setPadding(0, 36, 0, 36);
            item.setTextColor(index == chosen ? Color.rgb(0, 200, 160) : Color.rgb(17, 30, 56));
            // A label tap re-renders first, so the new mark is in place if the dialog is shown
            // again. It then notifies and dismisses. Cancel skips the mark and the notice.
            item.setOnClickListener(v -> {
                if (!cancel) {
                    chosen = index;
                    render();
                    if (listener != null) listener.onSelect(text);
                }
                dismiss();
            });
            list.addView(item);
        }
    }
}
