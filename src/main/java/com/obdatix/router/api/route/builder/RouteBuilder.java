/*
 * Thin wrapper over an ARouter Postcard: newInstance builds the postcard for a path, the
 * with-methods add extras to it, and one navigation call opens the route.
 */
package com.obdatix.router.api.route.builder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** Opens a route path with extras, through ARouter. */
public class RouteBuilder {
    private final Postcard postcard;

    private RouteBuilder(String path) {
        postcard = ARouter.getInstance().build(path);
    }

    public static RouteBuilder newInstance(String path) {
        return new RouteBuilder(path);
    }

    public RouteBuilder withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public RouteBuilder withLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public RouteBuilder withBundle(Bundle bundle) {
        postcard.with(bundle);
        return this;
    }

    /**
     * Returns what ARouter resolves for the route, such as a provider or fragment instance.
     */
    public Object navigation() {
        return postcard.navigation();
    }

    public Object navigation(Context context) {
        return postcard.navigation(context);
    }

    /**
     * Starts the target for a result, which is delivered to this activity with the given request
     * code.
     */
    public void navigation(Activity activity, int requestCode) {
        postcard.navigation(activity, requestCode);
    }
}
