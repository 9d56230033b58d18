// Stand-in for the Alipay sign-in SDK (an outside sign-in service, not rebuilt): authV2 answers
// "user cancelled" (6001) unless a test's own call authorized a user id.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** Set only by a test: the user id the next authorization grants. */
    public static String authorizedUserId;

    public AuthTask(Activity activity) {
    }

    /**
     * This answers at once and ignores showLoading and the content of authInfo, while the real
     * authV2 blocks while the Alipay screen runs.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (authorizedUserId == null || authInfo == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        } else {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&user_id=" + authorizedUserId);
        }
        return result;
    }
}
