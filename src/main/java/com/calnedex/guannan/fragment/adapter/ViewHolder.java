/*
 * A generic holder for AdapterView rows: get either inflates a new row for the given layout, or
 * returns the holder already attached to a recycled row as its tag. getView caches child lookups
 * by id in a SparseArray, and the setters build on it. Each setter returns this, so calls can be
 * chained. Image URLs go through Volley using the request queue from MyVolley. getConvertView
 * hands back the row view that an adapter's getView returns.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.calnedex.guannan.tools.BaseTools;
import com.calnedex.guannan.tools.BitmapLruCache;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

/**
 * 简易通用ViewHolder
 */
public class ViewHolder {

    private final SparseArray<View> views;
    private View convertView;
    private int position;
    private Context context;

    /**
     * Private, so holders are made only through get; the row is inflated against parent but not
     * attached to it, and the holder stores itself as the row tag for later reuse.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.position = position;
        convertView.setTag(this);
    }

    /**
     * A recycled view returns its existing holder, with its position set to the one it now shows.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int laytoutId, int position) {
        // laytoutId is used only when inflating; a reused row keeps the layout it was first built
        // with, and its tag must be a ViewHolder made here, or the cast fails.
        if (convertView == null) {
            return new ViewHolder(context, parent, laytoutId, position);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * The first lookup for an id runs findViewById and caches a non-null result; later calls
     * return the cached view. The unchecked cast takes the caller's target type, so a wrong type
     * fails with ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence charSequence) {
        TextView view = getView(viewId);
        view.setText(charSequence);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a resource id resolved through the context's resources, whereas setTextColor
        // takes a colour value directly.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * The view at viewId must be a NetworkImageView; the load goes through BaseTools with the
     * shared Volley queue.
     */
    public ViewHolder setImageUrl(int viewId, String url) {
        NetworkImageView view = getView(viewId);
        BaseTools.setImage(url, view, MyVolley.getInstance(context).getRequestQueue());
        return this;
    }

    public ViewHolder setPersionImageUrl(int viewId, String url) {
        NetworkImageView view = getView(viewId);
        BaseTools.setImage(url, view, MyVolley.getInstance(context).getRequestQueue());
        return this;
    }

    public void setHeadImage(String url, NetworkImageView view, RequestQueue requestQueue) {
        // Each call builds a new ImageLoader with a fresh BitmapLruCache, so cached bitmaps are
        // not shared between calls.
        ImageLoader imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        view.setImageUrl(url, imageLoader);
    }

    /**
     * Reflects the latest position passed to get, because reuse overwrites it.
     */
    public int getPosition() {
        return position;
    }

    public ViewHolder setRateProgress(int viewId, Float rate) {
        RatingBar ratingBar = (RatingBar) getView(viewId);
        // Progress runs from 0 to 50 with the rate scaled by 10, so a rate of 3.5 gives progress
        // 35; a null rate throws when it is unboxed.
        ratingBar.setMax(50);
        ratingBar.setProgress((int) (rate * 10));
        return this;
    }

}
