package app.platform.common.web;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.platform.common.bridge.call.MessageDispatcher;

/** Messages sent to no registered name: dispatched by the handler their data names, if any. */
public class DefaultMessageHandler implements BridgeHandler {
    private final MessageDispatcher dispatcher;

    public DefaultMessageHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatchData(data, function::onCallBack);
    }
}
