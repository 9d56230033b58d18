/*
 * Presents an already loaded NativeAdInfo to the mediation SDK as an express native ad. The
 * constructor keeps the info and context and marks the ad as express. render() builds a
 * RelativeLayout, fills it through AdUtil.showNaiveAd and reports success, after which
 * getExpressView() returns that layout.
 */
package cn.zallazo.admin.gromore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zallazo.admin.ad.bean.NativeAdInfo;
import cn.zallazo.admin.ad.utils.AdUtil;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

public class NativeExpressAd extends MediationCustomNativeAd {

    public NativeAdInfo mNativeAdInfo;
    public Context mContext;
    public ViewGroup mExpressView;

    public NativeExpressAd(Context context, NativeAdInfo nativeAdInfo) {
        try {
            mNativeAdInfo = nativeAdInfo;
            mContext = context;
            setExpressAd(true);
        } catch (Throwable e) {

        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            if (mNativeAdInfo != null && !mNativeAdInfo.isReleased()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Throwable e) {
            return super.isReadyCondition();
        }
    }


    @Override
    public View getExpressView() {
        // Null until render() has run.
        return mExpressView;
    }

    @Override
    public void render() {
        super.render();
        try {
            mExpressView = new RelativeLayout(mContext);
            mExpressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AdUtil.showNaiveAd(mExpressView, mNativeAdInfo);
            // The reported size is the layout constants cast to float: -1 for the MATCH_PARENT
            // width and -2 for the WRAP_CONTENT height, not measured pixels.
            callRenderSuccess((float) ViewGroup.LayoutParams.MATCH_PARENT,
                    (float) ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Throwable e) {
            callRenderFail(null, 111, "render fail");
        }
    }
}
