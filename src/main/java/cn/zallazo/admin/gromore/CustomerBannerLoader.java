/*
 * Adapts a banner ad from the app's own ad library to the mediation SDK's custom banner loader.
 * load() moves to the UI thread, checks the slot id and the Activity context, and builds a
 * full-width RelativeLayout host. It then starts a BannerAd loading into that host. The listener
 * from getListener() turns that ad's callbacks into the base class's call* reports. mBannerView is
 * what getAdView() returns, and mBannerAd is shared by the readiness check, the bid-result notices
 * and onDestroy(), each of which copes with it still being null.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.ad.impl.BannerAd;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.exception.AdError;
import app.main.common.util.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public class CustomerBannerLoader extends MediationCustomBannerLoader {
    public static final String TAG = "KsCustomerBanner";
    public Context mContext;
    public AdSlot mAdSlot;
    public BannerAd mBannerAd;
    public ViewGroup mBannerView;


    /**
     * True when the base class reports bidding type 1. The listener then passes the ad's own bid
     * price to callLoadSuccess instead of calling it without a price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        // The whole load runs on the UI thread because it creates views. load() returns before
        // loading starts, and results arrive later through the listener.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mContext = context;
                    mAdSlot = adSlot;
                    String posId = serviceConfig.getADNNetworkSlotId();
                    // An empty or null slot id fails the load with code -1 before any view or ad
                    // object is created.
                    if (TextUtils.isEmpty(posId)) {
                        callLoadFail(-1, "posId is empty");
                        return;
                    }
                    // BannerAd is built with an Activity, so any other Context, such as an
                    // application context, is rejected with code -1.
                    if (!(context instanceof Activity)) {
                        callLoadFail(-1, "context not cast Activity");
                        return;
                    }

                    mBannerView = new RelativeLayout(context);
                    // Full width, with height following the ad content.
                    mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The host layout is handed to BannerAd here, and the same object is later
                    // returned by getAdView().
                    mBannerAd = new BannerAd((Activity) context, mBannerView, false);
                    mBannerAd.showCloseView();
                    mBannerAd.setAdId(posId);
                    // The listener is attached before loadAd() so that receive and failure
                    // callbacks reach the mediation reports.
                    mBannerAd.setAdListener(getListener());
                    mBannerAd.loadAd();
                } catch (Throwable e) {
                    // Any exception during setup, including one from the ad library, becomes a
                    // generic load failure with code -1 instead of escaping the UI-thread task.
                    callLoadFail(-1, "load ad fail");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBannerAd stays null if load() stopped at its checks, and then release is skipped.
        if (mBannerAd != null) {
            mBannerAd.release();
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            // Reports ready only while an ad object exists and has not been released. If the check
            // itself throws, the base class decides.
            if (mBannerAd != null && !mBannerAd.isReleased()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Throwable e) {
            return super.isReadyCondition();
        }
    }

    @Override
    public View getAdView() {
        // Null until load() has passed its checks on the UI thread. After that it is the same
        // RelativeLayout that was given to BannerAd.
        return mBannerView;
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
                // The price is truncated to an int before it is reported, so 12.9 is sent as 12.
                // Exceptions here, including one from a null mBannerAd, are swallowed.
                mBannerAd.sendWinNotice((int) winnerPrice);
            } else {
                mBannerAd.sendLossNotice((int) winnerPrice);
            }
        } catch (Throwable e) {

        }
    }

    final BannerAdListener getListener() {
        return new BannerAdListener() {

            @Override
            public void onAdReady(AdInfo adInfo) {
                super.onAdReady(adInfo);
            }

            @Override
            public void onAdReceive(AdInfo adInfo) {
                try {
                    if (isClientBidding()) {
                        double ecpm = mBannerAd.getBidPrice();
                        // Under client bidding, a negative price from the ad is clamped to 0
                        // before it is passed on, so -1 becomes 0.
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
                // The ad library's error code and message are forwarded unchanged.
                callLoadFail(error.errorCode(), error.errorMsg());
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                callBannerAdClick();
            }

            @Override
            public void onAdClick(AdInfo adInfo, String network) {

            }

            @Override
            public void onAdExpose(AdInfo adInfo) {
                // Exposure is the event reported to the mediation layer as the banner being shown.
                callBannerAdShow();
            }

            @Override
            public void onAdClose(AdInfo adInfo) {
                callBannerAdClosed();
            }
        };
    }
}
