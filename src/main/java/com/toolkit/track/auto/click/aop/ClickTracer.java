/*
 * Reports clicks to the tracker, keyed by the static pageId and a name for the clicked view or
 * dialog button.
 */
package com.toolkit.track.auto.click.aop;

import android.content.DialogInterface;
import android.view.View;

import com.obdatix.common.trace.TrackerHelper;
import com.obdatix.common.trace.event.TraceEventBuilder;
import com.qtshe.qtracker.entity.EventEntity;

/** Automatic click tracking, called first in each onClick: reports the click on the current page. */
public class ClickTracer {
    /** the page that clicks are attributed to */
    public static long pageId;

    public static void onClick(View v) {
        if (v == null) {
            return;
        }
        String name;
        try {
            name = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            name = v.getClass().getSimpleName();
        }
        report(name);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        // which is the dialog's button constant, for example -1 for BUTTON_POSITIVE.
        report(listener.getClass().getName() + "#" + which);
    }

    private static void report(String target) {
        EventEntity event = TraceEventBuilder.buildEvent(EventEntity.OVERALL_CONTENTID, pageId + "-" + target);
        event.distinctFields.put("pageId", pageId);
        TrackerHelper.trackerClickEvent(event);
    }
}
