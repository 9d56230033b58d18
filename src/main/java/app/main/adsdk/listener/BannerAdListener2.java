package app.main.adsdk.listener;

import android.view.View;

import androidx.annotation.Nullable;

import com.obdatix.ad.entity.AdLoadInfo;

/** Events of a banner ad: load, click, dislike (close), errors. */
public class BannerAdListener2 {
    public void onAdLoad(@Nullable AdLoadInfo adLoadInfo) {
    }

    public void onAdClicked(@Nullable View adView, @Nullable Integer interactionType) {
    }

    public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
    }

    public void onDislikeSelected(@Nullable Integer index, @Nullable String message, @Nullable Boolean enforce) {
    }

    public void onSdkInitFailed() {
    }
}
