/*
 * Shows full-screen pictures from the "infos" list of image addresses in the intent, one per
 * ViewPager page. The viewer starts at the "pos" page if that index is valid. The adapter creates
 * an ImageView for each page and loads its picture with Glide. A page-change listener keeps the
 * "current/total" label in step, and tapping any picture finishes the activity.
 */
package com.calnedex.guannan.view.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;

import java.util.ArrayList;

/**
 * 大图浏览：extras "infos" 为图片地址列表，"pos" 为先显示的一张；左右滑动翻看，
 * 底部显示“当前/总数”，点图片关闭。
 */
public class ImageShowActivity extends BaseActivity {

    private ArrayList<String> infos;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        infos = getIntent().getStringArrayListExtra("infos");
        // Without the extra the list is empty, so the pager shows no pages and the label stays
        // blank.
        if (infos == null) {
            infos = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        tvIndex = (TextView) findViewById(R.id.tv_image_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image_show);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range "pos" is ignored and the pager stays on page 0.
        if (pos >= 0 && pos < infos.size()) {
            viewPager.setCurrentItem(pos, false);
        }
        // Called directly because no page selection event arrives when the pager stays on page 0.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The label is one-based: position 2 of 5 pictures reads "3/5".
        tvIndex.setText(infos.isEmpty() ? "" : (position + 1) + "/" + infos.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // fitCenter makes Glide scale the picture so it fits whole inside the page.
            Glide.with(ImageShowActivity.this).load(infos.get(position)).fitCenter().into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it from the pages it keeps around the
            // current one.
            container.removeView((View) object);
        }
    }
}
