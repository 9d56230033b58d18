/*
 * Lists the rewarded-video events a caller must handle: SDK start failure, load, show, reward
 * verification, skip and close.
 */
package app.main.adsdk.listener;

import androidx.annotation.NonNull;

/** Events of a rewarded video. */
public interface RewardVideoListener {
    void onRewardedAdShowFail(@NonNull String msg);

    void onSdkInitFailed();

    void onVideoAdLoadFailed(@NonNull String msg);

    void onVideoAdLoad();

    void onAdShow();

    void onAdVideoBarClick();

    void message(@NonNull String msg);

    void onRewardComplete(boolean rewarded);

    void onAdClose();

    void onSkippedVideo();
}
