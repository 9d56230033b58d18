/*
 * Bundles a popup with the anchor and gravity that DialogQueueManager uses to show it; the
 * two-argument form centres the popup.
 */
package app.main.common.dialog.queue;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** A queued popup with the anchor and gravity to show it at. */
public class DialogItem {
    /**
     * Package-private, so the queue manager reads these fields directly.
     */
    final PopupWindow popup;
    final View anchor;
    final int gravity;

    public DialogItem(PopupWindow popup, View anchor, int gravity) {
        this.popup = popup;
        this.anchor = anchor;
        this.gravity = gravity;
    }

    public DialogItem(PopupWindow popup, View anchor) {
        this(popup, anchor, Gravity.CENTER);
    }
}
