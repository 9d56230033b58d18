/*
 * Gives WebView real bounds in Robolectric tests, so code that depends on layout, such as
 * blank-page scanning, sees a view with a size.
 */
package com.obdatix.offline.widget;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** WebView.setFrame leaves the frame to the WebView provider, which Robolectric's lacks: set it as View does. */
@Implements(WebView.class)
public class LaidOutWebViewShadow extends ShadowWebView {
    @RealObject
    private WebView realWebView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // @Direct runs View's own setFrame body on the real object rather than the shadowed
        // WebView method, so the call does not come back into this shadow.
        return reflector(ViewReflector.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
