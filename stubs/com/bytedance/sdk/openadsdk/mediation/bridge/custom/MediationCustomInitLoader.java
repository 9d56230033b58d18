/* Stand-in for the mediation SDK: base of the custom network's init adapter. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private volatile boolean init;
    /** Run (on any thread) once the network reports its init. */
    public Runnable onInit;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public final boolean isInit() {
        return init;
    }

    public final void callInitSuccess() {
        init = true;
        if (onInit != null) {
            onInit.run();
        }
    }
}
