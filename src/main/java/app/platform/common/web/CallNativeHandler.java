/*
 * Bridge handler that passes raw message data to a MessageDispatcher, which picks the subscribed
 * handler from that data.
 */
package app.platform.common.web;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.platform.common.bridge.call.MessageDispatcher;

/** The "callNative" bridge handler: its data names the subscribed handler to call. */
public class CallNativeHandler implements BridgeHandler {
    private final MessageDispatcher dispatcher;

    public CallNativeHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The dispatcher's reply is forwarded to the page through the bridge callback.
        dispatcher.dispatchData(data, function::onCallBack);
    }
}
