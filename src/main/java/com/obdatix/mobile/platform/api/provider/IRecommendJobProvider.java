/*
 * ARouter provider for the recommended-job dialog: the host sets the dialog up with its context,
 * lifecycle owner and fragment manager, then reports list scrolling and page visibility to it.
 */
package com.obdatix.mobile.platform.api.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The recommended-job dialog service, routed at "/job/recommend_job_dialog". */
public interface IRecommendJobProvider extends IProvider {
    void initDialog(Context context, LifecycleOwner owner, FragmentManager fragmentManager);

    void setTrackPosition(long positionFir, long positionSec);

    /** Returns false once the list scroll is of no more interest. */
    boolean onJobListStartScroll();

    void onPageVisibleChanged(boolean visible);
}
