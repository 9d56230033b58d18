/*
 * It has one method, so a lambda can serve as the reply channel.
 */
package app.web.bridge.core;

/**
 * The page's reply channel: one call sends one JSON string (a serialized ResponseMessage) back.
 */
public interface JsCallback {
    void onCallBack(String data);
}
