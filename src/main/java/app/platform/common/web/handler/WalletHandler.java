/*
 * Claims the "wallet" bridge name with no callback set, so every call is answered as not
 * implemented.
 */
package app.platform.common.web.handler;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "wallet": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class WalletHandler extends JsSubscribe<Object> {
    public WalletHandler(Activity activity) {
        super("wallet", null);
    }
}
