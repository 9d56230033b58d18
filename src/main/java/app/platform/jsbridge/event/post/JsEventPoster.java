/*
 * Sends native events into a page; a null web view or a JSON error drops the event without notice.
 */
package app.platform.jsbridge.event.post;

import android.webkit.WebView;

import org.json.JSONObject;

/** Fires a named event into the page: WebViewJavascriptBridge._handleMessageFromNative({handlerName, data}). */
public class JsEventPoster {
    public static void post(WebView webView, String event, Object data) {
        if (webView == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject().put("handlerName", event);
            if (data != null) {
                message.put("data", data instanceof String ? data : JSONObject.wrap(data));
            }
            // quote makes the whole message one JS string literal, so the page receives JSON text.
            String js = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
            // evaluateJavascript is posted to the view's thread.
            webView.post(() -> webView.evaluateJavascript(js, null));
        } catch (Exception ignored) {
        }
    }
}
