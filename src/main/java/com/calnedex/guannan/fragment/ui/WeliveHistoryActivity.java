package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.WeliveListFragment;
import com.calnedex.guannan.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * Past live shows, in the same two tabs as the live module ("图文", "视频"), each a paged history
 * list (WeliveListFragment in history mode). Opened with "position", the 1-based tab that was
 * chosen on the live module, which is the tab shown first.
 */
public class WeliveHistoryActivity extends BaseActivity {

    private String[] titleHistory = {"图文", "视频"};
    /** Type codes of the tabs' lists, paired by index with titleHistory, as on the live module. */
    private int[] listPso = new int[]{1, 3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welive_history);
        setStateBar();
        StatusBarUtil.setDarkMode(this);
        initTitleBar(getString(R.string.live_history_title), 0, null);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titleHistory.length; i++) {
            // true selects history mode. listPso[i] gives tab i its type code, so the two arrays
            // must keep the same length and order.
            fragmentList.add(WeliveListFragment.getInstance(listPso[i], true));
        }
        SlidingTabLayout tab = (SlidingTabLayout) findViewById(R.id.tab);
        tab.setViewPager((ViewPager) findViewById(R.id.viewPager), titleHistory, this, fragmentList);
        // position is 1-based and defaults to 1. It is clamped to a real tab: 0 gives tab 0, 2
        // gives tab 1, and 5 gives tab 1.
        int position = getIntent().getIntExtra("position", 1);
        tab.setCurrentTab(Math.max(0, Math.min(position - 1, titleHistory.length - 1)));
    }
}
