/*
 * Shows a paged list of the logged-in user's activities, filtered by the type given to
 * getInstance. The list starts refreshing at once and loads page 1. Pulling to refresh resets page
 * to 1, and loading more increments it. Every parsed answer passes through rebuildUI, which
 * replaces the list on page 1 and appends to it otherwise. page is the state shared by the
 * request, its callbacks and rebuildUI, and they end whichever indicator, refresh or load more,
 * matches the current page.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calnedex.guannan.fragment.adapter.MyActListAdapter;
import com.calnedex.guannan.fragment.bean.MyActBean;
import com.calnedex.guannan.fragment.ui.AuthdetailActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.util.ArrayList;
import java.util.List;

public class MyActFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener,PullRefreshListView.OnLoadMoreListener {

    @Bind(R.id.mViewPager)
    ViewPaperListView mViewPager;
    private View mView;
    private MyActListAdapter myActListAdapter;
    /**
     * Same list object that the adapter receives, so it is changed in place and the change is then
     * announced with notifyDataSetChanged.
     */
    List<MyActBean> myActBeans=new ArrayList<>();
    private String type;
    /**
     * A value of 1 marks a refresh and any higher value a load more; rebuildUI and the callbacks
     * check it to choose between replacing and appending and to pick which indicator to end.
     */
    private int page=1;
    private int pagesize=8;
    /**
     * type has to be set through this factory; it is kept in the arguments, so a fragment that the
     * system recreates lists the same type.
     */
    public static MyActFragment getInstance(String type) {
        MyActFragment fragment = new MyActFragment();
        Bundle args=new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once per instance; later calls bind and return the same
        // view.
        if (mView==null){
            mView=inflater.inflate(R.layout.fragment_article_list,null);
        }
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A view made again starts from page 1, so its answer replaces the list and ends the
        // refresh indicator that initView starts.
        page=1;
        getMyActList();
    }

    private void initView() {
        // getArguments must hold the bundle set by getInstance; a fragment made with the plain
        // constructor has no arguments to read here.
        type=getArguments().getString("type");
        myActListAdapter=new MyActListAdapter(getActivity(),myActBeans,type);
        mViewPager.setAdapter(myActListAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        // The refresh indicator starts before any request is sent; the page-1 path's call to
        // onRefreshComplete ends it.
        mViewPager.onRefreshStart();

        myActListAdapter. setOnItemClickListener(new MyActListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener( int pos) {
                Bundle bundle=new Bundle();
                // This adapter listener passes only the key and opens AuthdetailActivity, while
                // the row listener below also passes indexpic and opens EventDetailActivity; pos
                // is used here with no offset.
                bundle.putString("key",myActBeans.get(pos).getKey());
                ActivityUtils.to(getActivity(), AuthdetailActivity.class,bundle);
            }
        });

        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by 1 because the list has a header row at index 0, so
                // position 1 maps to myActBeans.get(0); the header and the footer map to none.
                if (myActBeans!=null && position>=1 && position<=myActBeans.size() && myActBeans.get(position-1)!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", myActBeans.get(position-1).getKey());
                    bundle.putString("indexpic", myActBeans.get(position-1).getIndexpic());
                    ActivityUtils.to(getActivity(), EventDetailActivity.class,bundle);
                }
            }
        });
    }


    private void getMyActList(){
        // Example: the third page with pagesize 8 sends page=3&pagesize=8 plus the user's openid
        // and the type; HandApplication.user must be set before this runs.
        String url= Const.HTTP_HEADKZ+"/plugin/activity-api/mylist"+"?page="+page+"&pagesize="+pagesize+"&user_openid="+ HandApplication.user.getOpenid()+"&type="+type;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String res) {
                if (res != null) {
                    try {
                        List<MyActBean> list = new Gson().fromJson(res, new TypeToken<List<MyActBean>>() {}.getType());
                        rebuildUI(list);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(),"获取数据失败");
                        // The current page decides which indicator the parse failure ends,
                        // matching the kind of request that was made.
                        if (page == 1) {
                            mViewPager.onRefreshComplete();
                        } else {
                            mViewPager.onLoadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(),"获取数据失败"+error);
                if (page == 1) {
                    mViewPager.onRefreshComplete();
                } else {
                    // The failed page is asked for again by the next load more.
                    page--;
                    mViewPager.onLoadMoreComplete();
                }
            }
        });
    }

    private void rebuildUI(List<MyActBean> list) {
        // A null list, such as the result of parsing a JSON null, leaves the entries unchanged but
        // still ends the indicator.
        if (list !=null) {
            if (page == 1) {
                // Page 1 replaces the whole list, so entries from earlier pages are dropped on
                // refresh.
                myActBeans.clear();
                myActBeans.addAll(list);
                mViewPager.onRefreshComplete();
            } else {
                myActBeans.addAll(list);
                mViewPager.onLoadMoreComplete();
            }
            myActListAdapter.notifyDataSetChanged();

        }else {
            if (page == 1) {
                mViewPager.onRefreshComplete();
            } else {
                mViewPager.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the answer replace the list rather than append to it.
        page=1;
        getMyActList();
    }

    @Override
    public void onLoadMore() {
        // page goes up before the request; reqError takes it back if the request fails, so the
        // next load more asks for the same page again.
        page++;
        getMyActList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests tagged "stringrequest" are cancelled on the shared queue, so their
        // callbacks are not delivered after the fragment is destroyed.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }
}
