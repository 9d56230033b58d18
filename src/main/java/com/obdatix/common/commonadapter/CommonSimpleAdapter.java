/*
 * Feeds a RecyclerView in which every row uses one holder class, built by SimpleAdapter.newHolder,
 * so that class needs a public (Context, ViewGroup) constructor. The view type is ignored: every
 * holder gets the same callback, which is null until registerHolderCallBack is called, and each
 * item is bound as it is.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Adapter with one kind of holder, built from the holder class; one callback is handed to every holder.
 */
public class CommonSimpleAdapter<T> extends SimpleAdapter<T> {
    private final Class<? extends BaseViewHolder> holderClass;
    private Object holderCallback;

    public CommonSimpleAdapter(Class<? extends BaseViewHolder> holderClass, Context context) {
        super(context);
        this.holderClass = holderClass;
    }

    public void registerHolderCallBack(Object callback) {
        holderCallback = callback;
    }

    @Override
    protected BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return newHolder(holderClass, context, parent);
    }

    @Override
    protected Object getHolderCallback(int viewType) {
        return holderCallback;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
