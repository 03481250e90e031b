/*
 * A radio screen with three tabs, titled the day before yesterday, yesterday and today, each
 * backed by an AllRadioFragment created with -2, -1 or 0. onCreate inflates activity_radio, binds
 * the views and calls initView, which builds the pager and blanks the status line. Fragments
 * report playback through radioStateChange, which updates the status text and the play icon.
 * onDestroy unbinds the views and cancels requests tagged "stringrequest".
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.AllRadioFragment;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

import java.util.ArrayList;
import java.util.List;

public class RadioActivity extends BaseActivity implements AllRadioFragment.RadioStateChangeListener {
    private View mNews;
    @Bind(R.id.tab1)
    SlidingTabLayoutCustom tab;
    @Bind(R.id.vp_content1)
    ViewPager vpContent;
    @Bind(R.id.play_radio)
    ImageView playRadio;
    @Bind(R.id.pic_radio)
    TextView picRadio;

    Gson gson;
    List<AppConfigBean.Module.Channel> listChannels = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // fragment_radio is RadioFragment's (a TabLayout tab1); this screen's tab strip is in activity_radio
        setContentView(R.layout.activity_radio);
        ButterKnife.bind(this);
        initTitleBar("广播", 0, null);
        setStateBar();
        initView();
    }

    private void initPager() {
        // Cleared first, so calling initPager again does not add a second set of fragments.
        fragmentList.clear();
        // The titles line up by index with fragmentList, so the first title goes with the fragment
        // built from -2 and the last with the one built from 0.
        String[] channels = new String[]{"前天", "昨天", "今天"};
        allRadioFragment0 = AllRadioFragment.getInstance(-2);
        allRadioFragment1 = AllRadioFragment.getInstance(-1);
        allRadioFragment2 = AllRadioFragment.getInstance(0);
        fragmentList.add(allRadioFragment0);
        fragmentList.add(allRadioFragment1);
        fragmentList.add(allRadioFragment2);
        tab.setViewPager(vpContent, channels, RadioActivity.this, fragmentList);
    }

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    AllRadioFragment allRadioFragment0, allRadioFragment1, allRadioFragment2;

    private void initView() {
        initPager();
        // The status line stays empty until a fragment reports a state.
        picRadio.setText("");
    }


    //友盟计数
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the four bound view fields.
        ButterKnife.unbind(this);
        MyVolley.getInstance(RadioActivity.this).cancelPendingRequests("stringrequest");
    }

    @Override
    public void radioStateChange(String radioName, boolean playing) {
        Log.d("radioStateChange", radioName + playing);
        picRadio.setText("正在直播：" + radioName);
        // Playing shows tv_play, and any other state shows tv_pause. The status text is set in
        // both cases.
        if (playing) {
            playRadio.setImageResource(R.drawable.tv_play);
        } else {
            playRadio.setImageResource(R.drawable.tv_pause);
        }
    }

}
