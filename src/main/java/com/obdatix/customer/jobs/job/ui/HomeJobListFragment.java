/*
 * Shows one home tab's jobs in a RecyclerView fed through CommonMuliteAdapter, with
 * JobListAdapterWrapper filling the job rows. Each request sends the tab index, page number, the
 * tab's module and label ids, and the callback token from the last page. A non-final page stores
 * the new token and moves pageNo on, and the adapter's load-more listener calls loadJobs again.
 * onPageRefresh starts over at page 1 with no token. Requests are held in a CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.http.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

import app.main.jobs.job.home.adapter.JobListAdapterWrapper;
import app.main.jobs.job.home.callback.JobItemCallback;
import app.main.jobs.job.home.service.HomeService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The job list of one home tab: paged from the server with its token until the last page. */
public class HomeJobListFragment extends Fragment {
    private static final String ARG_TAB = "tabConfig";
    private static final String ARG_INDEX = "tabIndex";
    /**
     * Listeners are kept here as well as on the view, so ones added before the view exists, or
     * kept across view recreation, are attached to each new RecyclerView.
     */
    private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    private final CompositeDisposable calls = new CompositeDisposable();
    private RecyclerView recycler;
    private CommonMuliteAdapter adapter;
    private JobListAdapterWrapper jobAdapter;
    private TabItemConfig tab;
    private int tabIndex;
    /**
     * This is the number of the next page to request.
     */
    private int pageNo = 1;
    /**
     * The token is null for page 1, and each later request sends the token returned with the
     * previous page.
     */
    private String callbackToken;

    public static HomeJobListFragment newInstance(TabItemConfig tabConfig, int index) {
        HomeJobListFragment fragment = new HomeJobListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAB, tabConfig);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are reread on every view creation, so a recreated view uses the same tab.
        tab = (TabItemConfig) requireArguments().getSerializable(ARG_TAB);
        tabIndex = requireArguments().getInt(ARG_INDEX);
        recycler = new RecyclerView(requireContext());
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CommonMuliteAdapter(requireActivity());
        adapter.registerHolderCallBack(JobListAdapterWrapper.TYPE_JOB, new JobItemCallback());
        // Load-more requests reuse loadJobs, which reads the current pageNo and token.
        adapter.setLoadMoreListener(this::loadJobs);
        jobAdapter = new JobListAdapterWrapper(adapter);
        recycler.setAdapter(adapter);
        for (RecyclerView.OnScrollListener l : scrollListeners) recycler.addOnScrollListener(l);
        // Every new view starts from page 1, even when an earlier view had paged further.
        onPageRefresh();
        return recycler;
    }

    /** Reloads the list from page 1. */
    public void onPageRefresh() {
        pageNo = 1;
        callbackToken = null;
        // Without a view only the state is reset, and onCreateView makes the first request later.
        if (recycler != null) loadJobs();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.add(listener);
        // Without a view, the listener is attached when the RecyclerView is created.
        if (recycler != null) recycler.addOnScrollListener(listener);
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListeners.remove(listener);
        if (recycler != null) recycler.removeOnScrollListener(listener);
    }

    private void loadJobs() {
        // A failed request calls loadMoreEnd and leaves pageNo and the token unchanged, so a
        // refresh retries from page 1.
        calls.add(ServiceFactory.create(HomeService.class)
                .getJobs(tabIndex, pageNo, tab.moduleId, tab.labelId, callbackToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showPage(response.getData()), e -> adapter.loadMoreEnd()));
    }

    private void showPage(WorkListEntity page) {
        // A null page is treated the same as an empty one.
        List<WorkEntity> works = page == null ? null : page.getResults();
        if (works != null && !works.isEmpty()) {
            // Page 1 replaces the list and later pages append, so a refresh never leaves old rows
            // behind.
            if (pageNo == 1) jobAdapter.setDatas(works);
            else jobAdapter.addDatas(works);
        } else if (pageNo == 1) {
            // An empty first page clears the list and shows the empty layout. An empty later page
            // leaves the rows already shown.
            jobAdapter.setDatas(works == null ? new ArrayList<>() : works);
            adapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }
        // For example, after page 1 arrives with isEnd false, pageNo becomes 2 and the next
        // load-more sends page 1's token. A null page or the last page stops loading more.
        if (page == null || page.isEnd()) {
            adapter.loadMoreEnd();
        } else {
            callbackToken = page.getCallbackToken();
            pageNo++;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests but, unlike dispose, keeps the container usable for the
        // next view's requests.
        calls.clear();
        // Dropping the view means later calls to onPageRefresh or the listener methods only update
        // state until a new view is made.
        recycler = null;
        super.onDestroyView();
    }
}
