package com.calnedex.guannan.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a caller-owned list. Subclasses give the row layout for each view
 * type and fill a row in convert. The list is kept by reference, so callers change it and then
 * call a notify method.
 */
public abstract class RecyViewAdapter<T> extends RecyclerView.Adapter<RecyViewHolder> {

    /**
     * Called when a child view registered with {@link #setOnItemClickListener(int, ItemClickListener)}
     * is clicked in a row.
     */
    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Must not be null, since getItemCount and binding read it directly.
     */
    private final List<T> mData;
    /** Click listeners keyed by the id of the row child they are attached to. */
    private final SparseArray<ItemClickListener> mItemClickListeners = new SparseArray<>();

    public RecyViewAdapter(List<T> data) {
        mData = data;
    }

    /**
     * Layout resource inflated for rows of the given view type.
     */
    public abstract int getLayoutId(int viewType);

    /**
     * Binds item, which sits at position in the list, to the row held by holder.
     */
    public abstract void convert(RecyViewHolder holder, T item, int position);

    /**
     * Clicks on the child with viewId in any row are passed to listener with the row's current
     * adapter position. Takes effect for rows bound after the call.
     */
    public void setOnItemClickListener(int viewId, ItemClickListener listener) {
        // A second call with the same viewId replaces the earlier listener.
        mItemClickListeners.put(viewId, listener);
    }

    @Override
    public RecyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row of a view type uses the layout given by getLayoutId.
        return RecyViewHolder.getViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(final RecyViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
        // Listeners are set again on each bind, replacing the ones a recycled row kept from its
        // previous item.
        for (int i = 0; i < mItemClickListeners.size(); i++) {
            final ItemClickListener listener = mItemClickListeners.valueAt(i);
            // Every row layout must contain each registered viewId.
            holder.getView(mItemClickListeners.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. It may be NO_POSITION (-1) if the row is
                    // being removed, and is passed on as is.
                    listener.onItemClicked(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
