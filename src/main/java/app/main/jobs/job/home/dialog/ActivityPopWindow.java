/*
 * Shows an operations image full-width in a focusable popup; a tap on it closes the popup first
 * and then hands the activity and entity to JumpHelper, which opens the target.
 */
package app.main.jobs.job.home.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.route.helper.JumpHelper;

import app.support.image.ImageLoader;

/** The operations popup: the entity's image; a tap closes it and opens the entity's target. */
public class ActivityPopWindow extends PopupWindow {
    public ActivityPopWindow(Activity activity, JumpEntity entity) {
        super(new ImageView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView image = (ImageView) getContentView();
        // With full width and wrapped height, adjusting bounds lets the height follow the image's
        // aspect ratio.
        image.setAdjustViewBounds(true);
        ImageLoader.getLoader().displayImage(image, entity.image);
        image.setOnClickListener(v -> {
            dismiss();
            JumpHelper.jump(activity, entity);
        });
    }
}
