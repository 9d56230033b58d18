/*
 * Shows a short native toast for the "toast" bridge call, taking the text from the "msg" field or
 * from the plain params.
 */
package app.platform.jsbridge.subscribe;

import android.app.Activity;
import android.widget.Toast;

/** "toast": shows params {"msg": text} (or the plain text) as a native toast. */
public class ToastSubscribe extends JsSubscribe<String> {
    public ToastSubscribe(Activity activity) {
        super("toast", String.class);
        setCallback((text, jsCallback) -> {
            String msg = field(text, "msg");
            if (msg != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            // Replies whether or not a message was found, so the page's callback is always
            // answered.
            reply(jsCallback, 0, null, true);
        });
    }
}
