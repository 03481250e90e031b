/*
 * Shows a module's channels as tabs, each backed by an ImageListFragment created from the channel
 * key. A factory stores the channel list and a flag choosing the layout. onCreateView inflates and
 * binds the views, and onActivityCreated then builds the tabs, or shows a toast when the list is
 * empty. With the flag set, a sliding tab strip drives a ViewPager; otherwise a common tab layout
 * switches fragments inside a FrameLayout. Analytics page start and end are reported on resume and
 * pause.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.TabEntity;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CommonTabLayoutCustom;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图集
 */
public class ImagesFragment extends BaseFragment {


    @Bind(R.id.slidetab)
    SlidingTabLayoutCustom slidtab;
    @Bind(R.id.vp_content)
    ViewPager vpContent;
    @Bind(R.id.comtab)
    CommonTabLayoutCustom comtab;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    private View mImage;
    private String[] titiles;
    private List<AppConfigBean.Module.Channel> channelList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Defaults to false, so the one-argument factory always uses the common tab layout with the
     * FrameLayout.
     */
    private Boolean ishowvp = false;

    /**
     * Keeps a reference to the caller's list rather than copying it; the list is read later in
     * onActivityCreated.
     */
    public static ImagesFragment getInstance(List<AppConfigBean.Module.Channel> channelList) {
        ImagesFragment fragment = new ImagesFragment();
        fragment.channelList = channelList;
        return fragment;
    }

    public static ImagesFragment getInstance(List<AppConfigBean.Module.Channel> channelList, Boolean isvp) {
        ImagesFragment fragment = new ImagesFragment();
        fragment.channelList = channelList;
        fragment.ishowvp = isvp;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once per instance, so a later onCreateView returns and rebinds the same
        // view tree.
        if (mImage == null) {
            mImage = inflater.inflate(R.layout.fragment_image, null);
        }
        // Binding is repeated on every call because onDestroyView unbinds the fields.
        ButterKnife.bind(this, mImage);
        return mImage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a null or empty list no tabs are built, and all four views keep the visibility set
        // in the layout.
        if (channelList != null && channelList.size() != 0) {
            initData(channelList);
        } else {
            WarnUtils.toast(getActivity(), "该模块下暂无信息!");
        }

    }

    private void initData(List<AppConfigBean.Module.Channel> channellist) {
        // The lists are cleared first because initData runs on every onActivityCreated, which
        // would otherwise append duplicate tabs.
        fragmentList.clear();
        mTabEntities.clear();
        // Sized by the full list and cut to the kept channels after the loop, so skipped null or
        // keyless channels leave no null titles; i only counts the kept ones, keeping titles,
        // fragments and tab entities index-aligned.
        titiles = new String[channellist.size()];
        int i = 0;
        for (AppConfigBean.Module.Channel c : channellist) {
            if (c == null) {
                continue;
            }
            if (TextUtils.isEmpty(c.getKey())) {
                continue;
            }
            titiles[i] = c.getName();
            fragmentList.add(ImageListFragment.getInstance(c.getKey()));
            mTabEntities.add(new TabEntity(c.getName()));
            i++;
        }
        titiles = Arrays.copyOf(titiles, i);

        // Only one pair of views is shown: the strip with the ViewPager, or the common tabs with
        // the FrameLayout.
        if (ishowvp) {
            slidtab.setViewPager(vpContent, titiles, getActivity(), fragmentList);
            slidtab.setVisibility(View.VISIBLE);
            vpContent.setVisibility(View.VISIBLE);
            comtab.setVisibility(View.GONE);
            flContent.setVisibility(View.GONE);
        } else {
            comtab.setTabData(mTabEntities, getActivity(), R.id.fl_content, fragmentList);
            comtab.setVisibility(View.VISIBLE);
            flContent.setVisibility(View.VISIBLE);
            slidtab.setVisibility(View.GONE);
            vpContent.setVisibility(View.GONE);
        }

        // Counts the raw list, including skipped channels. For example, three channels with two
        // lacking a key leave one tab, yet the tab bar stays visible.
        if (channellist.size() < 2) {
            slidtab.setVisibility(View.GONE);
            comtab.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // "MainScreen" pairs with onPageEnd in onPause, so each visible period is reported as one
        // page view.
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
        // Nulls the bound view fields through the generated ViewBinder.
        ButterKnife.unbind(this);
    }
}
