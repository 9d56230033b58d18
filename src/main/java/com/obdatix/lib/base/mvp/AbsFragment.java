/*
 * Base fragment that turns resume, pause, hide and visible-hint changes into one deduplicated
 * visibility signal, and asks for a reload when a page returns after a long absence. A page counts
 * as visible only when it is resumed, not hidden, flagged visible and, if nested, inside a visible
 * AbsFragment parent. It also keeps one reusable loading dialog and a subject fired in onDestroy,
 * which bindToLifecycle uses to end Rx streams.
 */
package com.obdatix.lib.base.mvp;

import android.app.ProgressDialog;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * MVP base fragment: holds the presenter, tells when the page becomes visible to the user, shows a
 * loading dialog and ends Rx streams when the fragment is destroyed.
 */
public abstract class AbsFragment<P> extends Fragment {
    /** A page left for longer than this is reloaded when it shows again. */
    private static final long REFRESH_AFTER_MS = 30 * 60 * 1000L;

    protected P presenter;
    private boolean fragmentVisible;
    /**
     * Stays 0 until the page is first hidden, so the first show never triggers a reload.
     */
    private long hiddenAt;
    private ProgressDialog loadingDialog;
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public P getPresenter() {
        return presenter;
    }

    public P getMPresenter() {
        return presenter;
    }

    /** A presenter built with the view attaches itself here. */
    public void setMPresenter(P presenter) {
        this.presenter = presenter;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /** Called when the page becomes visible to the user (true) or stops being visible (false). */
    public void onVisibilityChanged(boolean visibility) {
    }

    /** Called when a page left for a long time shows again; subclasses reload their data. */
    public void pageResumeNeedRefresh() {
    }

    private void dispatchVisibility(boolean visible) {
        // Repeated signals are dropped, so subclasses see only real changes.
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        onVisibilityChanged(visible);
        if (!visible) {
            hiddenAt = SystemClock.elapsedRealtime();
        } else if (hiddenAt > 0 && SystemClock.elapsedRealtime() - hiddenAt > REFRESH_AFTER_MS) {
            pageResumeNeedRefresh();
        }
    }

    private boolean shownToUser() {
        Fragment parent = getParentFragment();
        // A parent that is not an AbsFragment is not consulted.
        return !isHidden() && getUserVisibleHint()
                && (!(parent instanceof AbsFragment) || ((AbsFragment<?>) parent).isFragmentVisible());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume only ever reports becoming visible; onPause always reports hidden.
        if (shownToUser()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume nothing is dispatched here; onResume does it once the fragment resumes.
        if (isResumed()) {
            dispatchVisibility(shownToUser());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisibility(shownToUser());
        }
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中");
    }

    public void showLoadingDialog(String message) {
        // No dialog without a live activity; one dialog is reused and given the new message.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Ends the stream when this fragment is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        // takeUntil ends the stream when onDestroy emits; a stream bound after that emission is
        // not ended, because the subject does not replay.
        return upstream -> upstream.takeUntil(destroyed);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and bound streams are ended before the framework's own destroy
        // runs.
        dismissLoadingDialog();
        destroyed.onNext(this);
        super.onDestroy();
    }
}
