/*
 * Feeds a RecyclerView from a mixed list in which each row picks its holder by view type, and can
 * add one footer row that drives paging. getItemViewType and getBindData unwrap TemplateData into
 * a view type and a bound object. createHolder builds the holder class registered for that type,
 * and the base adapter binds it with the callback registered under the same type. The footer's
 * state is idle, loading or end. Binding an idle footer switches it to loading and asks the
 * listener for a page. The caller must answer with loadMoreComplete or loadMoreEnd before the
 * footer asks again.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter with several kinds of holders, one registered per view type. An item is a TemplateData
 * (view type + the object bound to the holder) or a plain object shown by the first registered
 * holder. With a load-more listener, a footer follows the items: when it comes into view the
 * listener is asked for the next page, until loadMoreEnd. With no items the empty view shows.
 */
public class CommonMuliteAdapter extends SimpleAdapter<Object> {
    /**
     * Reserved view types for the footer and the empty row. A registered view type equal to either
     * would be sent down those branches instead of to its holder.
     */
    private static final int TYPE_FOOTER = -100;
    private static final int TYPE_EMPTY = -101;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_END = 2;

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public static class TemplateData {
        public int templateType;
        public Object data;

        public TemplateData(int templateType, Object data) {
            this.templateType = templateType;
            this.data = data;
        }
    }

    /**
     * Keyed by view type. SparseArray keeps its keys in ascending order, and getItemViewType
     * relies on that for plain items.
     */
    private final SparseArray<Class<? extends BaseViewHolder>> holderClasses = new SparseArray<>();
    /**
     * Handed to holders on bind through getHolderCallback. A type with no callback gives null.
     */
    private final SparseArray<Object> holderCallbacks = new SparseArray<>();
    private OnLoadMoreListener loadMoreListener;
    private int loadMoreState = STATE_IDLE;
    private int emptyLayout;

    public CommonMuliteAdapter(Context context) {
        super(context);
    }

    public void registerItemHolder(int viewType, Class<? extends BaseViewHolder> holderClass) {
        holderClasses.put(viewType, holderClass);
    }

    public void registerHolderCallBack(int viewType, Object callback) {
        holderCallbacks.put(viewType, callback);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The page asked for has arrived and more may follow. */
    public void loadMoreComplete() {
        setLoadMoreState(STATE_IDLE);
    }

    /** No more pages. */
    public void loadMoreEnd() {
        setLoadMoreState(STATE_END);
    }

    /**
     * The footer sits at position datas.size(), so only it is rebound. An idle footer that is on
     * screen asks for the next page again at once.
     */
    private void setLoadMoreState(int state) {
        loadMoreState = state;
        if (hasFooter()) {
            notifyItemChanged(datas.size());
        }
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        emptyLayout = layoutRes;
        notifyDataSetChanged();
    }

    /**
     * With no items the empty row replaces the footer, so paging never starts from an empty list.
     */
    private boolean hasFooter() {
        return loadMoreListener != null && !datas.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with a load-more listener count as 11, and position 10 is the footer.
        if (datas.isEmpty()) {
            return emptyLayout != 0 ? 1 : 0;
        }
        return datas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.isEmpty()) {
            return TYPE_EMPTY;
        }
        // Any position past the last item is the footer, which exists only while hasFooter()
        // holds.
        if (position >= datas.size()) {
            return TYPE_FOOTER;
        }
        Object item = datas.get(position);
        // A plain object goes to the holder with the smallest registered view type. At least one
        // holder must be registered before such items show, or keyAt(0) throws.
        return item instanceof TemplateData ? ((TemplateData) item).templateType : holderClasses.keyAt(0);
    }

    @Override
    protected Object getBindData(int position) {
        Object item = datas.get(position);
        // TemplateData is unwrapped, so the holder receives its data field, not the wrapper.
        return item instanceof TemplateData ? ((TemplateData) item).data : item;
    }

    @Override
    protected Object getHolderCallback(int viewType) {
        return holderCallbacks.get(viewType);
    }

    @Override
    protected BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new PlainHolder(context, LayoutInflater.from(context).inflate(emptyLayout, parent, false));
        }
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // 12 dp in pixels, e.g. 24 px at density 2.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            return new PlainHolder(context, footer);
        }
        return newHolder(holderClasses.get(viewType), context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // The empty row skips the base bind, so it gets no callback, click listener or data.
        if (type == TYPE_EMPTY) {
            return;
        }
        // Item rows take the base path. From here on the holder is the footer: it shows the end
        // text after loadMoreEnd and the loading text otherwise.
        if (type != TYPE_FOOTER) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ((TextView) holder.itemView).setText(loadMoreState == STATE_END ? "没有更多了" : "加载中...");
        // Only an idle footer asks for a page. Marking it loading first stops later binds from
        // asking again until loadMoreComplete.
        if (loadMoreState == STATE_IDLE) {
            loadMoreState = STATE_LOADING;
            // Posted so loadMore runs after the current layout pass, because RecyclerView throws
            // on data changes notified from inside a bind.
            holder.itemView.post(() -> {
                // Read when the post runs, since the listener may have been replaced or cleared by
                // then.
                if (loadMoreListener != null) {
                    loadMoreListener.loadMore();
                }
            });
        }
    }

    /**
     * Holder for the empty row and the footer. It binds nothing, because their content is set in
     * createHolder and onBindViewHolder.
     */
    private static class PlainHolder extends BaseViewHolder<Object> {
        PlainHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void onBindViewHolder(Object data, int position) {
        }
    }
}
