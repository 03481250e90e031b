/*
 * Shows a swipeable, tabbed set of channel pages built from a list of channel records handed in
 * through a factory method, plus a popup grid that jumps to any tab. onActivityCreated applies
 * optional theme colors and then calls initView, which checks the list, wires the "more columns"
 * button and calls initPager. initPager picks one page per channel by its column class or name and
 * keeps the titles, the pages and tabChannels in the same order. The popup grid reads tabChannels,
 * so a grid position selects the matching tab. Views are bound in onCreateView and released in
 * onDestroyView; switching tabs stops video playback, and resume and pause report page start and
 * end to analytics.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ArticleListFragment;
import com.calnedex.guannan.fragment.CountryFragment;
import com.calnedex.guannan.fragment.MediumFragment;
import com.calnedex.guannan.fragment.ProjectFragment;
import com.calnedex.guannan.fragment.WebviewFragment;
import com.calnedex.guannan.fragment.adapter.LifeTypeAdapter;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentMultivariateList extends Fragment {

    private View mNews;
    @Bind(R.id.avp_content1)
    ViewPager vpContent;
    @Bind(R.id.atab1)
    SlidingTabLayoutCustom tab;
    @Bind(R.id.all_more_columns)
    LinearLayout llMoreColumns;
    @Bind(R.id.arl_tab)
    RelativeLayout rlTab;
    /**
     * Pages in tab order, filled by initPager alongside titiles and tabChannels so index n of each
     * refers to the same channel.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    Gson gson;
    private String[] titiles;
    /**
     * Stays 0 unless the two-argument factory sets it; only the value 1 changes which news list is
     * built.
     */
    int type;

    //传入的栏目数据
    List<AppConfigBean.Module.Channel> listChannels = new ArrayList<>();
    /**
     * The channels that got a page, in tab order; the popup grid lists these, so a grid position
     * is a tab position.
     */
    private List<AppConfigBean.Module.Channel> tabChannels = new ArrayList<>();

    /**
     * The list reference is stored as given, and type keeps its default 0, so news channels get
     * the untitled article list.
     */
    public static FragmentMultivariateList getInstance(List<AppConfigBean.Module.Channel> listChannels) {
        FragmentMultivariateList fragmentNews = new FragmentMultivariateList();
        fragmentNews.listChannels = listChannels;

        return fragmentNews;
    }

    /**
     * @param listChannels 数据源
     * @param type         为1时新闻栏目使用带标题的列表
     */
    public static FragmentMultivariateList getInstance(List<AppConfigBean.Module.Channel> listChannels, int type) {
        FragmentMultivariateList fragmentNews = new FragmentMultivariateList();
        fragmentNews.listChannels = listChannels;
        fragmentNews.type = type;
        return fragmentNews;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept until onDestroyView drops it, so a recreated view is inflated
        // and bound afresh.
        if (mNews == null) {
            // Inflated without a parent; binding here fills vpContent, tab, llMoreColumns and
            // rlTab, which the later lifecycle steps use.
            mNews = inflater.inflate(R.layout.fragmentmultivariatemist, null);
            ButterKnife.bind(this, mNews);

        }
        return mNews;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Theme colors are applied before initView so the tab bar is already recolored when the
        // pager attaches to it.
        if (SetThemecolor.IsSetTextThemcolor()) {
            SetThemecolor.themeColorSet(rlTab, getActivity());
            tab.setTextSelectColor(getActivity().getResources().getColor(R.color.black));
            tab.setIndicatorColor(getActivity().getResources().getColor(R.color.text_gray));
            tab.setTextUnselectColor(getActivity().getResources().getColor(R.color.text_gray));
        }
        initView();
    }



    private void initPager(List<AppConfigBean.Module.Channel> listChannels) {
        // Both lists are cleared because this runs again each time the view is recreated, and
        // appending would duplicate pages and tabs.
        fragmentList.clear();
        tabChannels.clear();
        // Sized to the full list, then cut to the titles that got a page.
        titiles = new String[listChannels.size()];
        int i = 0;
        //二级栏目的bean
        for (AppConfigBean.Module.Channel bean : listChannels) {
            // A null channel or one with an empty key gets neither a title slot nor a page.
            if (bean == null || TextUtils.isEmpty(bean.getKey())) {
                continue;
            }
            titiles[i] = bean.getName();
            // The column class is tested first, so the name tests below apply only to channels
            // whose class matches none of the four.
            if (bean.getColumn_class().equals("news")) {
                if (type == 1) {
                    // With type 1 the channel name is also passed, giving the news list its titled
                    // form.
                    fragmentList.add(ArticleListFragment.getInstance(bean.getFocus_map(), bean.getKey(), 1, bean.getName()));
                } else {
                    fragmentList.add(ArticleListFragment.getInstance(bean.getFocus_map(), bean.getKey()));
                }
            } else if (bean.getColumn_class().equals("url")) {
                //链接类型（渲染html)
                Bundle bundle = new Bundle();
                // The web page receives its address through the arguments bundle under the key
                // "url".
                bundle.putString("url", bean.getUrl());
                WebviewFragment webView = new WebviewFragment();
                webView.setArguments(bundle);
                fragmentList.add(webView);

            } else if (bean.getColumn_class().equals("special")) {
                //专栏
                fragmentList.add(ProjectFragment.getInstance(bean.getTypekey(), 1, bean.getFocus_map()));
            } else if (bean.getColumn_class().equals("township")) {
                //乡镇
                fragmentList.add(CountryFragment.getInstance(bean.getTypekey(), bean.getFocus_map()));
            } else if (bean.getName().equals("电视")) {
                //电视
                fragmentList.add(new MediumFragment());
            } else if (bean.getName().equals("电视")) {
                //电视
                fragmentList.add(new MediumFragment());
            } else if (bean.getName().equals("专题")) {
                //专题
                ProjectFragment projectFragment = new ProjectFragment();
                fragmentList.add(projectFragment);
            }

            // Advances only when a page was added, so a channel without one leaves its title's
            // slot to the next channel and titles stay with their pages.
            if (fragmentList.size() > i) {
                tabChannels.add(bean);
                i++;
            }
        }
        // Example: channels A (news), B (unmatched class and name) and C (url) give A page 0 and
        // i=1; B writes titiles[1] but adds no page, so i stays 1; C overwrites titiles[1] and
        // adds page 1, so i=2 and the copy is ["A","C"] with tabChannels [A, C].
        titiles = Arrays.copyOf(titiles, i);

        // Titles and pages go in together with equal counts, so each tab shows the title of its
        // own page.
        tab.setViewPager(vpContent, titiles, getActivity(), fragmentList);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //切换标签时停止播放视频
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initView() {
        // With no channels the user only sees a toast; no pager is built and the button gets no
        // listener.
        if (listChannels == null || listChannels.size() == 0) {
            WarnUtils.toast(getActivity(), "该模块下暂无栏目信息!listChannels==null");
            return;
        }
        if (listChannels.size() == 1) {
            // A single channel needs no tab strip, so the whole tab row is hidden.
            rlTab.setVisibility(View.GONE);
        }
        llMoreColumns.setVisibility(View.VISIBLE);

        // Every click goes through initChannelPop, which either builds the popup or shows the
        // existing one again.
        llMoreColumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initChannelPop();
            }
        });
        initPager(listChannels);

    }

    /**
     * Null until the first open and again after an outside touch dismisses it; a grid pick keeps
     * it for reuse.
     */
    private PopupWindow popupwindow = null;
    private LifeTypeAdapter townAdapter = null;

    public void initChannelPop() {

        // Building happens only while the field is null, so a new popup and adapter are made at
        // most once per dismissal by touch.
        if (popupwindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.popwindow_channel, null);
            GridView gvType = (GridView) layout.findViewById(R.id.gvType);

            // The adapter is given the same tabChannels list that initPager fills, so the grid
            // shows exactly the channels that have tabs, in tab order.
            townAdapter = new LifeTypeAdapter(getActivity(), tabChannels);
            gvType.setAdapter(townAdapter);
            gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The grid lists the channels that got a page, so its position is the tab's.
                    tab.setCurrentTab(i);
                    // Only dismissed, not nulled, so the next button click reshows this same
                    // popup.
                    popupwindow.dismiss();
                }
            });

            popupwindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // 动画效果
            popupwindow.setAnimationStyle(R.style.AnimationFade);

            // Shown first and then made focusable, touchable and outside-dismissable; the update
            // call below applies those settings to the window already on screen.
            popupwindow.showAsDropDown(llMoreColumns);
            // 使其聚集
            popupwindow.setFocusable(true);
            popupwindow.setTouchable(true);
            // 设置允许在外点击消失
            popupwindow.setOutsideTouchable(true);
            // 刷新状态
            popupwindow.update();

            layout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        // Nulling here makes the next button click build a fresh popup and
                        // adapter.
                        popupwindow = null;
                    }
                    return false;
                }
            });
        } else {
            popupwindow.showAsDropDown(llMoreColumns);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same name in onPause so each visible period is reported
        // once.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and drops the root view with them, so onCreateView builds
        // the next view afresh instead of handing back an unbound one.
        ButterKnife.unbind(this);
        mNews = null;
    }
}
