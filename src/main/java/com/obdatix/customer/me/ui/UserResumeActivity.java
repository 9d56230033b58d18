/*
 * Hosts UserResumeFragment full-screen and serves one permission request at a time for it.
 * requestPermission stores the callback, shows a tip banner at the top of the window and passes
 * the request to PermissionComplianceManager; onRequestPermissionsResult removes the banner,
 * consumes the stored callback and reports either granted or the denied list. Activity results are
 * passed on to every attached fragment.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.lib.base.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/** Hosts the resume basics editor and runs its runtime permission requests. */
public class UserResumeActivity extends AppCompatActivity {
    private final PermissionComplianceManager permissionManager = new PermissionComplianceManager();
    /**
     * Only one pending callback is held: a new request replaces one that has not been answered
     * yet.
     */
    private PermissionCallback permissionCallback;
    private PopupWindow tipPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserResumeFragment()).commit();
        }
    }

    /** Shows the tip while the system asks for permission, remembers that it was asked, and reports the answer. */
    public void requestPermission(String permission, String tip, int requestCode, PermissionCallback callback) {
        permissionCallback = callback;
        TextView text = new TextView(this);
        text.setText(tip);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(17, 30, 56));
        text.setPadding(32, 32, 32, 32);
        tipPopup = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        permissionManager.requestPermissions(this, PermissionComplianceManager.Companion.getCODE_RESUME(), permission, tip, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (tipPopup != null) tipPopup.dismiss();
        // Cleared before use, so each request reports at most once and a result with no pending
        // request is ignored.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied: permissions [A, B] with results [GRANTED] reports
            // B.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // An empty permissions array, as after an interrupted request, reports onDenied with an
        // empty list.
        if (permissions.length > 0 && denied.isEmpty()) callback.onGranted();
        else callback.onDenied(denied);
    }

    /** Results of screens started from the activity (the crop fallback) go on to the fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each must filter on requestCode.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
