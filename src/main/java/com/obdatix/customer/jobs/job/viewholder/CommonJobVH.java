/*
 * Binds a WorkEntity to a job card and routes its events to an optional JobItemCallback taken from
 * holderCallback. Binding fills the text, shows the sign button only when the callback reports
 * sign-up open, and draws the signed state. A tap on an unsigned job goes to the callback together
 * with this holder, on which setupBtState can later redraw the button. Exposure tracking sends the
 * callback's own track data.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonadapter.BaseViewHolder;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.trace.event.EventTracker;
import com.obdatix.customer.jobs.R;

import app.main.jobs.job.home.callback.JobItemCallback;

/** A job card: title, salary and, when the page opens it, the quick sign-up button. */
public class CommonJobVH extends BaseViewHolder<WorkEntity> {
    private final TextView title;
    private final TextView salary;
    private final TextView signButton;

    public CommonJobVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.home_item_common_job);
        title = itemView.findViewById(R.id.tv_job_title);
        salary = itemView.findViewById(R.id.tv_job_salary);
        signButton = itemView.findViewById(R.id.tv_job_sign);
    }

    /**
     * Null both when holderCallback is null and when it holds another type, since instanceof is
     * false in both cases; every caller checks for null.
     */
    private JobItemCallback callback() {
        return holderCallback instanceof JobItemCallback ? (JobItemCallback) holderCallback : null;
    }

    @Override
    public void onBindViewHolder(WorkEntity work, int position) {
        title.setText(work.getTitle());
        salary.setText(work.getSalary());
        JobItemCallback callback = callback();
        boolean signOpen = callback != null && callback.isSignOpen();
        signButton.setVisibility(signOpen ? View.VISIBLE : View.GONE);
        setupBtState(work);
        // The lambda keeps the callback found at bind time, and taps on an already signed job do
        // nothing.
        signButton.setOnClickListener(v -> {
            if (callback != null && !work.client_local_jobSigned) callback.onSignClick(work, this);
        });
        if (callback != null) callback.itemView(itemView, position);
    }

    /** Redraws the sign button: "已报名" once the user signed up for the job. */
    public void setupBtState(WorkEntity work) {
        signButton.setText(work.client_local_jobSigned ? "已报名" : "报名");
        signButton.setEnabled(!work.client_local_jobSigned);
    }

    @Override
    public void onItemShow() {
        JobItemCallback callback = callback();
        if (callback != null) EventTracker.traceExposureEvent(callback.getTrackData());
    }
}
