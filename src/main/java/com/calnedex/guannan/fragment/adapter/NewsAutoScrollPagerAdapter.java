/*
 * PagerAdapter for a banner in which each page is a rounded image with a title overlay. The page
 * count follows imageUrls, and titles come from either a List or an array depending on which
 * constructor built the adapter. instantiateItem inflates a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the same view.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;
import com.calnedex.guannan.view.image.TextViewRoundOval;

import java.util.List;

/**
 * 描述:appPage的适配器（自动）
 */
public class NewsAutoScrollPagerAdapter extends PagerAdapter {

    private Context mContext;
    private Picasso mPicasso;
    private List<String> imageUrls;
    private String[] titles1;
    /**
     * Exactly one of titles and titles1 is set by each constructor; whichever is set must have at
     * least as many entries as imageUrls, since a title is read at every image position.
     */
    private List<String> titles;

    public NewsAutoScrollPagerAdapter(List<String> imageUrls, List<String> titles, Context mContext) {
        this.mContext = mContext;
        this.imageUrls = imageUrls;
        this.titles = titles;
        mPicasso = Picasso.with(this.mContext);
    }

    public NewsAutoScrollPagerAdapter(List<String> imageUrls, String[] titles1, Context mContext) {
        this.mContext = mContext;
        this.imageUrls = imageUrls;
        this.titles1 = titles1;
        mPicasso = Picasso.with(this.mContext);
    }

    @Override

    public int getCount() {
        // Null imageUrls yields zero pages, so instantiateItem is never called.
        return (null != imageUrls) ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is inflated for every page instantiated; pages are not recycled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_banner_imgitem, null);
        ImageViewRoundOval imageView = (ImageViewRoundOval) view.findViewById(R.id.town_img);
        TextViewRoundOval tvSlideTitle = (TextViewRoundOval) view.findViewById(R.id.tvSlideTitle);
        // titles comes from the List constructor, titles1 from the array constructor
        tvSlideTitle.setText(titles != null ? titles.get(position) : titles1[position]);
        imageView.setAspectRatio(1.78f);
        SetThemecolor.setPicThemcolor(imageView);
        Glide.with(mContext)
                .load(imageUrls.get(position))
                .into(imageView);
        // The page must be added before it is returned, because the pager only displays views its
        // container holds.
        container.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
