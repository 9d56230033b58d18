/*
 * Registers itself on the decor view's layout tree; listener must be paired with removeListener,
 * or the observer keeps holding this helper and its target.
 */
package app.platform.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * In immersive mode the window does not resize for the soft keyboard: this pads the web view's
 * bottom by the keyboard's height while it is up, so focused inputs stay visible.
 */
public class ImmersiveHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View root;
    private final View target;

    public ImmersiveHelper(Activity activity, View target) {
        this.root = activity.getWindow().getDecorView();
        this.target = target;
    }

    public void listener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void removeListener() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The part of the decor view below the visible frame counts as keyboard only above a fifth
        // of the height: on a 2000 px root, 800 px covered pads 800, while 130 px taken by a
        // navigation bar pads 0.
        int covered = root.getHeight() - visible.bottom;
        int padding = covered > root.getHeight() / 5 ? covered : 0;
        // Setting padding causes another layout and another callback, so it is set only when it
        // changes.
        if (target.getPaddingBottom() != padding) {
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), padding);
        }
    }
}
