/* Stand-in for the mediation SDK: custom native adapter base; render is "express" or "native". */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.TTLoadedAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomAdBaseLoader {
    public String render;

    public boolean isExpressRender() {
        return "express".equals(render);
    }

    public boolean isNativeAd() {
        return "native".equals(render);
    }

    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        emit(TTLoadedAd.LOAD_SUCCESS, ads);
    }
}
