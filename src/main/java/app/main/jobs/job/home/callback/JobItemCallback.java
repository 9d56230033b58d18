/*
 * Default answers a job card gets from its page: the sign button is closed, there is no remark,
 * position id or tracking data, and a sign click only sends click tracking. Pages subclass it and
 * override what they need.
 */
package app.main.jobs.job.home.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.trace.event.EventTracker;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.Map;

/** What a job card asks its page: sign button, item styling and tracking data. */
public class JobItemCallback {
    public boolean isSignOpen() {
        return false;
    }

    /** Tracks the sign click; pages add the sign-up itself. */
    public void onSignClick(@Nullable WorkEntity work, @Nullable CommonJobVH holder) {
        // Tracks with whatever getSignTrackData returns, so overriding that getter changes what
        // this click records.
        EventTracker.traceClickEvent(getSignTrackData());
    }

    public void itemView(@NonNull View view, int position) {
    }

    @Nullable
    public Map<String, String> getRemark() {
        return null;
    }

    @Nullable
    public String getTrackPositionId() {
        return null;
    }

    public TraceData getSignTrackData() {
        return null;
    }

    public TraceData getTrackData() {
        return null;
    }
}
