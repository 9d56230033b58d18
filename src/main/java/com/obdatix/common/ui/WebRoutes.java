/*
 * Registers three ARouter paths: the web screen and two provider classes that services under those
 * paths use. The paths are bound only when register runs, so it has to be called before any of
 * them is used.
 */
package com.obdatix.common.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.DBUtil;
import com.obdatix.mobile.platform.api.provider.IJobApplyProvider;
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider;

/** The routes of the web container: its screen and the services its bridge handlers look up. */
public class WebRoutes {
    public static void register() {
        ARouter.register("/common/baseweb", BaseWebActivity.class);
        ARouter.register("/job/apply", JobApplyProvider.class);
        ARouter.register("/login/updateUserInfo", UserInfoUpdateProvider.class);
    }

    /** "/job/apply": contacting the employer copies the contact number. */
    public static class JobApplyProvider implements IJobApplyProvider {
        @Override
        public void contact(Activity activity, String partJobId, String partJobApplyId, int contactWay, String contactNo,
                            String wechatLink, boolean fromDetail, String jobWeChatIcon, String virtualJobId) {
            // A null or empty number only shows a toast, and nothing is copied.
            if (TextUtils.isEmpty(contactNo)) {
                Toast.makeText(activity, "暂无联系方式", Toast.LENGTH_SHORT).show();
                return;
            }
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces whatever the clipboard held with the number as plain text, labelled
            // "contactNo".
            manager.setPrimaryClip(ClipData.newPlainText("contactNo", contactNo));
            Toast.makeText(activity, "已复制联系方式", Toast.LENGTH_SHORT).show();
        }
    }

    /** "/login/updateUserInfo": signing out clears the stored user. */
    public static class UserInfoUpdateProvider implements IUserInfoUpdateProvider {
        @Override
        public void clearAllUserByOver(Context context) {
            // Removes the id, token and jwt from DBUtil's store, while the city values there
            // remain.
            DBUtil.clearUser(context);
        }
    }
}
