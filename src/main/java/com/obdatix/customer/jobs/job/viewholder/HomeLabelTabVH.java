/*
 * Binds a TabItemConfig to one label row: its text, a selected state that matches the callback's
 * selectPos, and a click that reports the config and position. Exposure events carry the row's
 * 1-based rank plus fields supplied by the callback.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonadapter.BaseViewHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.trace.event.EventTracker;
import com.obdatix.customer.jobs.R;

import java.util.Map;

/** One row of the vertical label list; the selected row is highlighted. */
public class HomeLabelTabVH extends BaseViewHolder<TabItemConfig> {
    private final TextView label;
    /**
     * Kept from the last bind, because onItemShow receives no position.
     */
    private int position;

    public HomeLabelTabVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_item_label_tab);
        label = itemView.findViewById(R.id.tv_label);
    }

    public interface Callback {
        int selectPos();

        void onItemClick(TabItemConfig tabConfig, int position);

        String getPageArgs();

        Map<String, Object> getDistinctFields(int position);
    }

    @Override
    public void onBindViewHolder(TabItemConfig config, int position) {
        this.position = position;
        // holderCallback must be a Callback or null; null leaves the row unselected and its clicks
        // inert.
        Callback callback = (Callback) holderCallback;
        label.setText(config.showName);
        label.setSelected(callback != null && callback.selectPos() == position);
        itemView.setOnClickListener(v -> {
            if (callback != null) callback.onItemClick(config, position);
        });
    }

    @Override
    public void onItemShow() {
        if (holderCallback != null) {
            // The rank is 1-based, so the row at position 0 is reported as 1.
            TraceData data = new TraceData(1001L, 1003L, position + 1L);
            for (Map.Entry<String, Object> e : ((Callback) holderCallback).getDistinctFields(position).entrySet()) {
                data.appendDistinctFields(e.getKey(), e.getValue());
            }
            EventTracker.traceExposureEvent(data);
        }
    }
}
