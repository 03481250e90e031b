/*
 * Shows a radio page with a header area and a three-page swipeable pager of AllRadioFragment
 * instances under a tab bar. onCreateView inflates the layout and binds the views, then
 * onViewCreated calls initView, which builds the pager through initPager and blanks the header
 * label. That order matters because initPager uses the bound tab1 and viewPagerH.
 * radioStateChange, the AllRadioFragment callback, updates the header label and play icon, while
 * onResume/onPause bracket analytics page tracking and the destroy callbacks unbind the views.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.view.HorizontalCanScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends BaseFragment implements AllRadioFragment.RadioStateChangeListener {
    @Bind(R.id.pic_img)
    ImageView picImg;
    @Bind(R.id.pic_title)
    TextView picTitle;
    @Bind(R.id.pic_radio)
    TextView picRadio;
    @Bind(R.id.two_type)
    TextView twoType;
    @Bind(R.id.play_radio)
    ImageView playRadio;
    @Bind(R.id.pic_view)
    RelativeLayout picView;
    @Bind(R.id.ll_more_columns)
    LinearLayout llMoreColumns;
    @Bind(R.id.tab1)
    TabLayout tab1;
    @Bind(R.id.rl_tab)
    RelativeLayout rlTab;
    @Bind(R.id.vp_content1)
    ViewPager vpContent1;
    @Bind(R.id.viewPager_h)
    HorizontalCanScrollViewPager viewPagerH;

    /**
     * Holds the pages in tab order; the adapter keeps this same list object, so its contents
     * decide the page count.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private int currSelectPos = 0;

    private View mNews;
    private View mView;
    List<AppConfigBean.Module.Channel> listChannels = new ArrayList<>();
    Gson gson;
    AllRadioFragment yesterdayFragment;
    AllRadioFragment todayFragment;
    AllRadioFragment tomorrowFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_radio, container, false);
        ButterKnife.bind(this, mView);
        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }


    /**
     * Clearing first keeps the list at three entries if this runs again, for example after the
     * view is recreated.
     */
    private void initPager() {
        fragmentList.clear();
        String[] tabTitles = {"昨天", "今天", "明天"};
        // The arguments -1, 0 and 1 pair by index with the three titles, so position 0 shows the
        // first title with the -1 page.
        yesterdayFragment = AllRadioFragment.getInstance(-1);
        todayFragment = AllRadioFragment.getInstance(0);
        tomorrowFragment = AllRadioFragment.getInstance(1);
        fragmentList.add(yesterdayFragment);
        fragmentList.add(todayFragment);
        fragmentList.add(tomorrowFragment);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), tabTitles, fragmentList);
        viewPagerH.setAdapter(adapter);
        tab1.setupWithViewPager(viewPagerH);
        tab1.getTabAt(2);
        // Tab 1 and page 1 are both selected so the middle page opens first; the listener is added
        // afterwards, so this initial selection does not run onTabSelected.
        tab1.getTabAt(1).select();
        viewPagerH.setCurrentItem(1);
        tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = new TextView(getActivity());
                // With COMPLEX_UNIT_PX, applyDimension returns 22 unchanged, so the selected tab's
                // text ends up at 22sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 22, getResources()
                        .getDisplayMetrics()));
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextColor(getResources().getColor(R.color.blue_home));
                textView.setText(tab.getText());
                // The custom view replaces the default tab label while the tab is selected;
                // onTabUnselected sets it back to null so the default label returns.
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        initPager();
        picRadio.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng can pair the
        // start and end of the visit.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Asks the MyVolley singleton to cancel pending requests filed under the key
        // "stringrequest".
        MyVolley.getInstance(getActivity()).
                cancelPendingRequests("stringrequest");
    }

    @Override
    public void radioStateChange(String channelName, boolean isPlaying) {
        Log.d("radioStateChange", channelName + isPlaying);
        picRadio.setText("正在直播：" + channelName);
        if (isPlaying == true) {
            playRadio.setImageResource(R.drawable.tv_play);
        } else {
            playRadio.setImageResource(R.drawable.tv_pause);
        }
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {
        private String tabs[];
        private ArrayList<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, String[] tabs, ArrayList<Fragment> fragments) {
            super(fm);
            this.tabs = tabs;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // tabs must have at least getCount() entries, otherwise this index throws
            // ArrayIndexOutOfBoundsException.
            return tabs[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
