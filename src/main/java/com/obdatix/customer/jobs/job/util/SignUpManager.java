/*
 * Adds nothing to JobDetailPresenter: its only constructor hands the context, the view fragment
 * and pageId straight to the parent.
 */
package com.obdatix.customer.jobs.job.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.main.jobs.job.home.detail.JobDetailPresenter;

/** The quick-apply driver (JobDetailPresenter) under the name the featured pages use. */
public class SignUpManager extends JobDetailPresenter {
    public SignUpManager(Context context, Fragment view, long pageId) {
        super(context, view, pageId);
    }
}
