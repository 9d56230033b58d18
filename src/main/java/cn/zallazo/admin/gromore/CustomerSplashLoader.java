/*
 * Adapts a splash ad from the app's own ad library to the mediation SDK's custom splash loader.
 * load() runs on the UI thread, checks the slot id and the Activity context, and builds a
 * full-screen RelativeLayout host. It creates a SplashAd over that host, applies an optional skip
 * time from the adapter JSON and starts loading. Display is a separate later step: the mediation
 * layer calls showAd(container), which moves the host into the given container. The listener maps
 * load, expose, click, skip and close events onto the base class's reports, and mSplashAd is
 * shared by all of these methods.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.ad.impl.SplashAd;
import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.exception.AdError;
import app.main.common.util.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.json.JSONObject;

import java.util.Map;

public class CustomerSplashLoader extends MediationCustomSplashLoader {

    public SplashAd mSplashAd;
    public ViewGroup mSplashView;

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // Loading is posted to the UI thread because it creates views, so load() returns at once
        // and outcomes arrive through the listener.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String posId = serviceConfig.getADNNetworkSlotId();
                    String customAdapterJson = serviceConfig.getCustomAdapterJson();
                    // An empty slot id or a non-Activity context fails with code -1 before
                    // anything is created.
                    if (TextUtils.isEmpty(posId)) {
                        callLoadFail(-1, "posId is empty");
                        return;
                    }
                    if (!(context instanceof Activity)) {
                        callLoadFail(-1, "context not cast Activity");
                        return;
                    }
                    // Unlike the banner, the host fills its parent in both directions.
                    mSplashView = new RelativeLayout(context);
                    mSplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                    mSplashAd = new SplashAd((Activity) context, mSplashView, false);
                    try {
                        // An optional skip_time value in the custom adapter JSON sets the skip
                        // time. A missing key or malformed JSON throws into the empty catch, so
                        // loading continues without calling setSkipTime.
                        if (!TextUtils.isEmpty(customAdapterJson)) {
                            JSONObject json = new JSONObject(customAdapterJson);
                            mSplashAd.setSkipTime(json.getLong("skip_time"));
                        }
                    } catch (Throwable e) {}
                    mSplashAd.setAdId(posId);
                    mSplashAd.setImmersive(true);
                    // Loading is started here, but showing is driven later by showAd(container),
                    // which calls mSplashAd.showAd() after attaching the host view.
                    mSplashAd.doNoShow();
                    mSplashAd.setAdListener(getListener());
                    mSplashAd.loadAd();

                } catch (Throwable e) {
                    callLoadFail(-1, "load ad fail");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is wrapped so that onDestroy() never throws, even if mSplashAd was never
        // created.
        try {
            if (mSplashAd != null) {
                mSplashAd.release();
            }
        }catch (Throwable e){}
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            // Reports ready only while a SplashAd exists and has not been released. If the check
            // throws, the base class decides.
            if (mSplashAd != null&& ! mSplashAd.isReleased()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }catch (Throwable e){
            return super.isReadyCondition();
        }
    }

    /**
     * 接收bidding结果，并向广告源上报胜出或落败通知。
     *
     * @param isSuccess       是否胜出;
     * @param winnerPrice     胜出价格;
     * @param bidLossCode     失败原因;
     * @param extraBiddingMap 其他bidding信息.
     */
    @Override
    public void receiveBidResult(boolean isSuccess, double winnerPrice, int bidLossCode, Map<String, Object> extraBiddingMap) {
        super.receiveBidResult(isSuccess, winnerPrice, bidLossCode, extraBiddingMap);
        try {
            if (isSuccess) {
                // The winning price is truncated to an int, so 8.7 is reported as 8. Any
                // exception, including one from a null mSplashAd, is swallowed.
                mSplashAd.sendWinNotice((int) winnerPrice);
            } else {
                mSplashAd.sendLossNotice((int) winnerPrice);
            }
        } catch (Throwable e) {

        }
    }
    public boolean isClientBidding() {
        // True for bidding type 1. In that case onAdReceive reports the ad's bid price with the
        // load success.
        return getBiddingType() == 1;
    }

    @Override
    public void showAd(ViewGroup container) {
        // Does nothing if load() never created a SplashAd.
        if (mSplashAd != null) {
            if (this.mSplashView != null) {
                // A View can have only one parent, so the host is detached from any earlier parent
                // first. Otherwise addView would throw IllegalStateException.
                ViewParent parent = this.mSplashView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.mSplashView);
                }
                this.mSplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The container is cleared so that the splash host is its only child.
                container.removeAllViews();
                container.addView(this.mSplashView);
            }
            // Showing is requested only after the host has been placed in the container.
            mSplashAd.showAd();
        }
    }

    final SplashAdListener getListener() {
        return new SplashAdListener() {
            @Override
            public void onAdTick(long millisLeft) {

            }

            @Override
            public void onAdReady(AdInfo adInfo) {
                super.onAdReady(adInfo);
            }

            @Override
            public void onAdReceive(AdInfo adInfo) {
                try {
                    if (isClientBidding()) {
                        double ecpm = mSplashAd.getBidPrice();
                        // A negative bid price is clamped to 0, so -3 is reported as 0.
                        if (ecpm < 0) {
                            ecpm = 0;
                        }
                        callLoadSuccess(ecpm); // 开发者回传价格
                    } else {
                        callLoadSuccess();
                    }
                } catch (Throwable e) {
                    callLoadFail(-1, "onAdReady is fail");
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                callLoadFail(error.errorCode(), error.errorMsg());
            }

            @Override
            public void onAdSkip(AdInfo adInfo) {
                // Skip and close are reported separately: skip maps to callSplashAdSkip and close
                // maps to callSplashAdDismiss.
                callSplashAdSkip();
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                callSplashAdDismiss();
            }

            @Override
            public void onAdExpose(AdInfo adInfo) {
                callSplashAdShow();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                callSplashAdClicked();
            }
        };
    }
}
