/*
 * Claims the "scan" bridge name with no callback set, so every call is answered as not
 * implemented.
 */
package app.platform.common.web.handler;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "scan": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class ScanHandler extends JsSubscribe<Object> {
    public ScanHandler(Activity activity) {
        super("scan", null);
    }
}
