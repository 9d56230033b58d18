/*
 * Adds nothing to PermissionTipPopupWindow: the constructor only passes the activity on.
 */
package app.platform.common.popup;

import android.app.Activity;

import com.obdatix.common.widget.PermissionTipPopupWindow;

/** The web container's name for the permission tip shown when a permission was refused before. */
public class TrackDialog extends PermissionTipPopupWindow {
    public TrackDialog(Activity activity) {
        super(activity);
    }
}
