/*
 * Sends a share as a plain-text ACTION_SEND intent addressed to the package of one SharePlatform,
 * and reports the outcome to an optional listener.
 */
package com.obdatix.share;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.share.base.IShareListener;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.media.MediaType;

/** Sends share content to the app of one platform (a plain text share to that app's package). */
public class ShareLauncher {
    private final SharePlatform platform;

    private ShareLauncher(SharePlatform platform) {
        this.platform = platform;
    }

    public static ShareLauncher setPlatform(SharePlatform platform) {
        return new ShareLauncher(platform);
    }

    public void share(Activity activity, MediaType media, IShareListener listener) {
        // A null activity returns without calling the listener.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, media.getShareText()).setPackage(platform.getPackageName());
        // A platform without a package, such as COPY, or one whose app cannot handle the intent
        // ends in onError and starts nothing.
        if (platform.getPackageName() == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(platform, "未安装该应用");
            }
            return;
        }
        activity.startActivity(intent);
        if (listener != null) {
            // Success means only that the intent was started.
            listener.onSuccess(platform);
        }
    }
}
