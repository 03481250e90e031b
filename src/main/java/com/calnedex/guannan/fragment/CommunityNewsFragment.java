/*
 * Runs the community tab: a banner pager, a three-column grid of column tags, a community spinner
 * and a paged recommend list. Setup wires the adapters and listeners first. A pull or automatic
 * refresh then sends four independent GET requests. Each callback parses a CommonBean JSON reply
 * with Gson and rebuilds its own view only when the state is 1. The recommend list shares page and
 * recommendKey across refresh, load-more, spinner selection and the request callbacks: page 1
 * replaces the list, higher pages append, and a failed request steps page back.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityBannerAdapter;
import com.calnedex.guannan.fragment.adapter.CommunityColumnRecyAdapter;
import com.calnedex.guannan.fragment.adapter.CommunityRecommendRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityBannerBean;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.fragment.bean.CommunityColumnBean;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.fragment.ui.CommunityColumnActivity;
import com.calnedex.guannan.fragment.ui.CommunityDetailActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CardTransformer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommunityNewsFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.vp_news)
    AutoScrollViewPager vpNews;
    private View mView;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerViewColumn;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;

    /**
     * Neither list is reassigned; the rebuild methods clear and refill them in place and then
     * notify the adapter that intView built on them.
     */
    private List<CommunityRecommendBean> recommendLists = new ArrayList<>();
    private List<CommunityColumnBean> columnBeans = new ArrayList<>();
    private CommunityColumnRecyAdapter communityColumnRecyAdapter;
    private CommunityRecommendRecyAdapter communityRecommendRecyAdapter;
    /**
     * One-based page of the recommend list; a refresh or a spinner change sets it back to 1, and
     * rebuildRecommend reads it to choose between replacing and appending.
     */
    private int page=1;
    // The community whose recommend list is shown ("0" for all), so load-more asks for its pages.
    private String recommendKey = "0";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused if onCreateView runs again, while ButterKnife.bind
        // still runs each time so the fields point at that view.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_community_news, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // intView must run first: autoRefresh leads to the refresh listener that intView
        // registers, and the rebuild methods use the adapters it creates.
        intView();
        smartRefresh.autoRefresh();

    }

    private void intView() {
        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        communityRecommendRecyAdapter=new CommunityRecommendRecyAdapter(getActivity(),recommendLists);
        recyclerViewRecommend.setAdapter(communityRecommendRecyAdapter);

        //设置3列
        recyclerViewColumn.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        communityColumnRecyAdapter = new CommunityColumnRecyAdapter(getActivity(),columnBeans);
        recyclerViewColumn.setAdapter(communityColumnRecyAdapter);

        communityRecommendRecyAdapter.setOnItemClickListener(new CommunityRecommendRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int xiaban) {
                Bundle bundle=new Bundle();
                // The tapped item travels under the key bean; the cast to Serializable fails at
                // runtime if the bean type does not implement it.
                bundle.putSerializable("bean",(Serializable) recommendLists.get(xiaban));
                ActivityUtils.to(getActivity(), CommunityDetailActivity.class,bundle);
            }

            @Override
            public void onReceipt(int xiaban) {

            }
        });

        communityColumnRecyAdapter.setOnItemClickListener(new CommunityColumnRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int xiaban) {
                // xiaban is the adapter position; the column's key, name, logo, index picture and
                // description go to the column screen as separate strings.
                Log.d("communityAdapter","columnBeans:"+columnBeans.get(xiaban));
               Bundle bundle=new Bundle();
               bundle.putString("key",columnBeans.get(xiaban).getKey());
               bundle.putString("name",columnBeans.get(xiaban).getName());
               bundle.putString("logo",columnBeans.get(xiaban).getLogo());
               bundle.putString("index",columnBeans.get(xiaban).getIndexpic());
               bundle.putString("desc",columnBeans.get(xiaban).getDesc());
               ActivityUtils.to(getActivity(),CommunityColumnActivity.class,bundle);
            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The four requests below run in parallel and may finish in any order. Only the
                // recommend callback calls dismissLoad, so the refresh indicator ends when that
                // request returns.
                page=1;
                //获取轮播图
                getBanner();
                //获取社群栏目
                getColumn();
                //获取社群列表
                getCommunity();
                //获取推荐列表
                getRecommendlist("0");
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is bumped before the request and taken back when it fails, so the next
                // pull asks for it again.
                page++;
                getRecommendlist(recommendKey);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    private void getColumn() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/gettaglist", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                if (null != result) {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // CommunityColumnBean elements rather than plain maps.
                    Type type = new TypeToken<CommonBean<CommunityColumnBean>>() {
                    }.getType();
                    CommonBean<CommunityColumnBean> data = new Gson().fromJson(result, type);
                    // Only state 1 counts as success; any other state is ignored without a
                    // message, and the grid keeps its previous items.
                    if (data.getState() == 1) {
                        List<CommunityColumnBean> communityColumnBeans = data.getList();
                        rebuildColumn(communityColumnBeans);
                    }
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    private void rebuildColumn(List<CommunityColumnBean> communityColumnBeans) {
        // A null list leaves the current columns in place; an empty list clears them.
        if (communityColumnBeans == null) return;
        columnBeans.clear();
        columnBeans.addAll(communityColumnBeans);
        communityColumnRecyAdapter.notifyDataSetChanged();
    }

    private void getBanner() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/getbanner", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                if (null != result) {
                    Type type = new TypeToken<CommonBean<CommunityBannerBean>>() {
                    }.getType();
                    CommonBean<CommunityBannerBean> data = new Gson().fromJson(result, type);
                    if (data.getState() == 1) {
                        List<CommunityBannerBean> communityBannerBeans = data.getList();
                        rebuildBanner(communityBannerBeans);
                    }
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    private void rebuildBanner(List<CommunityBannerBean> communityBannerBeans) {
        // Without banner data the pager is hidden and none of the setup below runs.
        if (communityBannerBeans == null) {
            vpNews.setVisibility(View.GONE);
            return;
        }
        // 动态计算ViewPager的高度
        ViewGroup.LayoutParams lp = vpNews.getLayoutParams();
        // The height is a 16:9 share of the screen width, cut to an int: a width of 1080 gives
        // 1080 * 9 / 16 = 607.5, stored as 607.
        lp.height = (int) (TDevice.getScreenWidth() * 9f / 16f);
        vpNews.setLayoutParams(lp);

        // The offscreen limit equals the banner count so that every page stays created; ViewPager
        // treats a limit below 1, as with an empty list, as 1.
        vpNews.setOffscreenPageLimit(communityBannerBeans.size());
        vpNews.setPageMargin(15);
        // With clipping off, the 15 pixel margin and the CardTransformer can draw pages outside
        // the pager's own bounds.
        vpNews.setClipChildren(false);
        vpNews.setPageTransformer(true, new CardTransformer());
        // Each refresh builds a new adapter on the new list instead of updating the old one.
        CommunityBannerAdapter communityBannerAdapter = new CommunityBannerAdapter(communityBannerBeans, getActivity());
        vpNews.setAdapter(communityBannerAdapter);
        vpNews.startAutoScroll(0);
    }

    public void getCommunity() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/communitylist", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                if (null != result) {
                    Type type = new TypeToken<CommonBean<CommunityBean>>() {
                    }.getType();
                    CommonBean<CommunityBean> data = new Gson().fromJson(result, type);
                    if (data.getState() == 1) {
                        List<CommunityBean> communityBeans = data.getList();
                        rebuildCommunity(communityBeans);
                    }
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    private void rebuildCommunity(final List<CommunityBean> communityBeans) {
        if (communityBeans == null) return;
        // Position 0 is the all entry 全部, and position i maps to communityBeans.get(i - 1). For
        // communities A and B the items are 全部, A, B, and picking position 2 loads B's key.
        List<String> spinList = new ArrayList<>();
        spinList.add("全部");
        for (CommunityBean communityBean : communityBeans) {
            spinList.add(communityBean.getName());
        }

        ArrayAdapter<String> spinAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinList.toArray(new String[spinList.size()]));
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinAdapter);
        spinner.setDropDownVerticalOffset(70);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d("onItemSelected","position:"+i);
                // A newly chosen community starts from its first page, so rebuildRecommend
                // replaces the list rather than appending to it.
                page=1;
                // The all entry uses key 0 and shows no progress dialog; any other entry shows
                // one, which dismissLoad hides when the reply arrives.
                if(i==0){
                    getRecommendlist("0");
                   }else {
                    showProgressDialog();
                    getRecommendlist(communityBeans.get(i-1).getKey());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each rebuild puts the spinner back on the all entry.
        spinner.setSelection(0);
    }

    public void getRecommendlist(String key) {
        recommendKey = key;
        // Pages hold 8 items; for page 2 and key 5 the query is page=2&pagesize=8&cid=5. The
        // openid is appended only when HandApplication.user and its openid are both non-null.
        String url0=Const.HTTP_HEADKZ + "/app/community/getrecommendlist?page="+page+"&pagesize=8&cid="+key;
        String url=HandApplication.user==null||HandApplication.user.getOpenid()==null?url0:url0+"&openid="+HandApplication.user.getOpenid();
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // dismissLoad runs on success and on error and ends both the refresh and the
                // load-more state, since the callback does not know which one started the request.
                dismissLoad();
                if (null != result) {
                    Type type = new TypeToken<CommonBean<CommunityRecommendBean>>() {
                    }.getType();
                    CommonBean<CommunityRecommendBean> data = new Gson().fromJson(result, type);
                    if (data.getState() == 1) {
                        List<CommunityRecommendBean> communityRecommendBeans = data.getList();
                        rebuildRecommend(communityRecommendBeans);
                    }
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                // The floor of 1 keeps a failed first-page request from taking page to 0.
                if (page > 1) page--;
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    private void rebuildRecommend(List<CommunityRecommendBean> communityRecommendBeans) {
        // A null list changes nothing, even on page 1, so the old items stay.
        if (communityRecommendBeans == null) return;
        // Page 1 replaces the items and a later page appends to them. An empty later page marks
        // the footer as having no more data: page 3 with 0 items leaves the list as it was.
        if(page==1) {
            recommendLists.clear();
        }else{
            if(communityRecommendBeans!=null&&communityRecommendBeans.size()==0){
               smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        recommendLists.addAll(communityRecommendBeans);
        communityRecommendRecyAdapter.notifyDataSetChanged();

    }

    private void dismissLoad(){
        // Closes the progress dialog and both pull states together, so every recommend reply, good
        // or bad, leaves the screen idle.
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }
}
