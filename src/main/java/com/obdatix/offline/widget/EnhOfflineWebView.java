/*
 * Loads each URL either from the network or from its business's local offline package, and checks
 * every finished page for a white screen. loadUrl records originalUrl, simpleUrl and bisName
 * before it chooses, and reLoadUrl repeats or overrides that choice. The web view client's page
 * callbacks set the process-wide WebStatus.status and schedule or cancel one delayed blank check,
 * whose result reaches listeners on the main thread.
 */
package com.obdatix.offline.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.offline.trace.WebViewTraceInfo;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.proxy.IOfflineWebViewProxy;
import com.obdatix.offline.utils.BlankMonitorRunnable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.WebSdk;
import app.offline.MainThreadUtil;
import app.offline.OfflineConstants;
import app.offline.OfflinePackageUtil;
import app.platform.offline.web.client.WebClientCallback;
import app.platform.offline.web.client.WebStatus;
import app.platform.offline.web.info.WebErrorInfo;
import app.platform.offline.web.info.WebRequestInfo;
import kotlin.Unit;
import lib.web.offline.OfflineConfigStore;

/**
 * The app's WebView: a URL that names its business (isOffWeb=1&bisName=x) loads that business's
 * offline package (cur/index.html) while the package is valid, switched on and not marked white
 * too often; each finished page is checked for a white screen. The web view client reports to
 * notifyPageStarted/notifyPageFinished/notifyLoadError.
 */
public class EnhOfflineWebView extends BridgeWebView implements IOfflineWebViewProxy {
    /**
     * Used when there is no config or when its delay is not positive.
     */
    private static final long DEFAULT_CHECK_DELAY = 2000;

    public interface BlankMonitorListener {
        void onBlankMonitor(boolean isBlank);
    }

    private final WebViewTraceInfo webTraceInfo = new WebViewTraceInfo();
    /**
     * Copy-on-write, so a listener added during dispatch does not disturb the loop.
     */
    private final List<BlankMonitorListener> blankMonitorListeners = new CopyOnWriteArrayList<>();
    private WebClientCallback offlineWebPageStatus;
    private BlankMonitorRunnable blankMonitor;
    private boolean immersiveSticky;
    private boolean offline;
    private String originalUrl;
    private String simpleUrl;
    private String bisName;
    /**
     * The business reported open to the page manager; an online load leaves it unchanged.
     */
    private String openBisName;

    public EnhOfflineWebView(Context context) {
        this(context, null);
    }

