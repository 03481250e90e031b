/*
 * Shows the user's activities in two tabs backed by a ViewPager. Each tab holds a MyActFragment
 * created with a type string, "1" or "2". The titles array and the fragment list are passed
 * together to the custom tab layout, so their positions must match.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.MyActFragment;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

import java.util.ArrayList;

public class MyActActivity extends BaseActivity {

    @Bind(R.id.tab)
    SlidingTabLayoutCustom tab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Index 0 labels the fragment created with "1" and index 1 labels the one created with "2".
     */
    private String[] titiles = {"我报名的活动", "我推广的活动"};
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_act);
        ButterKnife.bind(this);
        setStateBar();
        initTitleBar("我的活动",0,null);
        initView();
    }

    private void initView() {
        fragmentList.add(MyActFragment.getInstance("1"));
        fragmentList.add(MyActFragment.getInstance("2"));
        // Both lists must be filled before this call, because the tab layout receives them here
        // along with the ViewPager.
        tab.setViewPager(viewPager, titiles, this, fragmentList);
    }
}
