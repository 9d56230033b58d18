package app.platform.offline.chrome;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The web view's chrome client: keeps the load progress and the page title. */
public class BaseChromeClient extends WebChromeClient {
    protected int progress;
    protected String title;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progress = newProgress;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.title = title;
    }

    /** The file chooser of old web views (before onShowFileChooser). */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