    public EnhOfflineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the WebView load the file: URLs built for offline packages.
        getSettings().setAllowFileAccess(true);
    }

    @Override
    public void loadUrl(String url) {
        // Script URLs and null bypass the bookkeeping, so running a script never replaces
        // originalUrl.
        if (url == null || url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        originalUrl = url;
        Uri uri = Uri.parse(url);
        simpleUrl = url.split("[?#]")[0];
        // getQueryParameter throws on opaque URIs such as mailto:, hence the isHierarchical
        // checks.
        bisName = uri.isHierarchical() ? uri.getQueryParameter(OfflineConstants.BIS_NAME_KEY) : null;
        String isOffWeb = uri.isHierarchical() ? uri.getQueryParameter(OfflineConstants.IS_OFF_WEB_KEY) : null;
        // All of these must hold: the flag is 1 or true, a business is named, offline is switched
        // on in general and for that business, its files are valid, and its white-screen count for
        // simpleUrl is not over the limit.
        offline = ("1".equals(isOffWeb) || "true".equals(isOffWeb)) && !TextUtils.isEmpty(bisName)
                && OfflinePackageUtil.enableOff(getContext()) && OfflinePackageUtil.isOffEnable(bisName, true)
                && OfflinePackageUtil.hasValidFile(bisName) && !OfflinePackageUtil.whiteScreenCountOver(bisName, simpleUrl);
        webTraceInfo.isOffline = offline;
        if (!offline) {
            super.loadUrl(url);
            return;
        }
        // Only a change of business closes the old page and opens the new one.
        if (!bisName.equals(openBisName)) {
            closePage();
            openBisName = bisName;
            WebSdk.getInstance().getPageManager().onPageOpen(bisName);
        }
        String file = OfflineConstants.FILE_SCHEME + OfflinePackageUtil.getBisDir(bisName) + File.separator
                + OfflineConstants.CUR_DIR + File.separator + OfflineConstants.INDEX_HTML;
        String query = uri.getEncodedQuery();
        String fragment = uri.getEncodedFragment();
        // The query and fragment carry over: ?a=1#/home is appended to the package's index file,
        // so the page can still read them.
        super.loadUrl(file + (query == null ? "" : "?" + query) + (fragment == null ? "" : "#" + fragment));
    }

    @Override
    public void reLoadUrl(Boolean forceOnline) {
        if (originalUrl == null) {
            return;
        }
        // Null counts as not forced. Forcing skips every offline check and keeps bisName and the
        // open page.
        if (Boolean.TRUE.equals(forceOnline)) {
            offline = false;
            webTraceInfo.isOffline = false;
            super.loadUrl(originalUrl);
        } else {
            loadUrl(originalUrl);
        }
    }

    public void notifyPageStarted(String url) {
        WebStatus.status = WebStatus.STARTED;
        stopBlankMonitor();
    }

    /** Checks the finished page for a white screen after the configured delay. */
    public void notifyPageFinished(String url) {
        // A main-frame error stays the status instead of being overwritten by the finish that
        // follows it.
        if (WebStatus.status != WebStatus.ERROR) {
            WebStatus.status = WebStatus.FINISHED;
        }
        // Only one check per view is ever pending.
        stopBlankMonitor();
        blankMonitor = new BlankMonitorRunnable(this, this, (isBlank, currentIsOffline) -> {
            MainThreadUtil.post(() -> {
                for (BlankMonitorListener listener : blankMonitorListeners) {
                    listener.onBlankMonitor(isBlank);
                }
            });
            // The Unit return is what the Kotlin callback type needs.
            return Unit.INSTANCE;
        });
        OfflineConfigResp config = OfflineConfigStore.getCurConfig();
        // For example, a delay of 3000 checks after 3 s, while no config or a delay of 0 checks
        // after 2 s.
        postDelayed(blankMonitor, config != null && config.checkWhiteScreenDelay > 0 ? config.checkWhiteScreenDelay : DEFAULT_CHECK_DELAY);
    }

    public void notifyLoadError(WebRequestInfo requestInfo, WebErrorInfo errorInfo) {
        // Subresource errors leave the status alone but are still forwarded.
        if (requestInfo != null && requestInfo.isForMainFrame()) {
            WebStatus.status = WebStatus.ERROR;
        }
        if (offlineWebPageStatus != null) {
            offlineWebPageStatus.onLoadError(requestInfo, errorInfo);
        }
    }

    private void stopBlankMonitor() {
        if (blankMonitor != null) {
            removeCallbacks(blankMonitor);
            blankMonitor.stop();
            blankMonitor = null;
        }
    }

    private void closePage() {
        if (openBisName != null) {
            WebSdk.getInstance().getPageManager().onPageClose(openBisName);
            openBisName = null;
        }
    }

    @Override
    public void destroy() {
        // The pending check is cancelled and the business closed before the WebView itself is
        // destroyed.
        stopBlankMonitor();
        closePage();
        super.destroy();
    }

    public void addOnBlankMonitorListener(BlankMonitorListener listener) {
        blankMonitorListeners.add(listener);
    }

    public void setOfflineWebPageStatus(WebClientCallback callback) {
        offlineWebPageStatus = callback;
    }

    public WebViewTraceInfo getWebTraceInfo() {
        return webTraceInfo;
    }

    public boolean isImmersiveSticky() {
        return immersiveSticky;
    }

    public void setIsImmersiveSticky(boolean immersiveSticky) {
        this.immersiveSticky = immersiveSticky;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public String getBisName() {
        return bisName;
    }

    @Override
    public String getSimpleUrl() {
        return simpleUrl;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }
}
