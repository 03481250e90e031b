/*
 * Shows a subscription screen: a tab strip of subscription categories over a ViewPager and, for a
 * logged-in user, a pull-to-refresh list. The list's header holds a horizontal row of the user's
 * subscriptions, and its rows are articles. Three HTTP requests drive it: categories build one
 * SubscribeListFragment page each, the user's subscriptions fill the header row and then trigger
 * the article request, and article pages are replaced on page 1 or appended after it. Refresh
 * restarts that chain from page 1, load more fetches only the next article page, and every
 * response handler returns early once getView() is null.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.calnedex.guannan.fragment.adapter.SubscribeArticleAdapter;
import com.calnedex.guannan.fragment.adapter.SubscribeRecyAdapter;
import com.calnedex.guannan.fragment.bean.SubscribeArticleBean;
import com.calnedex.guannan.fragment.bean.SubscribeListBean;
import com.calnedex.guannan.fragment.bean.SubscribeType;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.MySubscribeActivity;
import com.calnedex.guannan.fragment.ui.SubscribeActivity;
import com.calnedex.guannan.fragment.ui.SubscribeArticleDetailActivity;
import com.calnedex.guannan.fragment.ui.SubscribeDetailsActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both list callbacks itself; initView attaches them only in its logged-in branch.
 */
