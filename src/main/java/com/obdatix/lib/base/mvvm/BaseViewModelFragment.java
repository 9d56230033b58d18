/*
 * Fragment base with no presenter type: onCreateView inflates the subclass's layout, and alias
 * names forward to the inherited loading dialog calls.
 */
package com.obdatix.lib.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.lib.base.mvp.AbsFragment;

/**
 * Base fragment whose view is the layout of getLayoutId(); it shares the visibility callbacks, the
 * loading dialog and the Rx lifecycle binding of AbsFragment.
 */
public abstract class BaseViewModelFragment extends AbsFragment<Object> {

    /**
     * Read in onCreateView, so it must return a valid layout before the view exists.
     */
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void showDialogLoading() {
        showLoadingDialog();
    }

    public void showDialogLoading(String message) {
        showLoadingDialog(message);
    }

    public void hideDialogLoading() {
        dismissLoadingDialog();
    }
}
