/*
 * Interstitial adapter for the mediation SDK that serves the interstitial from this SDK's
 * NativeAd. load validates the slot id and the Activity on the UI thread, then starts a NativeAd
 * whose listener stores the first ad and reports success with or without a bid price. showAd later
 * renders that stored ad through AdUtil. The same listener turns expose, click and close events
 * into the mediation callbacks. mNativeAd is created in load and is used afterwards by
 * isReadyCondition, receiveBidResult and onDestroy.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.ad.utils.AdUtil;
import cn.zallazo.admin.exception.AdError;
import app.main.common.util.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;

public class CustomInterstitialLoader extends MediationCustomInterstitialLoader {

  public NativeAd mNativeAd;
  public NativeAdInfo mNativeAdInfo;

  /**
   * Bidding type 1 means client bidding, where load success must carry a price; see the note in
   * load.
   */
  public boolean isClientBidding() {
    return getBiddingType() == 1;
  }

  @Override
  public MediationConstant.AdIsReadyStatus isReadyCondition() {
    // Ready only while an ad object exists and has not been released; if that check throws, the
    // decision falls back to the base class.
    try {
      if (mNativeAd != null && !mNativeAd.isReleased()) {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
      } else {
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
      }
    } catch (Throwable e) {
      return super.isReadyCondition();
    }
  }

  @Override
  public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
    /**
     * isClientBidding为true, 需要调用{@link #callLoadSuccess(double price)}或{@link #callLoadFail(int, String)}回调竞胜或竞败
     * isClientBidding为false, 需要调用{@link #callLoadSuccess()}或{@link #callLoadFail(int, String)}回调成功或失败
     */
    ThreadUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (TextUtils.isEmpty(config.getADNNetworkSlotId())) {
            callLoadFail(-1, "posId is empty");
            return;
          }
          // NativeAd needs an Activity, so an application or service context fails the load at
          // once.
          if (!(context instanceof Activity)) {
            callLoadFail(-1, "context not cast Activity");
            return;
          }

          mNativeAd = new NativeAd((Activity) context, false);
          mNativeAd.setAdId(config.getADNNetworkSlotId());

          mNativeAd.setAdListener(listener);
          mNativeAd.loadAd();
        } catch (Throwable e) {
          callLoadFail(-1, "load ad fail");
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      if (mNativeAd != null) {
        mNativeAd.release();
      }
    } catch (Throwable e) {}

  }

  @Override
  public void receiveBidResult(boolean win, double winPrice, int reason, Map<String, Object> extra) {
    super.receiveBidResult(win, winPrice, reason, extra);
    try {
      // 向广告源上报竞价结果
      if (win) {
        // The price is truncated to an int, e.g. 12.9 becomes 12. When mNativeAd is null, the
        // exception is swallowed by the catch.
        mNativeAd.sendWinNotice((int) winPrice);
      } else {
        mNativeAd.sendLossNotice((int) winPrice);
      }
    } catch (Throwable e) {}
  }

  @Override
  public void showAd(Activity activity) {
    ThreadUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // If no ad has been received yet, nothing is shown and no callback fires.
        if (mNativeAdInfo != null) {
          AdUtil.setIsViewBottomCloseView(true);
          AdUtil.showNativeAdConvenient(activity, mNativeAdInfo, true, listener);
        }
      }
    });

  }

  public NativeAdListener listener = new NativeAdListener() {

    @Override
    public void onAdReceive(List<NativeAdInfo> ads) {
      // Only the first ad in the list is kept; showAd renders this one.
      mNativeAdInfo = ads.get(0);
      try {
        if (isClientBidding()) {
          double bidPrice = mNativeAd.getBidPrice();
          // A negative price is reported as 0, e.g. -1.0 is sent as callLoadSuccess(0.0).
          if (bidPrice < 0) {
            bidPrice = 0d;
          }
          callLoadSuccess(bidPrice);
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
    public void onAdClick(NativeAdInfo adInfo, String network) {
    }

    @Override
    public void onAdExpose(NativeAdInfo adInfo) {
      callInterstitialShow();
    }

    // A render failure is reported through callLoadFail, the same path used for a failed load.
    @Override
    public void onRenderFailed(NativeAdInfo adInfo, AdError error) {
      callLoadFail(error.errorCode(), error.errorMsg());
    }

    @Override
    public void onAdClose(NativeAdInfo adInfo) {
      callInterstitialClosed();
    }

    @Override
    public void onAdClick(NativeAdInfo nativeAdInfo) {
      callInterstitialAdClick();
    }
  };
}
