/*
 * Gives every holder the context, a slot for the page's callback and two hooks: onBindViewHolder
 * for data and onItemShow for exposure.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder base of the common adapters. The adapters build a holder reflectively through its
 * public (Context, ViewGroup parent) constructor, hand it the callback registered for its view
 * type and bind it with onBindViewHolder.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected final Context context;
    /** The callback the page registered for this holder's view type, or null. */
    protected Object holderCallback;

    public BaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated against parent to get its layout params but not attached, since RecyclerView
        // attaches the item itself.
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public abstract void onBindViewHolder(T data, int position);

    public void registerHolderCallBack(Object callback) {
        // Replaces any earlier callback; subclasses cast it to the listener type they expect.
        holderCallback = callback;
    }

    /** The item is on screen while the page is shown (scrolled in, or the page resumed): report its exposure here. */
    public void onItemShow() {
    }
}
