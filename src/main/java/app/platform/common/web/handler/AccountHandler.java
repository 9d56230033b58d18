/*
 * Claims the "account" bridge name with no callback set, so JsSubscribe answers every call as not
 * implemented.
 */
package app.platform.common.web.handler;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "account": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class AccountHandler extends JsSubscribe<Object> {
    public AccountHandler(Activity activity) {
        super("account", null);
    }
}
