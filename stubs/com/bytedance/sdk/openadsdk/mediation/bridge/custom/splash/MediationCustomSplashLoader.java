/* Stand-in for the mediation SDK: custom splash adapter base. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomAdBaseLoader {
    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        emit(TTLoadedAd.SHOW);
    }

    public final void callSplashAdClicked() {
        emit(TTLoadedAd.CLICK);
    }

    public final void callSplashAdSkip() {
        emit(TTLoadedAd.SKIP);
    }

    public final void callSplashAdDismiss() {
        emit(TTLoadedAd.CLOSE);
    }
}
