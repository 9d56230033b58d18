/* Stand-in for the mediation SDK: one native ad of a custom network; call* reports are dropped until the host wires it. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;

public class MediationCustomNativeAd {
    public TTLoadedAd.Listener listener;
    private boolean expressAd;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private int adImageMode;
    private int interactionType;
    private double biddingPrice;

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void registerView(Activity activity, ViewGroup container, List<View> creativeViewList, List<View> clickViewList, List<View> notClickViewList, MediationViewBinder binder) {
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public final void callAdShow() {
        emit(TTLoadedAd.SHOW);
    }

    public final void callAdClick() {
        emit(TTLoadedAd.CLICK);
    }

    public final void callDislikeSelected(int index, String reason) {
        emit(TTLoadedAd.DISLIKE, index, reason);
    }

    public final void callRenderSuccess(float width, float height) {
        emit(TTLoadedAd.RENDER_SUCCESS, width, height);
    }

    /**
     * The view is not passed on: the listener gets only the code and the message, unlike the
     * mediation SDK, whose render-failure callback also receives the view that failed to render.
     */
    public final void callRenderFail(View view, int code, String msg) {
        emit(TTLoadedAd.RENDER_FAIL, code, msg);
    }

    private void emit(String event, Object... args) {
        if (listener != null) {
            listener.onAdEvent(event, args);
        }
    }
}
