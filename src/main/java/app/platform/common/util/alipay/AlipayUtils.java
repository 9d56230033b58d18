/*
 * Runs the blocking Alipay authV2 call on a new thread and posts its result map, tagged
 * SDK_AUTH_FLAG, to the given handler's thread.
 */
package app.platform.common.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

/** Runs the Alipay authorization off the UI thread and hands its result map to the handler (what 2). */
public class AlipayUtils {
    public static final int SDK_AUTH_FLAG = 2;

    public static void alipayAuth(Activity activity, String authInfo, Handler handler) {
        new Thread(() -> {
            Message msg = new Message();
            msg.what = SDK_AUTH_FLAG;
            // The returned map is the input that AlipayAuthTask parses.
            msg.obj = new AuthTask(activity).authV2(authInfo, true);
            handler.sendMessage(msg);
        }).start();
    }
}
