/*
 * Each call gets the parsed request and the JsCallback through which the handler answers the page.
 */
package com.app.bridge.handler;

import com.obdatix.jsbridge.message.RequestMessage;

import app.web.bridge.core.JsCallback;

/**
 * A JS-bridge handler, registered under the name subscribe() returns.
 */
public interface BridgeHandler {
    void onCall(RequestMessage message, JsCallback callback);

    String subscribe();
}
