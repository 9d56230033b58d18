/* Stand-in (ad network SDK core): loads one placeholder self-rendered ad. */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.bean.UnifiedAdInfo;
import cn.zallazo.admin.ad.listener.UnifiedADListener;
import cn.zallazo.admin.exception.AdError;

public class UnifiedAD extends BaseAd<UnifiedADListener> {
    public UnifiedAD(Activity activity, boolean unused) {
        super(activity);
    }

    @Override
    protected void onFill() {
        listener.onADLoaded(new UnifiedAdInfo(this, adId, listener));
    }

    @Override
    protected void onFail(AdError error) {
        listener.onAdFailed(error);
    }
}
