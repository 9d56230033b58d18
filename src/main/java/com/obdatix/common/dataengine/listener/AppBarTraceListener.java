/*
 * Ties the inherited visibility check of TraceScrollListener to an AppBarLayout, so every change
 * of the bar's offset triggers checkVisible.
 */
package com.obdatix.common.dataengine.listener;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import app.main.common.trace.listener.TraceScrollListener;

/** Reports which registered header views are visible as the app bar moves. */
public class AppBarTraceListener extends TraceScrollListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onOffsetChang(appBarLayout, verticalOffset);
    }

    /**
     * Uses neither the layout nor the offset: every call runs the same check whatever the values.
     */
    public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
        checkVisible();
    }
}
