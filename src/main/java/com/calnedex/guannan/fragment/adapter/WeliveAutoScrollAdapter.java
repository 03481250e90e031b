/*
 * Supplies banner pages to a ViewPager, one page per WeliveTopBean in the list. instantiateItem
 * inflates a page, fills its title, state badge, state label and image from the bean at that
 * position, and adds the page to the container. destroyItem removes that same view, and
 * isViewFromObject can match them because the page view itself is returned as the key object.
 * Three private helpers map the bean's timetype to an image URL, a badge drawable and a label.
 */
package com.calnedex.guannan.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.List;

public class WeliveAutoScrollAdapter extends PagerAdapter {
    private List<WeliveTopBean> list;
    private Context mContext;
    private Picasso mPicasso;

    public WeliveAutoScrollAdapter(List<WeliveTopBean> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
        this.mPicasso = Picasso.with(this.mContext);
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no page views.
        if (null != list) {
            return list.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // This holds because instantiateItem returns the inflated layout itself as the page's key.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_banner_welive, null);
        ImageViewRoundOval imageView = (ImageViewRoundOval) layout
                .findViewById(R.id.town_img);
        TextView tv_state = (TextView) layout.findViewById(R.id.tv_state);
        ImageView tv_live_state = (ImageView) layout
                .findViewById(R.id.tv_live_state);
        TextView tvSlideTitle = (TextView) layout.findViewById(R.id.tvSlideTitle);
        // The title falls back to live_name only when title is null. An empty title is shown as it
        // is.
        tvSlideTitle.setText(list.get(position).getTitle() == null ? list
                .get(position).getLive_name() : list.get(position).getTitle());
        imageView.setAspectRatio(1.78f);
        tv_live_state.setBackground(switchStateBackground(list.get(position)
                .getTimetype()));

        SetThemecolor.setPicThemcolor(imageView);
        mPicasso.load(switchImage(list.get(position))).into(imageView);
        tv_state.setText(switchType(list.get(position).getTimetype()));
        // The page is attached here because the pager expects instantiateItem to add it.
        // destroyItem later removes it by the same reference.
        view.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Timetype 0 prefers the preview image, 1 and 2 prefer the background image, and each falls
     * back to indexpic when empty. Any other timetype, or no image at all, gives null, which
     * Picasso shows as no image.
     */
    private String switchImage(WeliveTopBean data) {
        String st = "";
        switch (data.getTimetype()) {
            case 0:// 预告
                // Example: timetype 0 with an empty yugao_img and an indexpic of "a.jpg" gives
                // "a.jpg".
                st = TextUtils.isEmpty(data.getYugao_img()) ? data.getIndexpic() : data.getYugao_img();
                break;
            case 1:// 直播
                st = TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
            case 2:// 回顾
                st =TextUtils.isEmpty(data.getBg_image()) ? data.getIndexpic() : data.getBg_image();
                break;
        }
        return TextUtils.isEmpty(st) ? null : st;
    }

    /**
     * Maps timetype to the badge drawable: 0 gives notice, 1 gives live and 2 gives review. Any
     * other value also gives live, so the badge is never null.
     */
    private Drawable switchStateBackground(int type) {
        Drawable drawable = null;
        switch (type) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.notice);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.live);
                break;

            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.review);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.live);
                break;
        }
        return drawable;
    }

    /**
     * Maps timetype 0, 1 or 2 to its label text. Any other value gives an empty string, so
     * tv_state shows blank.
     */
    private String switchType(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = "预告";
                break;
            case 1:
                result = "直播";
                break;
            case 2:
                result = "回顾";
                break;

            default:
                break;
        }
        return result;
    }
}
