/* Stand-in (ad network SDK core): self-rendered ad events. */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.bean.UnifiedAdInfo;
import cn.zallazo.admin.exception.AdError;

public class UnifiedADListener {
    public void onADLoaded(UnifiedAdInfo adInfo) {
    }

    public void onAdClick(UnifiedAdInfo adInfo, String network) {
    }

    public void onAdExpose(UnifiedAdInfo adInfo) {
    }

    public void onAdFailed(AdError error) {
    }

    public void onAdClose(UnifiedAdInfo adInfo) {
    }

    public void onAdClick(UnifiedAdInfo adInfo) {
    }
}
