/*
 * Stand-in for the mediation SDK (host part): one ad loaded through a custom adapter. It takes the
 * adapter's call* reports: a load success is bid against the slot's floor price under client
 * bidding (receiveBidResult tells the adapter), an express native ad is rendered, and then the ad
 * is handed to the load listener; later reports go to the listener set with setListener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;

import java.util.Arrays;
import java.util.List;

public class TTLoadedAd {
    public static final String LOAD_SUCCESS = "loadSuccess";
    public static final String LOAD_FAIL = "loadFail";
    public static final String RENDER_SUCCESS = "renderSuccess";
    public static final String RENDER_FAIL = "renderFail";
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String DISLIKE = "dislike";
    public static final String SKIP = "skip";
    public static final int ERROR_BID_LOST = 20001;

    public interface Listener {
        void onAdEvent(String event, Object... args);
    }

    public final MediationCustomAdBaseLoader loader;
    private final double floorPrice;
    private TTAdNative.LoadListener loadListener;
    private Listener listener;
    private MediationCustomNativeAd nativeAd;
    public double price;

    TTLoadedAd(MediationCustomAdBaseLoader loader, double floorPrice, TTAdNative.LoadListener loadListener) {
        this.loader = loader;
        this.floorPrice = floorPrice;
        this.loadListener = loadListener;
        loader.listener = this::onAdEvent;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MediationCustomNativeAd getNativeAd() {
        return nativeAd;
    }

    public View getExpressAdView() {
        if (loader instanceof MediationCustomBannerLoader) {
            return ((MediationCustomBannerLoader) loader).getAdView();
        }
        return nativeAd == null ? null : nativeAd.getExpressView();
    }

    public void showAd(Activity activity) {
        ((MediationCustomInterstitialLoader) loader).showAd(activity);
    }

    public void showAd(ViewGroup container) {
        ((MediationCustomSplashLoader) loader).showAd(container);
    }

    public boolean isReady() {
        MediationConstant.AdIsReadyStatus status = nativeAd != null ? nativeAd.isReadyCondition() : loader.isReadyCondition();
        return status != MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void destroy() {
        loader.onDestroy();
    }

    private void onAdEvent(String event, Object... args) {
        if (TTAdSdk.logEnabled) {
            Log.d("TTAdSdk", event + Arrays.toString(args));
        }
        if (loadListener == null) {
            if (listener != null) {
                listener.onAdEvent(event, args);
            }
        } else if (LOAD_SUCCESS.equals(event)) {
            loaded(args.length > 0 ? args[0] : null);
        } else if (LOAD_FAIL.equals(event) || RENDER_FAIL.equals(event)) {
            fail((Integer) args[0], (String) args[1]);
        } else if (RENDER_SUCCESS.equals(event)) {
            deliver();
        }
    }

    private void loaded(Object result) {
        if (result instanceof List) {
            nativeAd = (MediationCustomNativeAd) ((List<?>) result).get(0);
            nativeAd.listener = this::onAdEvent;
            price = nativeAd.getBiddingPrice();
        } else if (result instanceof Double) {
            price = (Double) result;
        }
        if (loader.getBiddingType() == 1) {
            boolean win = price >= floorPrice;
            loader.receiveBidResult(win, win ? price : floorPrice, win ? 0 : 1, null);
            if (!win) {
                fail(ERROR_BID_LOST, "bid lost");
                return;
            }
        }
        if (nativeAd != null && nativeAd.isExpressAd()) {
            nativeAd.render();
        } else {
            deliver();
        }
    }

    private void deliver() {
        TTAdNative.LoadListener l = loadListener;
        loadListener = null;
        l.onAdLoad(this);
    }

    private void fail(int code, String msg) {
        TTAdNative.LoadListener l = loadListener;
        loadListener = null;
        loader.onDestroy();
        l.onError(code, msg);
    }
}
