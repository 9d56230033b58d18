/*
 * Stand-in for the mediation SDK: base of the custom network's loaders. The host creates the
 * loader by its class name, sets the bidding type, and takes every call* report as an event.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomAdBaseLoader {
    public int biddingType;
    public TTLoadedAd.Listener listener;

    public int getBiddingType() {
        return biddingType;
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void onDestroy() {
    }

    public void receiveBidResult(boolean win, double winnerPrice, int lossCode, Map<String, Object> extra) {
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public final void callLoadSuccess() {
        emit(TTLoadedAd.LOAD_SUCCESS);
    }

    public final void callLoadSuccess(double price) {
        emit(TTLoadedAd.LOAD_SUCCESS, price);
    }

    public final void callLoadFail(int code, String msg) {
        emit(TTLoadedAd.LOAD_FAIL, code, msg);
    }

    protected final void emit(String event, Object... args) {
        if (listener != null) {
            listener.onAdEvent(event, args);
        }
    }
}
