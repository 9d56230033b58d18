/* Stand-in (ad network SDK core): native express ad events. */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.exception.AdError;

import java.util.List;

public interface NativeAdListener {
    void onAdReceive(List<NativeAdInfo> ads);

    void onAdFailed(AdError error);

    void onAdClick(NativeAdInfo adInfo, String network);

    void onAdExpose(NativeAdInfo adInfo);

    void onRenderFailed(NativeAdInfo adInfo, AdError error);

    void onAdClose(NativeAdInfo adInfo);

    void onAdClick(NativeAdInfo adInfo);
}
