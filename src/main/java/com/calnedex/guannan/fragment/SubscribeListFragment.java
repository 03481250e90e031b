/*
 * Shows a paged list of subscriptions, fetched over HTTP for one type key, and lets a logged-in
 * user subscribe to or unsubscribe from a row. getSubscribeList builds the URL from the shared
 * page counter, and every response, empty body or error is routed through rebuildUI or the
 * matching complete call. The page counter decides which indicator ends: page 1 ends the
 * pull-to-refresh, and any later page ends the load-more. Pull-to-refresh resets page to 1 and
 * load-more advances it. Subscribe clicks flip the row's ifsign flag only when the server's state
 * is "1".
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.adapter.SubscribeListAdapter;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.SubscribeDetailsActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeListFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener,
        PullRefreshListView.OnLoadMoreListener {
    /**
     * Kept across view recreation, so a fragment that is shown again binds and returns the same
     * inflated view instead of inflating a new one.
     */
    private View mView;
    /**
     * 1-based page sent to the server. 1 means the rows replace the list, and anything higher
     * means they are appended, in rebuildUI and in the error paths.
     */
    private int page = 1;
    private int pagesize = 12;
    @Bind(R.id.mViewPager)
    ViewPaperListView mViewPager;
    /**
     * The list handed to the adapter. It is changed in place and then notifyDataSetChanged is
     * called, so the adapter shows the change.
     */
    List<SubscribeListBean.ListBean> subscribeList = new ArrayList<>();
    private SubscribeListAdapter subscribeListAdapter;
    /**
     * Type filter added to the list URL as "type". When it is null, the filter is left out.
     */
    private String key;

    /**
     * The key is kept in the arguments too, so a fragment that the system recreates still sends
     * its type filter.
     */
    public static SubscribeListFragment getInstance(String key) {
        SubscribeListFragment subscribeListFragment = new SubscribeListFragment();
        subscribeListFragment.key = key;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        subscribeListFragment.setArguments(bundle);
        return subscribeListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }
    }

    /**
     * The layout is inflated with no parent, so the container's layout params are not applied to
     * its root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_article_list, null);
        }
        //找到控件
        ButterKnife.bind(this, mView);
        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A view made again starts over from page 1, which replaces the rows kept from before.
        page = 1;
        getSubscribeList(key);
    }

    /**
     * Runs on every onViewCreated, so each new view gets a fresh adapter over the same
     * subscribeList. onRefreshStart shows the refresh indicator for the load that onViewCreated
     * starts next.
     */
    private void initView() {
        subscribeListAdapter = new SubscribeListAdapter(getActivity(), subscribeList);
        mViewPager.setAdapter(subscribeListAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        mViewPager.onRefreshStart();
        // The adapter's own button callback passes an index that is used directly on
        // subscribeList, unlike the row click below, which subtracts one.
        subscribeListAdapter.setOnItemClickListener(new SubscribeListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, int isSign) {
                //订阅
                if (isLogin()) {
                    subscribeOperation(subscribeList.get(position).getKey(), isSign, position);
                } else {
                    WarnUtils.toast(getActivity(), "请先登录！");
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SubscribeListFragment", "position:" + position);
                // Row positions are offset by one, so position 1 maps to index 0. The range and
                // null checks drop clicks on position 0 and on positions past the last row.
                if (subscribeList != null) {
                    //position减一
                    if (position - 1 >= 0 && position - 1 < subscribeList.size()
                            && subscribeList.get(position - 1) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", subscribeList.get(position - 1).getName());
                        bundle.putString("key", subscribeList.get(position - 1).getKey());
                        bundle.putInt("ifsign", subscribeList.get(position - 1).getIfsign());
                        bundle.putString("indexpic", subscribeList.get(position - 1).getIndexpic());
                        bundle.putString("content", subscribeList.get(position - 1).getContent());
                        ActivityUtils.to(getActivity(), SubscribeDetailsActivity.class, bundle);

                    }
                }
            }
        });
    }

    /*
        订阅操作
         */
    private void subscribeOperation(String key, final int isSign, final int position) {
        // isSign 1 (already subscribed) calls the delete endpoint, and any other value calls sign.
        // Both send subscribe_id and uid as form parameters.
        String url = Const.HTTP_HEADKZ;
        if (isSign == 1) {
            //取消订阅
            url += "/plugin/subscribe-api/delete?";
        } else {
            url += "/plugin/subscribe-api/sign?";
        }
        Map<String, String> map = new HashMap<>();
        map.put("subscribe_id", key);
        // Reads the user's openid without a null check. The only caller runs after isLogin has
        // confirmed a user with a non-empty openid.
        map.put("uid", HandApplication.user.getOpenid());

        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {

                        // An empty body is ignored: no toast, no change to the row. An unsubscribe
                        // always shows the fixed message, while a subscribe shows the server's
                        // message. Only state "1" flips the row between 1 (subscribed) and 0 and
                        // redraws the list.
                        ResultDao resultDao = new Gson().fromJson(result, ResultDao.class);
                        WarnUtils.toast(getActivity(), isSign == 1 ? "成功取消订阅" : resultDao.getMessage());
                        if (resultDao.getState().equals("1")) {
                            //修改状态
                            subscribeList.get(position).setIfsign(subscribeList.get(position).getIfsign() == 1 ? 0 : 1);//1已订阅 0未订阅
                            subscribeListAdapter.notifyDataSetChanged();
                        }
                        // Event 2 is posted after any response that parses, even when the state is
                        // not "1".
                        EventBusUtil.sendEvent(new EventBean<>(2));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    /*
         获取订阅列表
         */
    private void getSubscribeList(String key) {
        // For example, page 2 with key "x" and a logged-in user gives
        // getsubscribelist?page=2&pagesize=12&type=x&uid=<openid>. A guest's request carries no
        // uid.
        String url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/getsubscribelist?page=" + page + "&pagesize=" + pagesize;
        if (key != null) {
            url += "&type=" + key;
        }
        if (isLogin()) {
            url += "&uid=" + HandApplication.user.getOpenid();
        }
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // A null result or an empty body ends the indicator as a missing list does.
                if (result != null) {
                    try {
                        Type type = new TypeToken<SubscribeListBean>() {
                        }.getType();
                        // A body that parses to a null bean is passed on as a null list, so the
                        // indicator stops and the rows already shown are kept.
                        SubscribeListBean subscribeListBeen = new Gson().fromJson(result, type);
                        rebuildUI(subscribeListBeen == null ? null : subscribeListBeen.getList());

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
                        // On a parse failure the page counter is left as is, unlike reqError,
                        // which rolls a later page back.
                        if (page == 1) {
                            mViewPager.onRefreshComplete();
                        } else {
                            mViewPager.onLoadMoreComplete();
                        }
                    }
                } else {
                    rebuildUI(null);
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                if (page == 1) {
                    mViewPager.onRefreshComplete();
                } else {
                    page--;//这一页没取到,下次加载更多再取它
                    mViewPager.onLoadMoreComplete();
                }
            }

        });
    }

    /**
     * Merges one fetched page into the list. On page 1 the list is cleared and refilled; on a
     * later page, for example page 2 with 12 rows after 12, it grows to 24. A null list only stops
     * the active indicator, and an empty non-null list still clears the rows on page 1.
     */
    private void rebuildUI(List<SubscribeListBean.ListBean> list) {
        if (list != null) {
            if (page == 1) {
                subscribeList.clear();
                subscribeList.addAll(list);
                mViewPager.onRefreshComplete();
            } else {
                subscribeList.addAll(list);
                mViewPager.onLoadMoreComplete();
            }
            subscribeListAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                mViewPager.onRefreshComplete();
            } else {
                mViewPager.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes rebuildUI replace the rows and end the refresh indicator.
        page = 1;
        getSubscribeList(key);

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and rolled back when the request fails (not on an
        // empty page), so the next load-more asks for the failed page again.
        page++;
        getSubscribeList(key);

    }

    //判断是否登陆
    private Boolean isLogin() {
        // A user object without an openid counts as logged out, so the list URL carries no uid.
        return HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests queued under the "stringrequest" tag so their callbacks do not
        // run after the fragment is gone.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }
}
