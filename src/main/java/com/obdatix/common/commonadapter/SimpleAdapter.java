/*
 * Holds the item list and the bind path shared by the concrete adapters. onCreateViewHolder
 * delegates to createHolder. onBindViewHolder gives the holder its view type's callback, then a
 * click listener, then the object from getBindData, in that order. Subclasses choose holders and
 * unwrap items through those hooks. A set of attached holders, together with the paused flag,
 * decides when onItemShow fires: at attach unless paused, and for every attached holder on
 * onPageResume.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base RecyclerView adapter over a list of items: builds the holders, reports item taps, and
 * tells the holders on screen when they are shown (on attach, and again on onPageResume).
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }

    protected final Context context;
    /**
     * Owned by the adapter. setDatas copies the list it is given, but getDatas hands out this live
     * list, so changes made through it need a notify call to show.
     */
    protected List<T> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private final Set<BaseViewHolder> shownHolders = new HashSet<>();
    private boolean pagePaused;

    protected SimpleAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<? extends T> list) {
        datas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<? extends T> list) {
        // A null or empty list changes nothing and triggers no refresh. Otherwise every row is
        // rebound, not just the new ones.
        if (list != null && !list.isEmpty()) {
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected abstract BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType);

    /** The callback registered for holders of this view type. */
    protected abstract Object getHolderCallback(int viewType);

    /** The object bound to the holder at this position. */
    protected Object getBindData(int position) {
        return datas.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Set before binding, so the holder can already use the callback inside onBindViewHolder.
        holder.registerHolderCallBack(getHolderCallback(holder.getItemViewType()));
        if (onItemClickListener != null) {
            // The position is read at click time, so it follows moves made after binding.
            // RecyclerView gives NO_POSITION (-1) for a row being removed. The id is the item
            // view's own.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition(), v.getId()));
        }
        holder.onBindViewHolder(getBindData(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // A holder attached while paused is recorded but not shown until onPageResume.
        shownHolders.add(holder);
        if (!pagePaused) {
            holder.onItemShow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        shownHolders.remove(holder);
    }

    /** The page shows again: the items on screen are exposed once more. */
    public void onPageResume() {
        pagePaused = false;
        // Iterates over a copy, so an onItemShow that attaches or detaches views cannot break the
        // loop.
        for (BaseViewHolder holder : new ArrayList<>(shownHolders)) {
            holder.onItemShow();
        }
    }

    public void onPagePause() {
        pagePaused = true;
    }

    /**
     * getConstructor sees only public constructors. A missing constructor, or one that throws,
     * surfaces as IllegalStateException naming the class.
     */
    static BaseViewHolder newHolder(Class<? extends BaseViewHolder> holderClass, Context context, ViewGroup parent) {
        try {
            return holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}
