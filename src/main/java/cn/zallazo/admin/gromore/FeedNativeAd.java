/*
 * Presents an already loaded UnifiedAdInfo to the mediation SDK as a self-rendered, non-express
 * native ad. The constructor copies its title, description, image URL and icon URL into the base
 * class. registerView() later wraps the app-rendered view in a UnifiedADContainer and binds the ad
 * to that wrapper. isReadyCondition() reads the same mNativeAdInfo, so the ad counts as ready only
 * while that info exists and is not released.
 */
package cn.zallazo.admin.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.zallazo.admin.UnifiedADContainer;
import cn.zallazo.admin.ad.bean.UnifiedAdInfo;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

import java.util.List;

public class FeedNativeAd extends MediationCustomNativeAd {
    public UnifiedAdInfo mNativeAdInfo;
    public Context mContext;

    public FeedNativeAd(Context context, UnifiedAdInfo nativeAdInfo) {
        // If nativeAdInfo is null, the first getter throws and the catch reports a render failure
        // from inside the constructor.
        try {
            mNativeAdInfo = nativeAdInfo;
            mContext = context;
            setExpressAd(false);
            setTitle(mNativeAdInfo.getTitle());
            setDescription(mNativeAdInfo.getDesc());
            setImageUrl(mNativeAdInfo.getImgUrl());
            setIconUrl(mNativeAdInfo.getIconUrl());
            setAdImageMode(2);
            setInteractionType(3);
        } catch (Throwable e) {
            callRenderFail(null, -1, "ScAdFeedNativeAd fail");
        }
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            if (mNativeAdInfo != null&& ! mNativeAdInfo.isReleased()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }catch (Throwable e){
            return super.isReadyCondition();
        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> creativeViewList, List<View> clickViewList, List<View> notClickViewList, MediationViewBinder binder) {
        // Base-class registration always runs first, and wrapping happens only for a non-null
        // container.
        super.registerView(activity, container, creativeViewList, clickViewList, notClickViewList, binder);
        if (container != null) {
            try {
                ViewParent parent = container.getParent();
                // A container without a ViewGroup parent is left as it is, and the ad is never
                // bound to it.
                if (!(parent instanceof ViewGroup)) {
                    return;
                }
                UnifiedADContainer adContainer = new UnifiedADContainer(activity);
                adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The wrapper takes the container's old slot. If the container was child 2 of its
                // parent, adContainer is added at index 2 and holds the container, so the
                // surrounding layout order is kept.
                int index = ((ViewGroup) parent).indexOfChild(container);
                ((ViewGroup) parent).removeView(container);
                ((ViewGroup) parent).addView(adContainer, index); // 广告容器放到自渲染view原来的位置
                adContainer.addView(container);

                // Binding uses the wrapper rather than the original container, together with the
                // creative views passed in by the caller.
                mNativeAdInfo.bindAdToView(activity, adContainer, creativeViewList);
            } catch (Throwable e) {
                callRenderFail(null, -1, "registerView fail");
            }
        }
    }


}
