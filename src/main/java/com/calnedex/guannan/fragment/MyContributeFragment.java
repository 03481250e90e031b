/*
 * Shows a paged list for the signed-in user and the type passed in the arguments, loaded over
 * HTTP. onViewCreated sets up the adapter and listeners and loads page 1. Pull-to-refresh resets
 * page to 1, load-more increments it, and both then go through getMyActList. The response is
 * parsed by Gson into a list and handed to rebuildUI, which replaces the shared myActBeans list on
 * page 1 or appends to it on later pages, then ends the matching refresh or load-more indicator.
 * onDestroy cancels pending string requests.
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
import com.calnedex.guannan.fragment.ui.ContributeDetailActivity;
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

/**
 * Paged list of the current user's activities, filtered by type.
 */
public class MyContributeFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    /**
     * Filled in by the generated view binder when ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.mViewPager)
    ViewPaperListView mViewPager;
    /**
     * Inflated on the first onCreateView and returned again afterwards, so later calls reuse the
     * same widgets and only rebind the field.
     */
    private View mView;
    private String type;
    /**
     * Sent as query parameters; for example, the third load asks for page=3&pagesize=8.
     */
    private int page = 1;
    private int pagesize = 8;
    private MyActListAdapter myActListAdapter;
    /**
     * The adapter gets this same list, and rebuildUI changes it in place before notifying the
     * adapter, so the field must keep pointing at this one list.
     */
    List<MyActBean> myActBeans = new ArrayList<>();

    public static MyContributeFragment getInstance(String type) {
        MyContributeFragment myContributeFragment = new MyContributeFragment();
        // Kept in the arguments, so a fragment recreated by the system lists the same type.
        Bundle args = new Bundle();
        args.putString("type", type);
        myContributeFragment.setArguments(args);
        return myContributeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_article_list, null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A view made again starts from page 1, so its answer replaces the list and ends the
        // refresh that initView shows.
        page = 1;
        getMyActList();
    }

    private void initView() {
        // Requires the arguments set by getInstance, and is read before the adapter and the
        // request URL use type.
        type = getArguments().getString("type");
        myActListAdapter = new MyActListAdapter(getActivity(), myActBeans, type);
        mViewPager.setAdapter(myActListAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        // Shows the refresh indicator at once, because onViewCreated starts the page 1 load right
        // after this; rebuildUI or the error paths end it.
        mViewPager.onRefreshStart();
        // The adapter passes its own position p, with no header offset, and that item's key opens
        // the contribution detail.
        myActListAdapter.setOnItemClickListener(new MyActListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int p) {
                Bundle bundle=new Bundle();
                bundle.putString("key",myActBeans.get(p).getKey());
                ActivityUtils.to(getActivity(), ContributeDetailActivity.class,bundle);
            }
        });

        // For example, a tap at position 1 opens the first item, myActBeans.get(0), passing its
        // key and indexpic.
        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are offset by one for the header row; the header and the footer
                // map to no item
                if (myActBeans != null && position >= 1 && position <= myActBeans.size() && myActBeans.get(position- 1) != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("key", myActBeans.get(position- 1).getKey());
                    bundle.putString("indexpic", myActBeans.get(position- 1).getIndexpic());
                    ActivityUtils.to(getActivity(), EventDetailActivity.class, bundle);
                }
            }
        });

    }

    private void getMyActList() {
        // Needs HandApplication.user to be set; the URL joins page, pagesize, the user's openid
        // and type by string concatenation.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/activity-api/mylist?page=" + page + "&pagesize=" + pagesize + "&user_openid=" + HandApplication.user.getOpenid()+"&type="+type, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String result) {
                if (result != null) {
                    try {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds MyActBean
                        // objects for each JSON array entry.
                        List<MyActBean> newDatas = gson.fromJson(result, new TypeToken<List<MyActBean>>() {
                        }.getType());
                        rebuildUI(newDatas);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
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
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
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

    /**
     * Called only after a parse that did not throw; a JSON null gives a null list here, which
     * leaves the data untouched but still ends the indicator.
     */
    private void rebuildUI(List<MyActBean> newDatas) {
        if (newDatas != null) {
            if (page == 1) {
                // Clearing and refilling keeps the adapter's list reference; an empty page 1
                // result leaves the list empty.
                myActBeans.clear();
                myActBeans.addAll(newDatas);
                mViewPager.onRefreshComplete();
            } else {
                myActBeans.addAll(newDatas);
                mViewPager.onLoadMoreComplete();
            }
            // Run only when data changed, after the indicator ends, so the list redraws with the
            // new items.
            myActListAdapter.notifyDataSetChanged();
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
        // Reset so the response goes down the replace path in rebuildUI and ends the refresh
        // indicator.
        page = 1;
        getMyActList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; reqError takes it back on failure, so a failed load-more
        // asks for that page again next time.
        page++;
        getMyActList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged stringrequest through the shared MyVolley instance as the
        // fragment is destroyed.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }
}
