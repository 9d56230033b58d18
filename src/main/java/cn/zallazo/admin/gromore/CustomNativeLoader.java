/*
 * Native (feed) adapter for the mediation SDK with two load paths chosen by the slot's render
 * mode. In express render mode, a NativeAd loads, and the shared listener wraps the first ad in a
 * NativeExpressAd. In native mode, a UnifiedAD loads, and its inline listener wraps the result in
 * a FeedNativeAd. Each wrapper then receives expose, click, close and render-failure events and
 * forwards them to the mediation SDK. onDestroy and receiveBidResult use the same isExpressRender
 * test to choose which loaded object to release or notify.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.ad.bean.UnifiedAdInfo;
import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.impl.UnifiedAD;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.ad.listener.UnifiedADListener;
import cn.zallazo.admin.exception.AdError;
import app.main.common.util.ThreadUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomNativeLoader extends MediationCustomNativeLoader {

  public NativeAd mNativeAd;
  public UnifiedAD mUnifiedAD;
  public NativeExpressAd mExpressAd;
  public FeedNativeAd mFeedNativeAd;

  /**
   * Bidding type 1 means client bidding; only in that case is a price attached to the returned ad
   * object.
   */
  public boolean isClientBidding() {
    return getBiddingType() == 1;
  }

  @Override
  public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
    ThreadUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        try {
          String posId = config.getADNNetworkSlotId();
          if (TextUtils.isEmpty(posId)) {
            callLoadFail(-1, "posId is empty");
            return;
          }
          if (!(context instanceof Activity)) {
            callLoadFail(-1, "context not cast Activity");
            return;
          }

          // When neither express render nor native ad applies, no ad is created and no load
          // callback is issued.
          if (isExpressRender()) {
            expressRenderAd(context, posId);
          } else if (isNativeAd()) {
            unifiedRenderAd(context, posId);
          }

        } catch (Throwable e) {
          callLoadFail(-1, "load ad fail");
        }
      }
    });
  }

  /**
   * Errors here are caught locally so they are reported with a path-specific message.
   */
  final void expressRenderAd(Context context, String posId) {
    try {
      mNativeAd = new NativeAd((Activity) context, false);
      mNativeAd.setAdId(posId);

      mNativeAd.setAdListener(listener);
      mNativeAd.loadAd();
    } catch (Throwable e) {
      callLoadFail(-1, "expressRenderAd  is fail");
    }
  }

  /**
   * Unlike expressRenderAd, this method has no try of its own; a failure while building the
   * UnifiedAD reaches the catch in load.
   */
  final void unifiedRenderAd(final Context context, String posId) {
    mUnifiedAD = new UnifiedAD((Activity) context, false);
    mUnifiedAD.setAdId(posId);
    mUnifiedAD.setAdListener(new UnifiedADListener() {
      @Override
      public void onADLoaded(UnifiedAdInfo adInfo) {
        try {
          List<FeedNativeAd> adDataList = new ArrayList<>();
          // The wrapper is kept in a field so that later expose, click and close events can be
          // forwarded to it.
          mFeedNativeAd = new FeedNativeAd(context, adInfo);
          if (isClientBidding()) {
            double bidPrice = mUnifiedAD.getBidPrice();
            // A negative price is clamped to zero, e.g. -5.0 becomes 0.0 before setBiddingPrice.
            if (bidPrice < 0) {
              bidPrice = 0d;
            }
            mFeedNativeAd.setBiddingPrice(bidPrice);
          }
          adDataList.add(mFeedNativeAd);
          callLoadSuccess(adDataList);
        } catch (Throwable e) {
          callLoadFail(-1, "onAdReceive  is fail");
        }
      }

      @Override
      public void onAdClick(UnifiedAdInfo adInfo, String network) {
      }

      @Override
      public void onAdExpose(UnifiedAdInfo adInfo) {
        if (mFeedNativeAd != null) {
          mFeedNativeAd.callAdShow();
        }
      }

      @Override
      public void onAdFailed(AdError error) {
        // A render failure of the loaded ad once onADLoaded has created it, else a load failure.
        super.onAdFailed(error);
        if (mFeedNativeAd != null) {
          mFeedNativeAd.callRenderFail(null, error.errorCode(), error.errorMsg());
        } else {
          callLoadFail(error.errorCode(), error.errorMsg());
        }
      }

      @Override
      public void onAdClose(UnifiedAdInfo adInfo) {
        if (mFeedNativeAd != null) {
          // A close is reported as a dislike with code 1 and a fixed reason text.
          mFeedNativeAd.callDislikeSelected(1, "信息流关闭");
        }
      }

      @Override
      public void onAdClick(UnifiedAdInfo adInfo) {
        if (mFeedNativeAd != null) {
          mFeedNativeAd.callAdClick();
        }
      }
    });
    mUnifiedAD.loadAd();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      BaseAd ad = null;
      // The same render-mode test as in load picks the object that load created, so only that
      // object is released.
      if (isExpressRender()) {
        if (mNativeAd == null) {
          return;
        }
        ad = mNativeAd;
      } else {
        if (mUnifiedAD == null) {
          return;
        }
        ad = mUnifiedAD;
      }
      ad.release();

    } catch (Throwable e) {}

  }

  @Override
  public void receiveBidResult(boolean win, double winPrice, int reason, Map<String, Object> extra) {
    super.receiveBidResult(win, winPrice, reason, extra);
    try {
      // If the chosen ad was never created, the call on null throws, and the catch below ignores
      // it.
      BaseAd ad = null;
      if (isExpressRender()) {
        ad = mNativeAd;
      } else {
        ad = mUnifiedAD;
      }
      if (win) {
        // The price is truncated to an int, e.g. 8.75 is sent as 8.
        ad.sendWinNotice((int) winPrice);
      } else {
        ad.sendLossNotice((int) winPrice);
      }
    } catch (Throwable e) {}
  }

  public NativeAdListener listener = new NativeAdListener() {

    @Override
    public void onAdReceive(List<NativeAdInfo> ads) {
      try {
        NativeAdInfo adInfo = ads.get(0);
        List<NativeExpressAd> adDataList = new ArrayList<>();
        // Uses the context that the NativeAd was built with, which is the Activity passed to load.
        mExpressAd = new NativeExpressAd(mNativeAd.getContext(), adInfo);
        if (isClientBidding()) {
          double bidPrice = mNativeAd.getBidPrice();
          if (bidPrice < 0) {
            bidPrice = 0d;
          }
          mExpressAd.setBiddingPrice(bidPrice);
        }
        adDataList.add(mExpressAd);
        callLoadSuccess(adDataList);
      } catch (Throwable e) {
        callLoadFail(-1, "onAdReceive  is fail");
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
      if (mExpressAd != null) {
        mExpressAd.callAdShow();
      }
    }

    @Override
    public void onRenderFailed(NativeAdInfo adInfo, AdError error) {
      // Render failures that arrive before a wrapper exists are dropped and do not become load
      // failures.
      if (mExpressAd != null) {
        mExpressAd.callRenderFail(null, error.errorCode(), error.errorMsg());
      }
    }

    @Override
    public void onAdClose(NativeAdInfo adInfo) {
      if (mExpressAd != null) {
        // As in the native path, a close becomes a dislike with code 1 and the same reason text.
        mExpressAd.callDislikeSelected(1, "信息流关闭");
      }
    }

    @Override
    public void onAdClick(NativeAdInfo nativeAdInfo) {
      if (mExpressAd != null) {
        mExpressAd.callAdClick();
      }
    }
  };
}
