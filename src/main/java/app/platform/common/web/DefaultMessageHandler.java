/*
 * Subclass that adds nothing, so unnamed messages take exactly the same dispatcher path as
 * callNative.
 */
package app.platform.common.web;

import app.platform.common.bridge.call.MessageDispatcher;

/** Messages sent to no registered name: dispatched like "callNative", by the handler their data names. */
public class DefaultMessageHandler extends CallNativeHandler {
    public DefaultMessageHandler(MessageDispatcher dispatcher) {
        super(dispatcher);
    }
}
