// Stand-in for FlycoTabLayout's com.flyco.tablayout.CommonTabLayout: a strip of TextView tabs that
// switches fragments shown in a container (all added once, the chosen one shown, the others hidden).
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the tab strip is a HorizontalScrollView and can scroll; the library's
 * CommonTabLayout is a FrameLayout that does not scroll.
 */
public class CommonTabLayout extends TabStrip {
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One tab per entity; the fragments go into the container, the first one shown. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        this.tabEntities = tabEntitys;
        this.fragments = fragments;
        fragmentManager = fa.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        currentTab = 0;
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntitys) {
            titles.add(entity.getTabTitle());
        }
        buildTabs(titles);
        showFragment(0);
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
        showFragment(position);
    }

    @Override
    protected void onTabClick(int position) {
        setCurrentTab(position);
    }

    @Override
    protected void updateTabs() {
        super.updateTabs();
        for (int i = 0; i < getTabCount() && i < tabEntities.size(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            int icon = i == currentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            TextView tab = getTitleView(i);
            // The icon is drawn here as a top compound drawable on the title TextView; the library
            // shows it in a separate ImageView beside the title.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    private void showFragment(int position) {
        if (fragmentManager == null || fragments == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == position) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }
}
