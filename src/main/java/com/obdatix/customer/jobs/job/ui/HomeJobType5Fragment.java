/*
 * Home job page variant: creates its own HomePresenter and supplies the label-list layout, taking
 * all other behaviour from CommonAtHomeJobFragment.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;

import com.obdatix.customer.jobs.R;

import app.main.jobs.job.home.presenter.HomePresenter;

/** The home job page in label-list mode: labels on the left, the label's paged jobs beside them. */
public class HomeJobType5Fragment extends CommonAtHomeJobFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the field is already non-null while the base class's
        // onCreate runs.
        presenter = new HomePresenter(this, requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_job_fragment_type5;
    }
}
