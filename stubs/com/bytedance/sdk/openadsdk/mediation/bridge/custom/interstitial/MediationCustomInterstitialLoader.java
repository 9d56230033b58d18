/* Stand-in for the mediation SDK: custom interstitial adapter base. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomAdBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callInterstitialShow() {
        emit(TTLoadedAd.SHOW);
    }

    public final void callInterstitialAdClick() {
        emit(TTLoadedAd.CLICK);
    }

    public final void callInterstitialClosed() {
        emit(TTLoadedAd.CLOSE);
    }
}
