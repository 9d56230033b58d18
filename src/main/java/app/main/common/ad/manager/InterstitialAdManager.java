/*
 * Loads express ads for one activity and shows a chosen one in a title-less dialog, with a close
 * label that can appear after a countdown. While the dialog shows, the manager keeps the dialog
 * and its ad. Closing the dialog in any way cancels the countdown, clears both, destroys the ad
 * and calls the caller's dismiss listener. onDestroy tears down the same state without calling
 * back. Dialog and view calls belong on the main thread, where the countdown handler also runs.
 */
package app.main.common.ad.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;

import app.core.ad.GroMoreManager;
import app.main.adsdk.listener.InterstitialAdListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Loads an express ad through the mediation SDK and shows it as an interstitial dialog. */
public class InterstitialAdManager {
    private final Activity activity;
    /**
     * Main-thread handler for the countdown. Clearing it on dismiss or destroy drops a pending
     * reveal of the label.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    /**
     * The ad in the current dialog, kept so onDestroy can destroy it when the dismiss listener is
     * bypassed.
     */
    private AdLoadInfo shown;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /** Clicks and dislikes go to the loaded ad's current callback. */
    public void loadInterstitialAd(AdConfigEntity config, InterstitialAdListener listener) {
        if (!GroMoreManager.hasGroMoreInit()) {
            listener.onSdkInitFailed();
            return;
        }
        new TTAdNative(activity).loadAd(BannerAdManager.adSlot(config), new TTAdNative.LoadListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadError(code, msg);
            }

            @Override
            public void onAdLoad(TTLoadedAd ad) {
                AdLoadInfo info = new AdLoadInfo(ad);
                // The handler below reads info.callback when an event fires, so a callback set on
                // the ad later receives its clicks and dislikes.
                info.setCallback(listener);
                ad.setListener((event, args) -> {
                    if (TTLoadedAd.CLICK.equals(event)) {
                        info.callback.onAdClicked(info.getExpressAdView(), null);
                    } else if (TTLoadedAd.DISLIKE.equals(event)) {
                        // The SDK's dislike args are read as index, then message, and the dislike
                        // is never reported as enforced.
                        info.callback.onDislikeSelected((Integer) args[0], (String) args[1], false);
                    }
                });
                listener.onAdLoad(info);
            }
        });
    }

    /**
     * Shows the ad's view in a dialog whose close view appears after countdownClose seconds.
     * onClose runs when that view is tapped, onDismiss whenever the dialog goes; the ad is then
     * destroyed.
     */
    public void showInterstitialAd(Activity activity, AdLoadInfo info, int countdownClose,
                                   DialogInterface.OnDismissListener onDismiss, Function0<Unit> onClose) {
        // Closes any dialog still open, which runs its dismiss listener and destroys its ad.
        dismissInterstitialAd();
        View adView = info.getExpressAdView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout root = new FrameLayout(activity);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        // Example: countdownClose 3 hides the label and shows it after 3000 ms; 0 or less shows it
        // at once.
        close.setVisibility(countdownClose > 0 ? View.GONE : View.VISIBLE);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Dialog showing = new Dialog(activity);
        showing.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showing.setContentView(root);
        // Runs on every dismissal, whether from the close label, a back press or
        // dismissInterstitialAd.
        showing.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(null);
            dialog = null;
            shown = null;
            info.destroy();
            onDismiss.onDismiss(d);
        });
        close.setOnClickListener(v -> {
            // onClose runs before dismiss, so a tap reports onClose and then onDismiss; other
            // dismissals report only onDismiss.
            onClose.invoke();
            showing.dismiss();
        });
        if (countdownClose > 0) {
            handler.postDelayed(() -> close.setVisibility(View.VISIBLE), countdownClose * 1000L);
        }
        dialog = showing;
        shown = info;
        showing.show();
    }

    public void dismissInterstitialAd() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Goes without calling back. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            // The listener is removed first, so the caller's onDismiss is not called and the ad is
            // destroyed only here.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        if (shown != null) {
            shown.destroy();
            shown = null;
        }
    }
}
