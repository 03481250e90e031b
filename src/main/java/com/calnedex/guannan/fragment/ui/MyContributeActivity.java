/*
 * Shows the user's submissions in two tabs and starts new submissions. The pager adapter builds
 * one MyContributeFragment for each entry in TYPES, labelled with the matching TITLES entry, and
 * the TabLayout mirrors the pager's pages. The title-bar button opens ContributeSelectDialog, and
 * choosing article or video passes 0 or 1 to CreateArticleActivity.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.MyContributeFragment;
import com.calnedex.guannan.view.ContributeSelectDialog;

/**
 * 我的投稿：按类型分页（article 文章，video 视频），每页为该类型的投稿列表；右上角投稿按钮选择类型后打开创建稿件
 */
public class MyContributeActivity extends BaseActivity {
    /** 投稿列表的类型（与活动的 1 报名、2 推广分开） */
    private static final String[] TYPES = {"article", "video"};
    /**
     * Must keep the same length and order as TYPES, because getPageTitle indexes it with the same
     * position.
     */
    private static final String[] TITLES = {"文章", "视频"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contribute);
        initTitleBar("我的投稿", R.drawable.mine_contribute_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType();
            }
        });
        setStateBar();
        ViewPager pager = (ViewPager) findViewById(R.id.vp_contribute);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this when a page has no fragment yet; position 0
                // gives an "article" list and position 1 a "video" list.
                return MyContributeFragment.getInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_contribute)).setupWithViewPager(pager);
    }

    /** 选择投稿类型：文章为 type 0，视频为 type 1 */
    private void selectType() {
        ContributeSelectDialog dialog = new ContributeSelectDialog(this);
        dialog.setOnCenterItemClickListener(new ContributeSelectDialog.OnCenterItemClickListener() {
            @Override
            public void onArticleItemClick(ContributeSelectDialog dialog) {
                // The dialog is dismissed before the next screen starts, so it is not still
                // showing when the user comes back.
                dialog.dismiss();
                create(0);
            }

            @Override
            public void onVideoItemClick(ContributeSelectDialog dialog) {
                dialog.dismiss();
                create(1);
            }
        });
        dialog.show();
    }

    private void create(int type) {
        Intent intent = new Intent(this, CreateArticleActivity.class);
        // This int type (0 for article, 1 for video) is a separate scheme from the string TYPES
        // used by the tabs.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
