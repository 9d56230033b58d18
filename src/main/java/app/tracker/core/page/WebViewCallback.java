/*
 * Two names a page may supply for tracking; either may be null.
 */
package app.tracker.core.page;

import androidx.annotation.Nullable;

/** Lets the page tracker name a web page by its URL. */
public interface WebViewCallback {
    @Nullable
    String getFlutterUrlName();

    @Nullable
    String getCustomComponentName();
}
