/*
 * Builds a full-width focusable popup with a message above two equally wide buttons. Cancel only
 * dismisses it. The settings button records a click, opens the settings page through
 * PermissionUtil.gotoSet, and then dismisses. setTrackThird must be called before showing, because
 * it sets both the message and the tracking position that the exposure event and the settings
 * click use.
 */
package com.obdatix.common.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.utils.StatisticsUtil;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.PermissionUtil;

/**
 * Shown instead of a system request when a permission was already asked for once: it says what
 * the permission is for and opens the app's settings page, where it can be granted.
 */
public class PermissionTipPopupWindow extends PopupWindow {
    private final TextView message;
    /**
     * This is set by setTrackThird and read when the settings button is clicked.
     */
    private TrackPositionIdEntity track;

    public PermissionTipPopupWindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The padding is in raw pixels, not dp.
        root.setPadding(48, 48, 48, 24);
        message = new TextView(activity);
        message.setTextColor(Color.rgb(17, 30, 56));
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        button(buttons, "取消", Color.rgb(128, 137, 153)).setOnClickListener(v -> dismiss());
        button(buttons, "去设置", Color.rgb(0, 200, 160)).setOnClickListener(v -> {
            // The click uses third number 2 while the exposure uses 1, so both events can share
            // one position and still be told apart.
            StatisticsUtil.statisticEventActionC(track, 2L);
            PermissionUtil.gotoSet(activity);
            dismiss();
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    private TextView button(LinearLayout parent, String text, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // Zero width with weight 1 splits the row equally between the two buttons.
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /** Sets the explanation for permission and tracks the tip under the scene code. */
    public void setTrackThird(String permission, long sceneCode) {
        // Only CAMERA gets the camera text. Every other permission gets the storage text.
        boolean camera = android.Manifest.permission.CAMERA.equals(permission);
        message.setText(camera ? "相机权限未开启，请在设置中允许使用相机后再拍照"
                : "存储权限未开启，请在设置中允许访问存储后再选择图片");
        // The position pairs the scene code with 1 for camera or 2 otherwise, so the same scene
        // tracks the two tips separately.
        track = new TrackPositionIdEntity(sceneCode, camera ? 1L : 2L);
        StatisticsUtil.statisticEventActionP(track, 1L);
    }
}
