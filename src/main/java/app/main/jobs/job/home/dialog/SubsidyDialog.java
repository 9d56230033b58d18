/*
 * Shows one promotion image by URL, full-width with its aspect ratio kept, in a popup that a tap
 * on the image closes; unlike ActivityPopWindow it opens nothing.
 */
package app.main.jobs.job.home.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.support.image.ImageLoader;

/** The cash-subsidy promotion popup: its image; a tap closes it. */
public class SubsidyDialog extends PopupWindow {
    public SubsidyDialog(Activity activity, String imageUrl) {
        // The last argument makes the popup focusable, so it takes key input such as back.
        super(new ImageView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView image = (ImageView) getContentView();
        image.setAdjustViewBounds(true);
        ImageLoader.getLoader().displayImage(image, imageUrl);
        image.setOnClickListener(v -> dismiss());
    }
}
