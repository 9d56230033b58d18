/* Stand-in for the mediation SDK: custom banner adapter base. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomAdBaseLoader {
    public abstract View getAdView();

    public final void callBannerAdShow() {
        emit(TTLoadedAd.SHOW);
    }

    public final void callBannerAdClick() {
        emit(TTLoadedAd.CLICK);
    }

    public final void callBannerAdClosed() {
        emit(TTLoadedAd.CLOSE);
    }
}
