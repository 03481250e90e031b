// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout: a scrolling strip of TextView
// tabs bound to a ViewPager. Page changes choose tabs, tab clicks change pages.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs named by the pager adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        bind(vp, null);
    }

    /**
     * Gives the pager an adapter over the fragments (in the activity's fragment manager) and one tab
     * per fragment, named by titles in order.
     */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        // Null or empty titles are taken here and give blank tabs, unlike FlycoTabLayout, which
        // throws IllegalStateException.
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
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
                return titles != null && position < titles.length ? titles[position] : null;
            }
        });
        bind(vp, titles);
    }

    private void bind(ViewPager vp, String[] titles) {
        viewPager = vp;
        PagerAdapter adapter = vp.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = titles != null && i < titles.length ? titles[i] : adapter.getPageTitle(i);
            names.add(title == null ? "" : title.toString());
        }
        currentTab = vp.getCurrentItem();
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        buildTabs(names);
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            updateTabs();
        }
    };

    /** Shows the page of the tab (and so chooses the tab). */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        currentTab = position;
        updateTabs();
    }

    @Override
    protected void onTabClick(int position) {
        setCurrentTab(position);
    }
}
