// Stand-in for the quality/performance monitor SDK: logs SDK probes and page launch ends instead of
// reporting them to the monitoring service.
package com.qtshe.mobile.qpm;

import android.util.Log;

import com.qtshe.mobile.qpm.bean.SDKBean;

import java.util.UUID;

public final class QPM {
    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final SDKProbe SDK_PROBE = new SDKProbe();
    private static final PageLaunchProbe PAGE_LAUNCH_PROBE = new PageLaunchProbe();

    private QPM() {
    }

    public static String getQPMSessionId() {
        return SESSION_ID;
    }

    public static SDKProbe getSDKProbe() {
        return SDK_PROBE;
    }

    public static PageLaunchProbe getPageLaunchProbe() {
        return PAGE_LAUNCH_PROBE;
    }

    public static final class SDKProbe {
        public void probe(SDKBean bean) {
            Log.d("QPM", bean.sdkType + " " + bean.code + " " + bean.msg);
        }
    }

    public static final class PageLaunchProbe {
        public void endCustomActivity(String url) {
            Log.d("QPM", "page launched " + url);
        }
    }
}
