/*
 * Loads one rewarded video for an activity and plays it full screen as soon as it loads. Load,
 * show, bar click, reward, skip and close events go to a RewardVideoListener. The playing ad is
 * kept until it closes or until onDestroy destroys it.
 */
package app.main.common.ad.manager;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.ad.entity.AdConfigEntity;

import app.core.ad.GroMoreManager;
import app.main.adsdk.listener.RewardVideoListener;

/** Loads a rewarded video through the mediation SDK and plays it full screen at once. */
public class VideoAdManager {
    private final Activity activity;
    private TTRewardVideoAd videoAd;

    public VideoAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadFullAd(AdConfigEntity config, RewardVideoListener listener) {
        if (!GroMoreManager.hasGroMoreInit()) {
            listener.onSdkInitFailed();
            return;
        }
        new TTAdNative(activity).loadRewardVideoAd(BannerAdManager.adSlot(config), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A load failure is reported as one string, code then message, so code 5 with
                // "timeout" gives "5 timeout".
                listener.onVideoAdLoadFailed(code + " " + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Load success is reported before the activity check, so a caller can get
                // onVideoAdLoad followed by onRewardedAdShowFail.
                listener.onVideoAdLoad();
                // A finishing or destroyed activity cannot host the video, so the ad is neither
                // shown nor kept.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    listener.onRewardedAdShowFail("activity gone");
                    return;
                }
                videoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        // The SDK's verification flag is passed on unchanged.
                        listener.onRewardComplete(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }

                    @Override
                    public void onAdClose() {
                        // Cleared on close without being destroyed, so a later onDestroy no longer
                        // touches this ad.
                        videoAd = null;
                        listener.onAdClose();
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    public void onDestroy() {
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }
}
