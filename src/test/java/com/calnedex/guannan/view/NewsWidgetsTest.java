/*
 * Both widgets are built by hand inside a bare FragmentActivity rather than through an app screen,
 * then driven through the main looper. idle() runs posted work, and idleFor advances the clock
 * past the carousel's interval so its turns fire.
 */
package com.calnedex.guannan.view;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CirclePageIndicator;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel tabs and the focus carousel as the news screens use them: the tab strip follows
 * its pager both ways and reports choices (FragmentMultivariateList); the carousel turns its
 * pages by itself and its dots hand page changes on to the title listener (ArticleListFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetsTest {

    @Test
    public void channelTabsFollowThePagerAndReportTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        SlidingTabLayoutCustom tab = new SlidingTabLayoutCustom(activity);
        ViewPager pager = new ViewPager(activity);
        // A fragment-backed pager needs a view id to host its page fragments, and generateViewId
        // gives a unique one.
        pager.setId(View.generateViewId());
        root.addView(tab);
        root.addView(pager);
        activity.setContentView(root);
        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new Fragment());
        }
        final List<String> told = new ArrayList<>();
        // Three titles for three fragments: each title labels the page at the same index.
        tab.setViewPager(pager, new String[]{"要闻", "乡镇", "视频"}, activity, pages);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                told.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                told.add("reselect " + position);
            }
        });
        // Runs the work posted while the tabs were built, so the tab views exist before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tab.getTabCount());
        assertEquals("乡镇", tab.getTitleView(1).getText().toString());

        // A second click on the tab already chosen is reported as a reselect, not as a new choice.
        tab.getTitleView(2).performClick();
        tab.getTitleView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("[select 2, reselect 2]", told.toString());

        // A swipe (the pager's own page change) chooses the tab; the channel grid's setCurrentTab
        // turns the pager.
        pager.setCurrentItem(1);
        assertEquals(1, tab.getCurrentTab());
        tab.setCurrentTab(0);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void carouselTurnsByItselfAndItsDotsPassPageChangesOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AutoScrollViewPager carousel = new AutoScrollViewPager(activity);
        CirclePageIndicator dots = new CirclePageIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        // A fixed size gives the carousel a layout, so its pages are created.
        root.addView(carousel, new LinearLayout.LayoutParams(400, 200));
        root.addView(dots);
        activity.setContentView(root);
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final List<Integer> titled = new ArrayList<>();
        // The listener is set on the dots, not on the carousel, and setViewPager then puts the
        // dots between the two.
        dots.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titled.add(position);
            }
        });
        dots.setViewPager(carousel);
        carousel.startAutoScroll(0);

        for (int turn = 0; turn < 3; turn++) {
            // Each idle advances a little more than one interval, so exactly one automatic turn
            // happens per loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollViewPager.DEFAULT_INTERVAL + 500));
        }
        // 0 -> 1 -> 2 -> back to the first page.
        assertEquals(0, carousel.getCurrentItem());
        // After the last page the carousel wraps to the first, and the listener sees each of the
        // three changes.
        assertEquals("[1, 2, 0]", titled.toString());
        assertEquals(0, dots.getCurrentPage());

        carousel.stopAutoScroll();
        // Two full intervals pass after stopping, and the page does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoScrollViewPager.DEFAULT_INTERVAL * 2));
        assertEquals(0, carousel.getCurrentItem());
    }
}
