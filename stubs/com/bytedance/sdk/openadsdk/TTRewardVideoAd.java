/*
 * Stand-in for the mediation SDK's rewarded video: a full-screen placeholder that "plays" for the
 * slot's seconds and then grants the reward; it can be closed at any time (before the end that is
 * a skip) and has a bar to click.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    private final int seconds;
    private RewardAdInteractionListener listener;
    private Dialog dialog;
    private boolean rewarded;
    private final Runnable reward = this::reward;

    /**
     * Only these five callbacks exist here, and onRewardVerify takes just the flag; the SDK's
     * listener also has onVideoComplete and onVideoError, and its verify callback also passes the
     * reward amount and name and error details.
     */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify);

        void onSkippedVideo();

        void onAdClose();
    }

    TTRewardVideoAd(int seconds) {
        this.seconds = seconds;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView video = new TextView(activity);
        video.setText("广告 " + seconds + "s");
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(0xFFE53935);
        root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button bar = new Button(activity);
        bar.setText("了解详情");
        bar.setOnClickListener(v -> listener.onAdVideoBarClick());
        root.addView(bar);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> close());
        root.addView(close);
        dialog.setContentView(root);
        dialog.show();
        listener.onAdShow();
        TTAdSdk.MAIN.postDelayed(reward, seconds * 1000L);
    }

    private void reward() {
        rewarded = true;
        listener.onRewardVerify(true);
    }

    private void close() {
        TTAdSdk.MAIN.removeCallbacks(reward);
        if (!rewarded) {
            listener.onSkippedVideo();
        }
        dialog.dismiss();
        listener.onAdClose();
    }

    public void destroy() {
        TTAdSdk.MAIN.removeCallbacks(reward);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