public class SubscribeFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    /**
     * Cached root view, inflated only on the first onCreateView call and returned unchanged
     * afterwards.
     */
    private View mView;
    private SubscribeArticleAdapter subscribeArticleAdapter;
    private SubscribeRecyAdapter subscribeRecyAdapter;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    @Bind(R.id.tab)
    SlidingTabLayoutCustom tab;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One tab title per category, rebuilt by initList in step with fragmentList.
     */
    private String[] titiles;
    /**
     * Current article page: 1 means the article list is replaced, and higher values mean a load
     * more that appends.
     */
    private int page=1;
    /**
     * Sent as the pagesize query parameter on every article request.
     */
    private int pagesize=8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_subscribe, null);
        }
        // Binding runs on every call, so with the kept view the fields are simply set again to the
        // same children.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before addHeadView only for visibility; the adapters are created in
        // addHeadView, which runs right after, so a request answering before it completes would
        // find subscribeRecyAdapter still null. The kept view already has its header when the view
        // is created again, so the header is added only once.
        initView();
        if (subscribeRecyAdapter == null) {
            addHeadView();
        }
    }

    @Bind(R.id.ll_nosign)
    LinearLayout llNosign;
    @Bind(R.id.mListView)
    ViewPaperListView mListView;

    /**
     * Picks between the list and the no-subscription panel by login state. When logged in, it
     * attaches the list callbacks, shows the refresh state and starts the subscription request
     * from page 1. The category request and the add-button listener are set up in both states, and
     * receiveEvent calls this again, repeating both requests and replacing the listener.
     */
    private void initView() {
        if (isLogin()) {
            llNosign.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setOnRefreshListener(this);
            mListView.setOnLoadMoreListener(this);
            // The refreshing state started here is ended by onRefreshComplete in
            // getSubscribeList's success or error handler.
            mListView.onRefreshStart();
            page = 1;
            getSubscribeList();
        } else {
            llNosign.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        getSubscribeType();
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time rather than when the listener is set, so a login
                // made later is honoured.
                if (isLogin()) {

                    ActivityUtils.to(getActivity(), SubscribeActivity.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
    }

    /**
     * Fetches the categories and passes the list to initList only when the body parses into a
     * SubscribeType with a non-null list; a null body, malformed JSON or a missing list all end in
     * the same failure toast.
     */
    private void getSubscribeType() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/gettype", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (getView() == null) return;//界面已销毁
                SubscribeType listData = null;
                if (response != null) {
                    try {
                        // The anonymous TypeToken subclass captures the full target type for Gson.
                        Type type = new TypeToken<SubscribeType>() {
                        }.getType();
                        listData = new Gson().fromJson(response, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (listData != null && listData.getList() != null) {
                    initList(listData.getList());
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                if (getView() == null) return;//界面已销毁
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    /**
     * ViewPager pages, one per category, cleared and refilled on each category response.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Fills titles and pages index by index, so titiles[i] labels fragmentList.get(i). For
     * example, two categories named A and B with keys ka and kb give tabs A and B over
     * SubscribeListFragment pages for ka and kb.
     */
    private void initList(List<SubscribeType.ListBean> list) {
        fragmentList.clear();
        titiles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titiles[i] = list.get(i).getName();
            fragmentList.add(SubscribeListFragment.getInstance(list.get(i).getKey()));
        }
        tab.setViewPager(viewPager, titiles, getActivity(), fragmentList);

    }

    /**
     * Logged in means a user object exists and its openid is neither null nor empty; that openid
     * is the uid sent by the subscription and article requests.
     */
    private Boolean isLogin() {
        if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            return true;
        } else return false;

    }

    /**
     * The same list object is handed to SubscribeRecyAdapter, so it is cleared and refilled in
     * place and the header click handler indexes it by adapter position.
     */
    List<SubscribeListBean.ListBean> subscribeList = new ArrayList<>();

    /**
     * 获取我的订阅列表
     */
    private void getSubscribeList() {

        // Reads HandApplication.user directly, so it relies on the login check its caller makes,
        // as initView does.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/mylist?uid=" + HandApplication.user.getOpenid(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (getView() == null) return;//界面已销毁
                if (response != null) {
                    try {
                        Type type = new TypeToken<SubscribeListBean>() {
                        }.getType();
                        SubscribeListBean listData = new Gson().fromJson(response, type);
                        // Gson yields null for an empty body; throwing here routes that case to
                        // the same toast as malformed JSON.
                        if (listData == null) {
                            throw new JsonSyntaxException("empty body");
                        }
                        rebuildUI(listData.getList());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
                    }
                }
                // Ends the refresh state after success, after a parse failure, and when response
                // is null.
                mListView.onRefreshComplete();
            }

            @Override
            public void reqError(String error) {
                if (getView() == null) return;//界面已销毁
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * A non-empty list refreshes the header row and chains into the article request; a null or
     * empty list leaves subscribeList empty, swaps to the no-subscription panel and reloads the
     * categories.
     */
    private void rebuildUI(List<SubscribeListBean.ListBean> list) {
        subscribeList.clear();
        if (list != null && list.size() > 0) {
            subscribeList.addAll(list);
            subscribeRecyAdapter.notifyDataSetChanged();
            // Articles are requested only once subscriptions have arrived, using the current page,
            // which is 1 when called from initView or onRefresh.
            getAllArticleList();
        } else {
            llNosign.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            getSubscribeType();
        }
    }

    /**
     * Builds the list header from fragment_subscribe_head: a horizontal RecyclerView over
     * subscribeList, an add button and a mine icon. It then sets the article adapter over
     * subscribeArticleList. Both adapters wrap the fragment's own lists, so later in-place changes
     * need only notifyDataSetChanged.
     */
    private void addHeadView() {

        LinearLayout headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subscribe_head, null);
        LinearLayout llAddSub=(LinearLayout)headView.findViewById(R.id.ll_add_sub);
        ImageView ivMine=(ImageView)headView.findViewById(R.id.iv_mine);
        RecyclerView recyclerView = (RecyclerView) headView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        subscribeRecyAdapter=new SubscribeRecyAdapter(getActivity(),subscribeList);
        recyclerView.setAdapter(subscribeRecyAdapter);
        mListView.addHeaderView(headView);
        subscribeArticleAdapter=new SubscribeArticleAdapter(getActivity(),subscribeArticleList, 0);
        mListView.setAdapter(subscribeArticleAdapter);
//      添加
        llAddSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(getActivity(),SubscribeActivity.class);

            }
        });
        ivMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(getActivity(),MySubscribeActivity.class);
            }
        });
