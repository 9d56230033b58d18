/*
 * Built only through inject, which also attaches its dispatcher to the web view's Context. Each
 * subscribe call then adds a handler to that dispatcher and registers the handler's name on the
 * web view, so a call arrives either by that name or through callNative.
 */
package app.platform.jsbridge;

import com.app.bridge.handler.BridgeHandler;
import com.obdatix.common.jsbridge.QtsWebView;

import app.platform.common.bridge.call.MessageDispatcher;

/**
 * Installs the JS bridge into a web view: each subscribed handler is registered on the web view
 * under the name its subscribe() returns, and kept by the dispatcher for "callNative" calls.
 */
public class JsBridge {
    private final QtsWebView webView;
    private final MessageDispatcher messageDispatcher = new MessageDispatcher();

    private JsBridge(QtsWebView webView) {
        this.webView = webView;
    }

    public static JsBridge inject(QtsWebView webView) {
        JsBridge bridge = new JsBridge(webView);
        MessageDispatcher.attach(webView.getContext(), bridge.messageDispatcher);
        return bridge;
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public void subscribe(BridgeHandler handler) {
        String name = handler.subscribe();
        messageDispatcher.register(handler);
        // Calls made by name also go through the dispatcher, so both paths reach the same handler.
        webView.registerHandler(name, (data, function) -> messageDispatcher.dispatch(name, data, function::onCallBack));
    }
}
