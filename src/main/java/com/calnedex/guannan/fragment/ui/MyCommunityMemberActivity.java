/*
 * Shows community members in two tabs, pending review and reviewed, each a list fragment paged by
 * a ViewPager under a sliding tab strip. onCreate sets the layout and binds the views before
 * initView, because initView uses the bound tab and viewPager. Both pages receive the same
 * community id from the launching intent.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.CommunityMemberListFragment;

import java.util.ArrayList;

public class MyCommunityMemberActivity extends BaseActivity {

    @Bind(R.id.tab)
    SlidingTabLayout tab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    private String[] titles = {"待审核成员", "已审核成员"};
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_member);
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        initTitleBar("社区成员管理", 0, null);
        // Each fragment gets its tab index, 0 or 1, and the intent's "cid" extra, so titles and
        // fragments line up by index.
        for (int i = 0; i < titles.length; i++) {
            fragmentList.add(CommunityMemberListFragment.getInstance(i, getIntent().getStringExtra("cid")));
        }
        // The titles array and the fragment list must be the same length, because both are indexed
        // by tab position.
        tab.setViewPager(viewPager, titles, this, fragmentList);
    }
}
