/*
 * Hands JsSubscribe only the name and null and installs no callback, so what it answers is decided
 * in JsSubscribe.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "applyChain": registered under its name; it answers {code:-1, msg:"方法未实现"}. */
public class ApplyChainSubscribe extends JsSubscribe<Object> {
    public ApplyChainSubscribe(Activity activity) {
        super("applyChain", null);
    }
}
