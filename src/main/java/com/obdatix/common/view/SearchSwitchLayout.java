/*
 * One TextView shows the current hint. startSwitch posts the next runnable on the view's handler.
 * Each run advances the index modulo the list size, shows that hint and posts itself again three
 * seconds later, until cancelSwitch removes it. setSearches replaces the list and jumps back to
 * the first hint without touching the timer.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/** A search box whose hint words rotate every few seconds while switching is on. */
public class SearchSwitchLayout extends FrameLayout {
    private static final long SWITCH_MS = 3000L;
    private final TextView text;
    private final List<HintDefaultEntity> searches = new ArrayList<>();
    private int index;
    private boolean switching;
    /**
     * The runnable keeps posting itself even while the list is empty, so hints set later start
     * rotating on the next tick.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!searches.isEmpty()) {
                // For example, with three hints and index 2, the next index is 0.
                index = (index + 1) % searches.size();
                show();
            }
            postDelayed(this, SWITCH_MS);
        }
    };

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setSingleLine();
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColors(int color) {
        text.setTextColor(color);
    }

    public void setSearches(List<HintDefaultEntity> hints) {
        searches.clear();
        if (hints != null) searches.addAll(hints);
        // Resetting the index keeps it inside the new list, for example when index was 4 and only
        // two hints arrive.
        index = 0;
        show();
    }

    /** The hint shown now, or "" when there is none. */
    public String getSearchText() {
        return searches.isEmpty() ? "" : searches.get(index).hint;
    }

    public void startSwitch() {
        // The flag stops a second call from posting a second runnable, which would make the hints
        // switch twice as often.
        if (!switching) {
            switching = true;
            postDelayed(next, SWITCH_MS);
        }
    }

    public void cancelSwitch() {
        // removeCallbacks removes every pending post of next, so the repost loop ends here.
        switching = false;
        removeCallbacks(next);
    }

    private void show() {
        text.setText(getSearchText());
    }
}
