/*
 * Builds a "my messages" screen with a row of three category tabs (notice, comment and like) above
 * a refreshable list. onCreate binds the views, and initView then gives the list a vertical layout
 * and creates the tabs. Selecting a tab stores its key in appSelect, puts the border background on
 * that tab and starts a refresh. Unselecting a tab removes its background.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityMessageActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.tab)
    TabLayout tabMessage;
    /**
     * Holds the key of the selected category, "0" to "2". It stays null until the user makes a
     * selection, because the first tab is selected before the listener is attached.
     */
    private String appSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_message);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar("我的消息", 0, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        rebuildMyApp();
    }


    private void rebuildMyApp() {
        // Keys "0", "1" and "2" match tab positions 0 to 2, so the listener can find a key with
        // tab.getPosition(). The list is final so the listener can capture it.
        final List<CommunityBean> myApp = new ArrayList<>();
        myApp.add(new CommunityBean("0", "通知", R.drawable.community_notice));
        myApp.add(new CommunityBean("1", "评论", R.drawable.community_comment));
        myApp.add(new CommunityBean("2", "点赞", R.drawable.community_like));

        for (int i = 0; i < myApp.size(); i++) {
            TabLayout.Tab tab = tabMessage.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.my_app_itme, null);
            ImageViewRoundOval ivHead = (ImageViewRoundOval) view.findViewById(R.id.iv_head);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            LinearLayout llAll = (LinearLayout) view.findViewById(R.id.ll_all);
            tvTitle.setText(myApp.get(i).getName());
            SetThemecolor.setPicThemcolor(ivHead);
            // Loads the bundled drawable into the icon and shows load_default while loading or if
            // the load fails.
            Glide.with(this).load(myApp.get(i).getDrawable()).dontAnimate().placeholder(R.drawable.load_default).error(R.drawable.load_default).into(ivHead);
            tab.setCustomView(view);
            // The first tab gets its border here because it is added as selected before the
            // listener exists, so onTabSelected never runs for it.
            if (i == 0) {
                llAll.setBackgroundResource(R.drawable.shape_border);
                tabMessage.addTab(tab, true);
            } else {
                tabMessage.addTab(tab, false);
            }
        }
        tabMessage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                appSelect = myApp.get(tab.getPosition()).getKey();
                View tabView = tab.getCustomView();
                // The border is applied only when the inflated item's root view is a LinearLayout.
                if (tabView != null && (tabView instanceof LinearLayout)) {
                    LinearLayout layout = (LinearLayout) tabView;
                    layout.setBackgroundResource(R.drawable.shape_border);
                }
                // The refresh starts only after appSelect already holds the new key.
                smartRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null && (tabView instanceof LinearLayout)) {
                    LinearLayout layout = (LinearLayout) tabView;
                    // Resource id 0 clears the background.
                    layout.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
