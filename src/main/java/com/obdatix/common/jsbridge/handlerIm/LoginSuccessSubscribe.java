/*
 * Passes JsSubscribe just the name and null, with no callback set here, so the reply comes
 * entirely from JsSubscribe.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "loginSuccess": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class LoginSuccessSubscribe extends JsSubscribe<Object> {
    public LoginSuccessSubscribe(Activity activity) {
        super("loginSuccess", null);
    }
}
