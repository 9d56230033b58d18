/*
 * Home job page variant: creates its own HomePresenter and supplies the tab layout, taking all
 * other behaviour from CommonAtHomeJobFragment.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;

import com.obdatix.customer.jobs.R;

import app.main.jobs.job.home.presenter.HomePresenter;

/** The home job page in tab mode: a tab bar over a pager of HomeJobListFragment pages. */
public class HomeJobTabFragment extends CommonAtHomeJobFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the field is already non-null while the base class's
        // onCreate runs.
        presenter = new HomePresenter(this, requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_job_fragment_tab;
    }
}
