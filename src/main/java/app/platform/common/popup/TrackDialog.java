package app.platform.common.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shown instead of a second system request when a permission was refused in this scene before:
 * it says what the permission is for and opens the app's settings page.
 */
public class TrackDialog extends PopupWindow {
    private final TextView message;

    public TrackDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 48);
        message = new TextView(activity);
        message.setTextColor(Color.rgb(17, 30, 56));
        TextView settings = new TextView(activity);
        settings.setText("去设置");
        settings.setTextColor(Color.rgb(0, 200, 160));
        settings.setPadding(0, 36, 0, 0);
        settings.setOnClickListener(v -> {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
            dismiss();
        });
        root.addView(message);
        root.addView(settings);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Explains the refused permission of the scene. */
    public void setTrackThird(String permission, long sceneCode) {
        message.setText(Manifest.permission.CAMERA.equals(permission)
                ? "相机权限未开启，请在设置中允许使用相机" : "存储权限未开启，请在设置中允许访问存储");
    }
}
