/*
 * Shows a paged list of live broadcasts of one type, fetched from the server's gethistory
 * endpoint, and opens a detail screen when a row is tapped. getInstance stores type and isHistory.
 * onViewCreated sets up the list and requests page 1. The pull-refresh and load-more callbacks
 * then request page 1 or the next page through getHistoryList. Each response is parsed with Gson
 * and passed to rebuildUI, which replaces or extends historyLists, the rows the adapter shows. The
 * page field is shared by the request, its callbacks and rebuildUI, which use it to tell a refresh
 * from a load-more.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calnedex.guannan.fragment.adapter.WeliveHistoryAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.WeliveNoticeDetailActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.MyListViewToCoordinatorLayout;
import com.calnedex.guannan.view.PullRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 历史直播的fragment
 */
public class WeliveListFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    /**
     * Category sent as the type query parameter of every request.
     */
    private int type;
    private View mView;
    /**
     * One-based number of the page last requested; 1 means a refresh that replaces the rows,
     * anything higher appends.
     */
    private int page = 1;
    /**
     * Number of rows asked for in each request.
     */
    private int pagesize = 8;
    /**
     * Only handed to the adapter; nothing else in this class reads it.
     */
    private boolean isHistory = false;
    @Bind(R.id.mViewPager)
    MyListViewToCoordinatorLayout mViewPager ;
    private WeliveHistoryAdapter weliveHistoryListAdapter;
    /**
     * Rows shown by the adapter and used for click lookup; rebuildUI changes this list in place
     * and then calls notifyDataSetChanged.
     */
    List<WeliveTopBean> historyLists = new ArrayList<>();
    /**
     * type and isHistory are kept in the arguments too, so a fragment that the system recreates
     * still lists its own type.
     */
    public static WeliveListFragment getInstance(int type, boolean isHistory) {
        WeliveListFragment cFragment = new WeliveListFragment();
        cFragment.type = type;
        cFragment.isHistory = isHistory;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isHistory", isHistory);
        cFragment.setArguments(bundle);
        return cFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and isHistory stays false.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            isHistory = getArguments().getBoolean("isHistory");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations and reused; ButterKnife.bind runs
        // every time so mViewPager is set again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_welive_list, null);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A view made again starts over from page 1, which replaces the rows kept from before.
        page = 1;
        getHistoryList(type);
    }

    /**
     * Builds a new adapter over the same historyLists on each view creation, registers this
     * fragment for refresh and load-more, and shows the refreshing state before the first request
     * goes out.
     */
    private void initView() {
        weliveHistoryListAdapter = new WeliveHistoryAdapter(getActivity(), historyLists, isHistory);
        mViewPager.setAdapter(weliveHistoryListAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        mViewPager.onRefreshStart();
        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to no row; position n opens historyLists.get(n - 1), so tapping
                // position 3 opens the row at index 2.
                if(position  -1 >= 0 ){
                    toWeliveDetailActivity(historyLists.get(position -1));
                }

            }
        });
    }

    private void getHistoryList(int type) {
        // Example: page 2 with type 5 requests gethistory?page=2&pagesize=8&type=5 under
        // Const.HTTP_HEADKZ.
        String url = Const.HTTP_HEADKZ + "/plugin/newlive-api/gethistory?page=" + page + "&pagesize=" + pagesize + "&type=" + type;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // A null response, or an empty body (no bean), is a failed request too.
                if (response != null) {
                    try {
                        // The TypeToken keeps the generic argument so Gson builds WeliveTopBean
                        // items; inside this block the name type means this Type, not the int
                        // parameter.
                        Type type = new TypeToken<CommonBean<WeliveTopBean>>() {
                        }.getType();
                        CommonBean<WeliveTopBean> bean = new Gson().fromJson(response, type);
                        if (bean == null) {
                            throw new JsonSyntaxException("empty body");
                        }
                        rebuildUI(bean.getList());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "获取数据失败");
                        if (page == 1) {
                            mViewPager.onRefreshComplete();
                        } else {
                            page--;//这一页没取到,下次加载更多再取它
                            mViewPager.onLoadMoreComplete();
                        }
                    }

                } else {
                    // A null response goes through reqError with an empty message, so the toast
                    // shows only the base text.
                    reqError("");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                // A failed refresh leaves page at 1. A failed load-more that raised page from 2 to
                // 3 sets it back to 2, so the next load-more asks for page 3 again.
                if (page == 1) {
                    mViewPager.onRefreshComplete();
                } else {
                    page--;//这一页没取到,下次加载更多再取它
                    mViewPager.onLoadMoreComplete();
                }
            }
        });
    }

    private void rebuildUI(List<WeliveTopBean> list) {
        // A non-null list, even an empty one, keeps the list visible: page 1 replaces every row,
        // and later pages append theirs.
        if (list != null) {
            mViewPager.setVisibility(View.VISIBLE);
            if (page == 1) {
                historyLists.clear();
                historyLists.addAll(list);
                mViewPager.onRefreshComplete();
            } else {
                historyLists.addAll(list);
                mViewPager.onLoadMoreComplete();
            }

            weliveHistoryListAdapter.notifyDataSetChanged();
        } else {
            // A null list on page 1 hides the list view; on later pages it only ends the load-more
            // state and keeps the current rows.
            if (page == 1) {
                mViewPager.setVisibility(View.GONE);
                mViewPager.onRefreshComplete();
            } else {
                mViewPager.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes rebuildUI replace the rows rather than append.
        page = 1;
        getHistoryList(type);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back when the request fails, so the
        // next load-more asks for the failed page again.
        page++;
        getHistoryList(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests queued under the tag stringrequest when the fragment is
        // destroyed.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }

    /**
     * Chooses the screen for a tapped row. Timetype 0 opens WeliveNoticeDetailActivity. Otherwise,
     * a weilive row with source_type "3" also opens it, and every other row opens
     * ContentWebviewActivity with a page URL and share data.
     */
    private void toWeliveDetailActivity(WeliveTopBean bean){
        Bundle bundle = new Bundle();
        bundle.putString("key", bean.getKey());
        bundle.putString("title", bean.getTitle());
        if (bean.getTimetype() == 0) {
            bundle.putInt("timetype", bean.getTimetype());
            ActivityUtils.to(getActivity(), WeliveNoticeDetailActivity.class, bundle);
        } else {
            bundle.putString("content_api", "/article/content");
            String url;
            if (bean.getClasstype().equals("weilive")) {
                if(bean.getSource_type().equals("3")){
                    bundle.putInt("timetype", bean.getTimetype());
                    ActivityUtils.to(getActivity(), WeliveNoticeDetailActivity.class, bundle);
                    return;
                }
                // The openid is added only when a user is set and the openid is non-empty; for
                // example, key abc with no user gives /plugin/newlive?key=abc.
                if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
                    url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + bean.getKey() + "&user_openid=" + HandApplication.user.getOpenid();
                } else {
                    url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + bean.getKey();
                }
            } else {
                // Rows of any other classtype open the share page; for example, key 42 gives
                // imglive/show.html?id=42 under Const.SHARE_URL.
                url = Const.SHARE_URL + "imglive/show.html?id=" + bean.getKey();
            }
            bundle.putString("url", url);
            Log.d("直播地址", "toWeliveDetailActivity: " + url);
            bundle.putString("sharetitle", bean.getTitle());
            bundle.putString("sharedesc", bean.getContent());
            bundle.putString("indexpic", switchImage(bean));
            bundle.putString("type", bean.getClasstype());
            ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);

        }
    }
    /**
     * Picks the share image by timetype. 0 uses yugao_img; 1 and 2 use bg_image, or indexpic when
     * bg_image is empty; any other value gives an empty string.
     */
    private String switchImage(WeliveTopBean bean){
        switch (bean.getTimetype()){
            case 0:
                return   bean.getYugao_img();
            case 1:
                return   TextUtils.isEmpty(bean.getBg_image()) ? bean.getIndexpic() : bean.getBg_image();
            case 2:
                return   TextUtils.isEmpty(bean.getBg_image())? bean.getIndexpic() : bean.getBg_image();
            default:
                return    "";
        }
    }
}
