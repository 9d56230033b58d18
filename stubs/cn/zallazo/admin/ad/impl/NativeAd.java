/* Stand-in (ad network SDK core): loads one placeholder native express ad. */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.ad.listener.NativeAdListener;
import cn.zallazo.admin.exception.AdError;

import java.util.Collections;

public class NativeAd extends BaseAd<NativeAdListener> {
    public NativeAd(Activity activity, boolean unused) {
        super(activity);
    }

    @Override
    protected void onFill() {
        listener.onAdReceive(Collections.singletonList(new NativeAdInfo(this, adId, listener)));
    }

    @Override
    protected void onFail(AdError error) {
        listener.onAdFailed(error);
    }
}
