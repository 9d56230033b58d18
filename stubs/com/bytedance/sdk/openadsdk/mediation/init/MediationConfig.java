/*
 * Stand-in for the mediation part of the init config; localExtra goes to the custom network's init,
 * the user segment is taken and not used.
 */
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public class MediationConfig {
    private Map<String, Object> localExtra;

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        /**
         * Drops the segment info; the SDK's builder stores it in the config.
         */
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            return this;
        }

        public Builder setLocalExtra(Map<String, Object> localExtra) {
            config.localExtra = localExtra;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
