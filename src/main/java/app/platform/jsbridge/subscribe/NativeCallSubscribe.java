package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.message.RequestMessage;

import app.web.bridge.core.JsCallback;

/** "nativeCall": hands the whole request to the host. */
public class NativeCallSubscribe extends JsSubscribe<Object> {
    public interface NativeCallCallback {
        void onCall(JsCallback jsCallback, RequestMessage requestMessage);
    }

    private NativeCallCallback nativeCallCallback;

    public NativeCallSubscribe() {
        super("nativeCall", null);
    }

    public void setCallback(NativeCallCallback callback) {
        nativeCallCallback = callback;
    }

    @Override
    public void onCall(RequestMessage message, JsCallback jsCallback) {
        if (nativeCallCallback != null) {
            nativeCallCallback.onCall(jsCallback, message);
        } else {
            super.onCall(message, jsCallback);
        }
    }
}
