/*
 * Feeds a ViewPager with one banner page per CommunityBannerBean, and Picasso loads each page's
 * image from the bean's index picture. The pager calls instantiateItem to build and attach a page,
 * and the View that method returns serves as the page key. isViewFromObject matches keys by
 * identity, and destroyItem detaches the page view when the pager discards it.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CommunityBannerBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class CommunityBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CommunityBannerBean> list;
    private Picasso mPicasso;

    public CommunityBannerAdapter(List<CommunityBannerBean> list, Context context) {
        this.mContext = context;
        this.list = list;
        // A single Picasso instance is obtained once and reused for every page.
        mPicasso = Picasso.with(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows zero pages instead of failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_banner_welive, null);
        ImageViewRoundOval imageView = (ImageViewRoundOval) view.findViewById(R.id.town_img);
        LinearLayout town_ll = (LinearLayout) view.findViewById(R.id.town_ll);
        // The layout's text strip is hidden so the banner page shows only the image.
        town_ll.setVisibility(View.GONE);
        imageView.setAspectRatio(1.78f);
        SetThemecolor.setPicThemcolor(imageView);
        mPicasso.load(list.get(position).getIndexpic())
                .placeholder(R.drawable.load_default)
                .into(imageView);
        // The view was inflated with no parent, so it must be added to the container here or the
        // page would never appear.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