//文章列表item点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header rows. Position 2 opens subscribeArticleList.get(0) and
                // position 5 opens index 3, while taps on headers or beyond the list are ignored.
                if (subscribeArticleList != null) {
                    // the first two rows are headers, not articles
                    if (position - 2 >= 0 && position - 2 < subscribeArticleList.size()
                            && subscribeArticleList.get(position - 2) != null) {
                        SubscribeArticleBean.ListBean listBean = subscribeArticleList.get(position - 2);
                        Bundle bundle = new Bundle();
                        bundle.putString("key", listBean.getKey());
                        bundle.putString("name", listBean.getTitle());
                        bundle.putString("content", listBean.getTitle());
                        bundle.putString("indexpic", listBean.getIndexpic());
                        ActivityUtils.to(getActivity(), SubscribeArticleDetailActivity.class, bundle);

                    }
                }
            }
        });
//订阅点击
        subscribeRecyAdapter.setOnItemClickListener(new SubscribeRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos, String url) {
                Bundle bundle = new Bundle();
                bundle.putString("name", subscribeList.get(pos).getName());
                bundle.putString("key", subscribeList.get(pos).getKey());
                bundle.putInt("ifsign", subscribeList.get(pos).getIfsign());
                bundle.putString("indexpic", subscribeList.get(pos).getIndexpic());
                bundle.putString("content", subscribeList.get(pos).getContent());
                ActivityUtils.to(getActivity(), SubscribeDetailsActivity.class, bundle);

            }
        });


    }
    /**
     * Pull-down restarts the whole chain: subscriptions first, then page 1 of articles through
     * rebuildUI.
     */
    @Override
    public void onRefresh() {
        //下拉刷新，页数变为1
        page = 1;
        getSubscribeList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again if the request fails, so the
        // next load-more asks for that page again.
        page++;
        // Only the article list is extended; the subscription row is not reloaded.
        getAllArticleList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the article page given by page and pagesize for the logged-in user, for example
     * page=2&pagesize=8 after one load more. When Gson yields nothing, rebuildArticle receives
     * null, so it can still end the right indicator.
     */
    private void getAllArticleList() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/subscribe-api/allarticlelist?uid="+ HandApplication.user.getOpenid()+"&page="+page+"&pagesize="+pagesize, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (getView() == null) return;//界面已销毁
                if (response != null) {
                    try {
                        Type type = new TypeToken<SubscribeArticleBean>() {
                        }.getType();
                        SubscribeArticleBean listData = new Gson().fromJson(response, type);
                        rebuildArticle(listData == null ? null : listData.getList());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
                    }
                }
                // Runs on every path that reaches it, including a null response and a parse
                // failure, even after rebuildArticle has already ended the indicator.
                mListView.onRefreshComplete();
            }

            @Override
            public void reqError(String error) {
                if (getView() == null) return;//界面已销毁
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                // Only load more raises page, so a value above 1 marks a failed load more that
                // must be stepped back and its indicator ended; a failed page 1 needs only the
                // refresh end below.
                if (page > 1) {
                    page--;//这一页没取到,下次加载更多再取它
                    mListView.onLoadMoreComplete();
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Backs SubscribeArticleAdapter and the row-click lookup; replaced on page 1 and appended to
     * on later pages.
     */
    List<SubscribeArticleBean.ListBean> subscribeArticleList = new ArrayList<>();

    /**
     * Treats page 1 as a refresh and higher pages as a load more, ending the matching indicator.
     * For example, with 16 items shown, a page-3 response of 6 items makes 22, while a page-1
     * response of 8 leaves exactly 8. A null list changes nothing but still ends the indicator.
     */
    private void rebuildArticle(List<SubscribeArticleBean.ListBean> list) {
        if (list != null) {
            if (page == 1) {
                subscribeArticleList.clear();
                subscribeArticleList.addAll(list);
                mListView.onRefreshComplete();
            } else {
                subscribeArticleList.addAll(list);
                mListView.onLoadMoreComplete();
            }
            subscribeArticleAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                mListView.onRefreshComplete();
            } else {
                mListView.onLoadMoreComplete();
            }
        }
    }

    @Override
    protected void receiveEvent(EventBean event) {
        //每次刷新
        super.receiveEvent(event);
        // Base handling runs first for every code; codes 1 and 2 then re-run initView, which
        // re-checks login, swaps the visible panel and reloads, and any other code does nothing
        // more here.
        switch (event.getCode()) {
            case 1:

                initView();
                 break;
            case 2:
                initView();
                break;
        }
    }
}
