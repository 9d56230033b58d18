/*
 * Lays tabs out in a horizontal strip inside a scroll view and keeps them in step with a
 * ViewPager. setupWithViewPager builds one tab per adapter page and listens for page changes. Both
 * a page change and a tab click end in select, which updates the selected index shared with every
 * tab, restyles the tabs and notifies the listeners. A click on a tab for another page goes
 * through the pager, so listeners hear of it once, from onPageSelected.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.view.TabTextView;

import java.util.ArrayList;
import java.util.List;

/** A horizontally scrolling tab bar bound to a ViewPager; a tab may carry a custom view. */
public class QTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager pager;
    /**
     * -1 when no tab is selected. Each tab compares it with its own position to decide its
     * selected state.
     */
    private int selected = -1;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * Listeners are kept, and the selection resets to none.
     */
    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /** One tab per page, titled by the adapter's page titles; tabs and pages follow each other. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes no longer move this bar.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs. Tabs are built only here, so a change in page
        // count needs another call.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = new Tab(i);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(adapter.getPageTitle(i));
            // Passes a plain TextView and no TabTextView, so default tabs change only the frame's
            // selected state.
            tab.setCustomView(text, null);
            tabs.add(tab);
            strip.addView(tab.frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(pageListener);
        // The current page is marked without calling any listener.
        selected = viewPager.getCurrentItem();
        updateStates();
    }

    private void select(int position) {
        // The same index again fires only onTabReselected. Listener lists are copied, so a
        // callback may add or remove listeners. position must be a valid tab index.
        if (position == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tabs.get(position));
            return;
        }
        int old = selected;
        selected = position;
        updateStates();
        // For each listener, the old tab's unselect comes before the new tab's select. No unselect
        // is sent when nothing was selected.
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old >= 0 && old < tabs.size()) l.onTabUnselected(tabs.get(old));
            l.onTabSelected(tabs.get(position));
        }
    }

    private void updateStates() {
        for (Tab tab : tabs) {
            boolean on = tab.position == selected;
            tab.frame.setSelected(on);
            if (tab.textView != null) tab.textView.setTabSelect(on);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final int position;
        private final FrameLayout frame;
        private View customView;
        private TabTextView textView;

        Tab(int position) {
            this.position = position;
            frame = new FrameLayout(getContext());
            frame.setOnClickListener(v -> {
                // With a pager on another page, the click only moves the pager, and the page
                // listener then calls select. Otherwise (current page, or no pager) select runs
                // here, which reports a reselect for the current tab.
                if (pager != null && pager.getCurrentItem() != this.position) {
                    pager.setCurrentItem(this.position);
                } else {
                    select(this.position);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public View getCustomView() {
            return customView;
        }

        /** Shows the view in the tab; the text view, if given, is restyled on selection. */
        public void setCustomView(View view, @Nullable TabTextView text) {
            customView = view;
            textView = text;
            frame.removeAllViews();
            // Keeps the view's own width when it has layout params, and wraps otherwise. The
            // height fills the tab and the view is centred.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            frame.addView(view, new FrameLayout.LayoutParams(lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // A text view given later gets the current state at once, instead of waiting for the
            // next selection.
            if (text != null) text.setTabSelect(position == selected);
        }
    }
}
