/*
 * Keeps one popup queue per activity and shows queued popups one at a time. Each popup's dismissal
 * shows the next one, and a push while nothing is showing shows the popup at once.
 */
package app.main.common.dialog.queue;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

/** Shows the popups of one activity one after another, so they never overlap. */
public class DialogQueueManager {
    /**
     * Weak keys let an activity be garbage-collected, along with its queue, once nothing else
     * holds it.
     */
    private static final Map<Activity, DialogQueueManager> MANAGERS = new WeakHashMap<>();
    private final ArrayDeque<DialogItem> queue = new ArrayDeque<>();
    private DialogItem current;

    public static synchronized DialogQueueManager getInstance(Activity activity) {
        DialogQueueManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new DialogQueueManager();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    public void pushToQueue(DialogItem item) {
        queue.add(item);
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        current = queue.poll();
        if (current == null) {
            return;
        }
        DialogItem item = current;
        // Replaces any dismiss listener the popup had. When the queue is empty, current becomes
        // null, so the next push shows at once.
        item.popup.setOnDismissListener(this::showNext);
        // posted: the anchor may not be attached to its window yet
        item.anchor.post(() -> {
            if (!item.popup.isShowing()) {
                item.popup.showAtLocation(item.anchor, item.gravity, 0, 0);
            }
        });
    }
}
