/*
 * Builds a vertical white column in code: a title, a RecyclerView of job cards, and a close text
 * that dismisses. Callers create it, call updateContent for the title and updateList for the jobs,
 * then show it; onPageResume passes the page's resume on to the adapter.
 */
package app.main.jobs.job.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;

import java.util.List;

import app.main.jobs.job.home.adapter.JobListAdapterWrapper;
import app.main.jobs.job.home.callback.JobItemCallback;

/** A popup listing recommended jobs as job cards, with a close button. */
public class RecommendJobPop extends PopupWindow {
    private final TextView title;
    private final CommonMuliteAdapter adapter;
    private final JobListAdapterWrapper jobs;

    public RecommendJobPop(Activity activity, Fragment page) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The window itself gets a transparent background; the white comes from the content
        // column.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        // setTextSize reads 18 as sp, while the paddings of 24 are raw pixels.
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CommonMuliteAdapter(activity);
        // JobListAdapterWrapper feeds items into this adapter; the registration ties its TYPE_JOB
        // items to JobItemCallback.
        adapter.registerHolderCallBack(JobListAdapterWrapper.TYPE_JOB, new JobItemCallback());
        jobs = new JobListAdapterWrapper(adapter);
        list.setAdapter(adapter);
        root.addView(list);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(0, 24, 0, 24);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
    }

    public void updateContent() {
        // The title stays empty until this is called.
        title.setText("为你推荐");
    }

    public void updateList(List<WorkEntity> works) {
        // The wrapper receives the list and feeds it to the adapter.
        jobs.setDatas(works);
    }

    /** Re-reports the exposure of the jobs on screen. */
    public void onPageResume() {
        adapter.onPageResume();
    }
}
