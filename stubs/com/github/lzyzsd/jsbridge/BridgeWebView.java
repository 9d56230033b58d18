// Stand-in for the JS bridge library com.github.lzyzsd.jsbridge (not served by a registry).
// The page sends a message {"handlerName", "data", "callbackId"} through the JavaScript interface
// "WebViewJavascriptBridgeNative" (send(json)); handleMessage hands it to the handler registered
// under its name, else to the default handler, and the reply goes back to the page as
// WebViewJavascriptBridge._handleMessageFromNative({"responseId", "responseData"}).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Null until setDefaultHandler, so an unmatched message is dropped here; the library starts
     * with a DefaultHandler.
     */
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String message) {
                post(() -> handleMessage(message));
            }
        }, "WebViewJavascriptBridgeNative");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** One message from the page. */
    public void handleMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        BridgeHandler handler = handlers.get(json.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        String callbackId = json.optString("callbackId", null);
        handler.handler(json.optString("data", null), data -> {
            if (callbackId == null) {
                return;
            }
            try {
                dispatchToPage(new JSONObject().put("responseId", callbackId).put("responseData", data));
            } catch (JSONException ignored) {
            }
        });
    }

    private void dispatchToPage(JSONObject message) {
        String js = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(() -> evaluateJavascript(js, null));
        }
    }
}
