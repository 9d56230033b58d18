/*
 * Wraps a loaded TTLoadedAd. callback is public and settable so other code can route the ad's
 * events to a new listener, and the class itself never calls it.
 */
package com.obdatix.ad.entity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTLoadedAd;

import app.main.adsdk.listener.InterstitialAdListener;

/** One loaded ad: its view, the listener its events go to (can be rebound), and destroy. */
public class AdLoadInfo {
    public final TTLoadedAd ad;
    public InterstitialAdListener callback;

    public AdLoadInfo(TTLoadedAd ad) {
        this.ad = ad;
    }

    public View getExpressAdView() {
        return ad.getExpressAdView();
    }

    public void setCallback(InterstitialAdListener callback) {
        this.callback = callback;
    }

    public void destroy() {
        ad.destroy();
    }
}
