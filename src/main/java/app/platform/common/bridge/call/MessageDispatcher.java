/*
 * Routes web-page bridge calls to native handlers. A page's dispatcher is attached under its
 * context and fills its map through register; the static onCall finds it by context, dispatchData
 * pulls the handler name and params out of the JSON, and dispatch runs the handler or answers
 * not-implemented.
 */
package app.platform.common.bridge.call;

import android.content.Context;
import android.text.TextUtils;

import com.app.bridge.handler.BridgeHandler;
import com.obdatix.jsbridge.message.RequestMessage;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.platform.jsbridge.subscribe.JsSubscribe;
import app.web.bridge.core.JsCallback;

/**
 * Hands a page's message to the subscribed handler of its name. A "callNative" message names the
 * handler inside its data: {"handlerName": name, "params": ...}. An unknown name is answered
 * {code:-1, msg:"方法未实现"}.
 */
public class MessageDispatcher {
    /** Each page's dispatcher under its web view's context (the page's activity); held weakly, so a closed page's goes. */
    private static final Map<Context, WeakReference<MessageDispatcher>> pages = new WeakHashMap<>();
    /**
     * Keyed by each handler's subscribe() name; registering a second handler under the same name
     * replaces the first.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public static void attach(Context context, MessageDispatcher dispatcher) {
        pages.put(context, new WeakReference<>(dispatcher));
    }

    public void register(BridgeHandler handler) {
        handlers.put(handler.subscribe(), handler);
    }

    public void dispatch(String name, String params, JsCallback callback) {
        // A null name, from missing or unparsable JSON, falls to the not-implemented reply.
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) {
            notImplemented(callback);
        } else {
            handler.onCall(new RequestMessage(params), callback);
        }
    }

    /** A message whose data names its handler. */
    public void dispatchData(String data, JsCallback callback) {
        String name = null;
        String params = null;
        try {
            JSONObject json = new JSONObject(data);
            // A missing handlerName gives null, and params keep their JSON text:
            // {"handlerName":"a","params":{"x":1}} passes {"x":1} to handler a, while a malformed
            // string leaves both null.
            name = json.optString("handlerName", null);
            Object rawParams = json.opt("params");
            params = rawParams == null ? null : rawParams.toString();
        } catch (Exception ignored) {
        }
        dispatch(name, params, callback);
    }

    /** A native call the page of context made through the "nativeCall" method: its params name the handler. */
    public static void onCall(Context context, RequestMessage requestMessage, JsCallback jsCallback) {
        WeakReference<MessageDispatcher> page = pages.get(context);
        MessageDispatcher dispatcher = page == null ? null : page.get();
        // The dispatcher may already be collected after its page closed, or never attached; either
        // way, and for empty params, the page gets the not-implemented reply.
        if (dispatcher == null || requestMessage == null || TextUtils.isEmpty(requestMessage.getParams())) {
            notImplemented(jsCallback);
        } else {
            dispatcher.dispatchData(requestMessage.getParams(), jsCallback);
        }
    }

    public static void notImplemented(JsCallback callback) {
        JsSubscribe.reply(callback, -1, "方法未实现", false);
    }
}
