/*
 * Registers the bridge call "webLoad" with no payload class.
 */
package app.platform.jsbridge.subscribe;

import android.app.Activity;
import android.webkit.WebView;

public class WebLoadSubscribe extends JsSubscribe<Object> {
    public WebLoadSubscribe(Activity activity, WebView webView) {
        super("webLoad", null);
    }
}
