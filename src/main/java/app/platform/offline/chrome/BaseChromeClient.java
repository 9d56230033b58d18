/*
 * Extends WebChromeClient with the older openFileChooser form, which answers at once with null, so
 * the chooser closes without a file.
 */
package app.platform.offline.chrome;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/** The web view's chrome client; it also declares the file chooser of old web views (before onShowFileChooser). */
public class BaseChromeClient extends WebChromeClient {
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
