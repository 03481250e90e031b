/*
 * Wraps one inflated row view for a RecyclerView and caches its child views by id in a
 * SparseArray. getViewHolder inflates a layout into a new holder, and getView returns a child cast
 * to the caller's type. A found view is looked up with findViewById only once per holder.
 */
package com.calnedex.guannan.fragment.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyViewHolder extends RecyclerView.ViewHolder {
    private View mConvertView;
    private SparseArray<View> mViews;

    public RecyViewHolder(View itemView) {
        super(itemView);
        mConvertView=itemView;
        mViews=new SparseArray<View>();
    }

    public static RecyViewHolder getViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent is still
        // passed so the root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyViewHolder viewHolder=new RecyViewHolder(view);
        return viewHolder;
    }


    /**
     * 通过viewID获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId){
        // An id not found in the row stores null, so the search runs again on each later call. A
        // wrong T makes the cast fail with ClassCastException at the caller.
        View view=mViews.get(viewId);
        if(view==null){
            view=mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        return (T) view;
    }


}
