/*
 * Gives JsSubscribe only its name and null and sets no callback, leaving the answer to JsSubscribe
 * itself.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "oneKeyLogin": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class OneKeyLoginSubscribe extends JsSubscribe<Object> {
    public OneKeyLoginSubscribe(Activity activity) {
        super("oneKeyLogin", null);
    }
}
