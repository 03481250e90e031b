/*
 * Builds a tabbed pager for a special-topics column from the typekey, type and focus_map
 * arguments. getInstance stores these in a Bundle and onCreate reads them back, using the defaults
 * "" and -1. onViewCreated adds a page of topics for the category only when typekey is non-empty,
 * and always adds a page of all categories. The same three values go to each page. The pages are
 * held by the child fragment manager, and the tab strip is hidden when there is only one page.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题栏目：栏目带专题分类（typekey）时，先列出该分类下的专题（ProjectActsFragment），
 * 另一页列出全部专题分类（ProjectScrollFragment，选中分类打开其专题列表）；
 * 没有分类的“专题”栏目只列出专题分类。
 */
public class ProjectFragment extends BaseFragment {
    /**
     * Stays empty when no arguments are given, which leaves only the categories page.
     */
    private String typekey = "";
    /**
     * -1 when the argument is missing; it is passed through unchanged to the child pages.
     */
    private int type = -1;
    private String focus_map = "";
    private SlidingTabLayout tab;
    private ViewPager pager;

    public static ProjectFragment getInstance(String typekey, int type, String focus_map) {
        Bundle args = new Bundle();
        args.putString("typekey", typekey);
        args.putInt("type", type);
        args.putString("focus_map", focus_map);
        ProjectFragment fragment = new ProjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without getInstance has no arguments and keeps the field defaults.
        if (getArguments() != null) {
            typekey = getArguments().getString("typekey", "");
            type = getArguments().getInt("type", -1);
            focus_map = getArguments().getString("focus_map", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab = (SlidingTabLayout) view.findViewById(R.id.project_tab);
        pager = (ViewPager) view.findViewById(R.id.project_pager);

        // fragments and titles are filled together, so the same index gives a page and its tab
        // title.
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // TextUtils.isEmpty treats both null and "" as empty, so either one gives a single-page
        // pager.
        if (!TextUtils.isEmpty(typekey)) {
            fragments.add(ProjectActsFragment.getInstance(typekey, type, focus_map));
            titles.add(getString(R.string.specials_type_specials));
        }
        fragments.add(ProjectScrollFragment.getInstance(typekey, type, focus_map));
        titles.add(getString(R.string.specials_types));

        // 子页面放在本页的 FragmentManager 中，随本页一起创建和销毁
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Bound after setAdapter, so the strip can read the page titles from getPageTitle.
        tab.setViewPager(pager);
        // 只有一页时无需标签栏
        tab.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
