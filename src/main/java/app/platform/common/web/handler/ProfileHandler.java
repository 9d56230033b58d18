/*
 * Claims the "profile" bridge name with no callback set, so every call is answered as not
 * implemented.
 */
package app.platform.common.web.handler;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "profile": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class ProfileHandler extends JsSubscribe<Object> {
    public ProfileHandler(Activity activity) {
        super("profile", null);
    }
}
