/*
 * Reports each appearance of a registered view once. Every scroll or page resume checks all
 * registered views, and a view already reported is reported again only after it has left view.
 * Subclasses receive the new ids through onViewShow.
 */
package app.main.common.trace.listener;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposure tracker: views are registered by id; a scroll or a page resume reports the ids of the
 * registered views that came into view through {@link #onViewShow}.
 */
public class TraceScrollListener implements View.OnScrollChangeListener {
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> shown = new HashSet<>();
    /**
     * Optional region in the same global coordinates as getGlobalVisibleRect; when it is null, any
     * on-screen part of a view counts.
     */
    private Rect area;

    public void setArea(Rect area) {
        this.area = area;
    }

    public void registerView(int id, View view) {
        views.put(id, view);
    }

    /** Forgets what was shown, so every visible view is reported again. */
    public void onPageResume() {
        shown.clear();
        checkVisible();
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollToTraces();
    }

    public void onScrollToTraces() {
        checkVisible();
    }

    public void onViewShow(@NonNull List<Integer> notify) {
    }

    protected void checkVisible() {
        List<Integer> notify = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < views.size(); i++) {
            int id = views.keyAt(i);
            View view = views.valueAt(i);
            // Visible means the view and its ancestors are shown, part of it is on screen, and
            // that part meets area.
            boolean visible = view.isShown() && view.getGlobalVisibleRect(rect)
                    && (area == null || Rect.intersects(area, rect));
            if (!visible) {
                shown.remove(id);
            } else if (shown.add(id)) {
                notify.add(id);
            }
        }
        onViewShow(notify);
    }
}
