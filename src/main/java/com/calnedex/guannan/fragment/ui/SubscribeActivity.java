/*
 * Lets the user browse subscription accounts by category, search them by keyword in a paged list,
 * and toggle a subscription on each item. On create it binds the views, sets up the paged list and
 * its listeners, then fetches the categories, which become one SubscribeListFragment per tab. A
 * keyword search or a pull-to-refresh sets page to 1 and calls searchSubscribe, while load-more
 * raises page first. rebuildUI then replaces or extends subscribeList, which the adapter shows.
 * The shared page field decides, in both the request callbacks and rebuildUI, whether the refresh
 * indicator or the load-more indicator is closed.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.SubscribeListFragment;
import com.calnedex.guannan.fragment.adapter.SubscribeListAdapter;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.fragment.bean.SubscribeType;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    @Bind(R.id.tab)
    SlidingTabLayoutCustom tab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One title per category, in the same order as the fragments in fragmentList.
     */
    private String[] titiles;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.ll_fragment)
    LinearLayout llFragment;
    @Bind(R.id.mViewPager)
    ViewPaperListView mViewPager;


    /**
     * The list the adapter shows. It is changed in place and followed by notifyDataSetChanged, so
     * the adapter keeps working on the same instance.
     */
    List<SubscribeListBean.ListBean> subscribeList = new ArrayList<>();

    private SubscribeListAdapter subscribeListAdapter;
    /**
     * The last submitted keyword. It stays null until a search is submitted, and refresh and
     * load-more reuse it.
     */
    private String searchText;

    /**
     * The result page, starting at 1. Page 1 replaces the list, and any higher page appends to it.
     */
    private int page = 1;
    private int pagesize = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        // This must follow setContentView, so the bound ids already exist in the view tree.
        ButterKnife.bind(this);
        initTitleBar("添加灌南号", 0,null);
        setStateBar();
        initView();
    }

    private void initView() {
        subscribeListAdapter = new SubscribeListAdapter(SubscribeActivity.this,subscribeList);
        mViewPager.setAdapter(subscribeListAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        mViewPager.onRefreshStart();
        //订阅操作监听
        subscribeListAdapter.setOnItemClickListener(new SubscribeListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, int isSign) {
                //没有登陆先登陆
                if (isLogin()){
                    // The adapter's position indexes subscribeList directly, without the one-step
                    // offset the list view's item click uses.
                    subscribeOperation(subscribeList.get(position).getKey(),isSign,position);

                }else{
                    WarnUtils.toast(SubscribeActivity.this,"请先登录！");
                    ActivityUtils.to(SubscribeActivity.this,LoginActivity.class);
                }
            }
        });
        //订阅详情
        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list view's positions are offset by one, which the position-1 lookups
                // assume, so the first list item is at position 1. The pull header (position 0)
                // and the load-more footer are added as not selectable, so a tap on them never
                // comes here.
                if(subscribeList != null && subscribeList.get(position-1) != null ){
                    Bundle bundle = new Bundle();
                    bundle.putString("name", subscribeList.get(position-1).getName());
                    bundle.putString("key", subscribeList.get(position-1).getKey());
                    bundle.putInt("ifsign", subscribeList.get(position-1).getIfsign());
                    bundle.putString("indexpic", subscribeList.get(position-1).getIndexpic());
                    bundle.putString("content", subscribeList.get(position-1).getContent());
                    ActivityUtils.to(SubscribeActivity.this, SubscribeDetailsActivity.class,bundle);
                }
            }
        });

        // The categories are requested once, when the view is set up.
        getSubscribeType();
        //点击键盘上的搜索建
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TDevice.hideSoftKeyboard(v);
                    // An empty keyword only shows a warning, and searchText and page stay as they
                    // were.
                    if(TextUtils.isEmpty(etSearch.getText().toString())){
                        WarnUtils.toast(SubscribeActivity.this,"关键字不能为空");
                    }else{
                        searchText = etSearch.getText().toString();
                        // A new keyword starts again from its first page.
                        page = 1;
                        searchSubscribe(searchText);
                    }
                    // Returning true consumes the search action. Any other editor action falls
                    // through to the default handling.
                    return true;
                }
                return false;
            }
        });
    }
    //搜索订阅号
    private void searchSubscribe(String searchText) {
        showProgressDialog("正在搜索中...");
        // The keyword is URL-encoded as a single-entry map. Page 2 for keyword x gives
        // "...getsubscribelist?keyword=x&page=2&pagesize=12", with a fixed page size of 12.
        String url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/getsubscribelist?" + GlobalTools.urlencode(Collections.singletonMap("keyword", searchText)) + "&page=" + page + "&pagesize=12";
        // The uid parameter is sent only for a logged-in user.
        if(isLogin()){
            url = url + "&uid=" + HandApplication.user.getOpenid();
        }
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    try {
                        Type type = new TypeToken<SubscribeListBean>() {
                        }.getType();
                        SubscribeListBean listDao = new Gson().fromJson(response, type);
                        // An empty body parses to null and is taken as no list.
                        rebuildUI(listDao == null ? null : listDao.getList());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(SubscribeActivity.this, "搜索失败");
                    }
                }
                // This also closes the indicator for a null body or a parse failure, where
                // rebuildUI did not run.
                if(page == 1){
                    mViewPager.onRefreshComplete();
                }else {
                    mViewPager.onLoadMoreComplete();
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(SubscribeActivity.this, "搜索失败" + error);
                // Only a failed load-more changes page. A failed refresh stays on page 1.
                if(page == 1){
                    mViewPager.onRefreshComplete();
                }else {
                    mViewPager.onLoadMoreComplete();
                    page--;
                }
            }
        });
    }

    //刷新界面
    private void rebuildUI(List<SubscribeListBean.ListBean> list) {
        // A null list leaves the items already shown unchanged.
        if(list != null ){
            if(page == 1){
                // The first result page hides the category area and shows the result list, which
                // then stays visible.
                llFragment.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                // Clearing and refilling keeps the instance the adapter holds. If page 1 returns
                // 12 items and page 2 returns 5, the list holds 17.
                subscribeList.clear();
                subscribeList.addAll(list);
                mViewPager.onRefreshComplete();
            }else {
                subscribeList.addAll(list);
                mViewPager.onLoadMoreComplete();
            }
                subscribeListAdapter.notifyDataSetChanged();
        }else{
            if (page == 1){
                mViewPager.onRefreshComplete();
            }else{
                mViewPager.onLoadMoreComplete();
            }
        }
    }
    //获取全部分类
    private void getSubscribeType() {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/gettype", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<SubscribeType>() {
                    }.getType();
                    SubscribeType subscribeType = new Gson().fromJson(response, type);
                    // A null body only shows a toast, and no tabs are built.
                    initList(subscribeType.getList());
                } else {
                    WarnUtils.toast(SubscribeActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(SubscribeActivity.this, "获取数据失败" + error);
            }
        });
    }

    private void initList(List<SubscribeType.ListBean> list) {
        // Clearing first keeps repeated calls from stacking fragments. Index i pairs each title
        // with its fragment, so 3 categories give 3 titles and 3 fragments.
        fragmentList.clear();
        titiles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titiles[i] = list.get(i).getName();
            fragmentList.add(SubscribeListFragment.getInstance(list.get(i).getKey()));
        }
        // The tab layout gets the pager, the titles, this activity and the fragments together, so
        // all four must stay the same length and order.
        tab.setViewPager(viewPager, titiles, this, fragmentList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start and page-end are paired in onResume and onPause under the same name.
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
        // The view fields are cleared here, and any request still queued under the tag
        // "stringrequest" is cancelled.
        ButterKnife.unbind(this);
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    //判断是否登录
    private Boolean isLogin() {
        // A user counts as logged in only when a user object exists and its openid is non-empty.
        return HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid());
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1 with the last keyword.
        page = 1;
        searchSubscribe(searchText);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed request lowers it again, so the next
        // load-more asks for that page once more.
        page++;
        searchSubscribe(searchText);
    }
    //订阅取消订阅
    private void subscribeOperation(String key,int ifsign,int position) {
        String url;
        // An ifsign of 1 selects the delete endpoint, and any other value selects the sign
        // endpoint.
        if(ifsign == 1){
            url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/delete?";
        }else{
            url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/sign?";
        }
        Map<String,String> map = new HashMap<>();
        map.put("subscribe_id",key);
        // The openid is read without a null check, so callers reach this only after isLogin
        // passes.
        map.put("uid", HandApplication.user.getOpenid());

        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        ResultDao result = gson.fromJson(response, ResultDao.class);
                        // When ifsign is 1 the toast text is fixed. Otherwise it shows the
                        // server's message.
                        WarnUtils.toast(SubscribeActivity.this, ifsign == 1 ?"成功取消订阅" : result.getMessage() );
                        // A state of "1" flips the item's ifsign, from 1 to 0 or from any other
                        // value to 1. The position is the one captured when the item was clicked.
                        if(result.getState().equals("1")){
                            subscribeList.get(position).setIfsign(subscribeList.get(position).getIfsign() == 1 ? 0 : 1);
                            subscribeListAdapter.notifyDataSetChanged();
                        }
                        //发送订阅变更事件
                        EventBusUtil.sendEvent(new EventBean<>(2));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(SubscribeActivity.this,  "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(SubscribeActivity.this, "获取数据失败" + error );
            }
        });
    }
}
