// Stand-in for the quality/performance monitor SDK: keeps SDK probes and page launch ends in memory
// and logs them, instead of reporting them to the monitoring service.
package com.qtshe.mobile.qpm;

import android.util.Log;

import com.qtshe.mobile.qpm.bean.SDKBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
        public final List<SDKBean> probes = Collections.synchronizedList(new ArrayList<>());

        public void probe(SDKBean bean) {
            probes.add(bean);
            Log.d("QPM", bean.sdkType + " " + bean.code + " " + bean.msg);
        }
    }

    public static final class PageLaunchProbe {
        public final List<String> ended = Collections.synchronizedList(new ArrayList<>());

        public void endCustomActivity(String url) {
            ended.add(url);
            Log.d("QPM", "page launched " + url);
        }
    }
}
