/*
 * Loads banner ads for one activity, keeps only the latest one, and pins an ad's view to the
 * bottom of a container. Load results, clicks and closes go to the listener, and onDestroy removes
 * the view and destroys the kept ad. adSlot is shared with the interstitial and video managers.
 */
package app.main.common.ad.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;

import app.core.ad.GroMoreManager;
import app.main.adsdk.listener.BannerAdListener2;

/** Loads a banner through the mediation SDK and pins it to the bottom of a view group. */
public class BannerAdManager {
    private final Activity activity;
    /**
     * Latest loaded ad. A new load destroys the previous one, and onDestroy destroys this one.
     */
    private AdLoadInfo loadInfo;
    private View bottomView;

    public BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    static AdSlot adSlot(AdConfigEntity config) {
        // A missing width or height becomes 0 in the slot's accepted image size.
        return new AdSlot.Builder().setCodeId(config.getPositionId())
                .setImageAcceptedSize(config.getAdWidth() == null ? 0 : config.getAdWidth(),
                        config.getAdHeight() == null ? 0 : config.getAdHeight()).build();
    }

    /** Clicks and the banner's close (as a dislike) go to the listener. */
    public void loadBannerAd(AdConfigEntity config, BannerAdListener2 listener) {
        // Stops before any request when the SDK has not started, and reports onSdkInitFailed
        // instead.
        if (!GroMoreManager.hasGroMoreInit()) {
            listener.onSdkInitFailed();
            return;
        }
        new TTAdNative(activity).loadAd(adSlot(config), new TTAdNative.LoadListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadError(code, msg);
            }

            @Override
            public void onAdLoad(TTLoadedAd ad) {
                if (loadInfo != null) {
                    loadInfo.destroy();
                }
                // Kept in a local so the ad's event handler reports the view of its own ad, even
                // after a later load replaces loadInfo.
                AdLoadInfo info = new AdLoadInfo(ad);
                loadInfo = info;
                ad.setListener((event, args) -> {
                    if (TTLoadedAd.CLICK.equals(event)) {
                        listener.onAdClicked(info.getExpressAdView(), null);
                    } else if (TTLoadedAd.CLOSE.equals(event)) {
                        // The banner's close is reported as a dislike at index 0, with a fixed
                        // message and enforce set to false.
                        listener.onDislikeSelected(0, "关闭", false);
                    }
                });
                listener.onAdLoad(info);
            }
        });
    }

    /** Sizes of 0 or less fill the width or wrap the height. */
    public void showBottomAd(ViewGroup content, AdLoadInfo info, int width, int height, int marginBottom) {
        // Removes the previous bottom view, so this manager places at most one ad view at a time.
        removeBottomAd();
        View view = info.getExpressAdView();
        // A view can have only one parent, so it is detached before being added to content.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Example: width 0 and height 150 give a full-width view, 150 px high, at the bottom
        // centre.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = marginBottom;
        content.addView(view, params);
        bottomView = view;
    }

    public void removeBottomAd() {
        if (bottomView != null && bottomView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
        }
        bottomView = null;
    }

    public void setVisible(boolean visible) {
        if (bottomView != null) {
            bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onDestroy() {
        removeBottomAd();
        if (loadInfo != null) {
            loadInfo.destroy();
            loadInfo = null;
        }
    }
}
