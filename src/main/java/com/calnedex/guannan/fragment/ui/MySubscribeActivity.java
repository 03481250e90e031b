/*
 * Shows the logged-in user's subscriptions, lets each be cancelled, and opens a tapped one in
 * SubscribeDetailsActivity. onCreate sends a user without an openid to LoginActivity and closes,
 * leaving mListView null, so onResume then skips loading. Otherwise onResume starts the refresh
 * indicator and calls getMyList, which refills subscribeList in place and ends the indicator on
 * both success and error. unsubscribe posts the removal; on state "1" it drops the entry locally
 * and sends event 2.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.adapter.SubscribeListAdapter;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅：登录用户订阅的灌南号（/plugin/subscribe-api/mylist），点“已订阅”取消订阅并发出订阅变更事件（2），
 * 点一行进入该灌南号；每次回到本页重新加载，在详情页里的订阅变化也能看到
 */
public class MySubscribeActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener {
    private ViewPaperListView mListView;
    /**
     * The adapter was built over this list, so loads and removals change it in place and it is
     * never replaced.
     */
    private final List<SubscribeListBean.ListBean> subscribeList = new ArrayList<>();
    private SubscribeListAdapter subscribeListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        initTitleBar("我的订阅", 0, null);
        setStateBar();
        // isLogin checks both the user object and its openid, so a user object without an openid
        // is also sent to log in.
        if (!isLogin()) {
            WarnUtils.toast(this, "请先登录！");
            ActivityUtils.to(this, LoginActivity.class);
            finish();
            // Returning here skips all view setup, so mListView stays null and onResume does not
            // load anything while the screen finishes.
            return;
        }
        mListView = (ViewPaperListView) findViewById(R.id.mViewPager);
        subscribeListAdapter = new SubscribeListAdapter(this, subscribeList);
        mListView.setAdapter(subscribeListAdapter);
        mListView.setOnRefreshListener(this);
        subscribeListAdapter.setOnItemClickListener(new SubscribeListAdapter.OnItemClickListener() {
            // ifSign is not used, so every click from the adapter cancels the subscription.
            // position indexes subscribeList directly, unlike the row tap below, which is shifted
            // by the header.
            @Override
            public void onClickListener(int position, int ifSign) {
                unsubscribe(subscribeList.get(position));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行为下拉刷新的头部
                if (position - 1 >= 0 && position - 1 < subscribeList.size()) {
                    SubscribeListBean.ListBean bean = subscribeList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", bean.getName());
                    bundle.putString("key", bean.getKey());
                    bundle.putInt("ifsign", bean.getIfsign());
                    bundle.putString("indexpic", bean.getIndexpic());
                    bundle.putString("content", bean.getContent());
                    ActivityUtils.to(MySubscribeActivity.this, SubscribeDetailsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListView != null) {
            // Reloading on every resume picks up subscriptions changed on the detail page;
            // onRefreshStart shows the indicator before the request goes out.
            mListView.onRefreshStart();
            getMyList();
        }
    }

    @Override
    public void onRefresh() {
        getMyList();
    }

    private void getMyList() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/mylist?uid=" + HandApplication.user.getOpenid(),
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        try {
                            SubscribeListBean bean = new Gson().fromJson(response, SubscribeListBean.class);
                            subscribeList.clear();
                            // A null response or a missing list leaves subscribeList empty instead
                            // of failing.
                            if (bean != null && bean.getList() != null) {
                                subscribeList.addAll(bean.getList());
                            }
                            subscribeListAdapter.notifyDataSetChanged();
                        } catch (JsonSyntaxException e) {
                            WarnUtils.toast(MySubscribeActivity.this, "获取数据失败");
                        }
                        // Placed after the try/catch so the indicator ends both after a good parse
                        // and after a caught parse error.
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void reqError(String error) {
                        WarnUtils.toast(MySubscribeActivity.this, "获取数据失败" + error);
                        mListView.onRefreshComplete();
                    }
                });
    }

    //取消订阅
    private void unsubscribe(final SubscribeListBean.ListBean bean) {
        Map<String, String> map = new HashMap<>();
        // subscribe_id takes the entry's key, and uid takes the openid, the same value getMyList
        // sends as uid.
        map.put("subscribe_id", bean.getKey());
        map.put("uid", HandApplication.user.getOpenid());
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/delete?", map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    ResultDao result = new Gson().fromJson(response, ResultDao.class);
                    // Only state "1" counts as success; any other state shows the server's message
                    // and keeps the entry.
                    if ("1".equals(result.getState())) {
                        WarnUtils.toast(MySubscribeActivity.this, "成功取消订阅");
                        // The bean is the same object that was taken from subscribeList, so remove
                        // finds it by identity even without a custom equals.
                        subscribeList.remove(bean);
                        subscribeListAdapter.notifyDataSetChanged();
                        // Event 2 tells other screens that the subscriptions have changed.
                        EventBusUtil.sendEvent(new EventBean<>(2));
                    } else {
                        WarnUtils.toast(MySubscribeActivity.this, result.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(MySubscribeActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MySubscribeActivity.this, "获取数据失败" + error);
            }
        });
    }

    private boolean isLogin() {
        return HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
