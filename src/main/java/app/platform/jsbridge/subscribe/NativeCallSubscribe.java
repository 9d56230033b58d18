/*
 * Handler for nativeCall that skips bean parsing: the host callback gets the reply channel and the
 * raw RequestMessage, and without a callback the call is answered as not implemented.
 */
package app.platform.jsbridge.subscribe;

import com.app.bridge.handler.BridgeHandler;
import com.obdatix.jsbridge.message.RequestMessage;

import app.platform.common.bridge.call.MessageDispatcher;
import app.web.bridge.core.JsCallback;

/** "nativeCall": hands the whole request to the host. */
public class NativeCallSubscribe implements BridgeHandler {
    public interface NativeCallCallback {
        void onCall(JsCallback jsCallback, RequestMessage requestMessage);
    }

    private NativeCallCallback callback;

    public void setCallback(NativeCallCallback callback) {
        this.callback = callback;
    }

    @Override
    public String subscribe() {
        return "nativeCall";
    }

    @Override
    public void onCall(RequestMessage message, JsCallback jsCallback) {
        if (callback == null) {
            MessageDispatcher.notImplemented(jsCallback);
        } else {
            // The reply channel comes first, and the message is passed on unchanged.
            callback.onCall(jsCallback, message);
        }
    }
}
