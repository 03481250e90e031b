/*
 * Shows one column's picture sets as a paged list that supports pull-to-refresh and load-more.
 * onViewCreated wires the list and starts the first load; onRefresh resets page to 1 and
 * onLoadMore raises it, and both then call getList, which requests that page of size 8 from
 * /article/list. The response callback replaces the shown items on page 1 and appends them on
 * later pages, then complete() stops the spinner that matches the page. The callback reads the
 * shared page field as it stands when the response arrives. Tapping a row opens the set through
 * open().
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ImgAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.ViewPaperListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集栏目：栏目（key）下的组图分页列表（/article/list），下拉刷新、上拉加载；点击一组以内容页打开，同新闻列表
 */
public class ImageListFragment extends BaseFragment implements ViewPaperListView.OnRefreshListener, ViewPaperListView.OnLoadMoreListener {
    /**
     * Column key sent as the key query parameter; it is set only as a field by getInstance, not
     * through setArguments.
     */
    private String key;
    /**
     * One-based page number. The value 1 means a refresh that replaces images; any larger value
     * means a load-more that appends.
     */
    private int page = 1;
    private int pageSize = 8;
    private ViewPaperListView listView;
    private ImgAdapter adapter;
    /**
     * Backing list shared by reference with ImgAdapter, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<ArticleListDao> images = new ArrayList<>();

    public static ImageListFragment getInstance(String key) {
        ImageListFragment fragment = new ImageListFragment();
        fragment.key = key;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ViewPaperListView) view.findViewById(R.id.mViewPager);
        adapter = new ImgAdapter(getActivity(), images);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include the list's header views, so with one header, position 1
                // maps to images[0]. The range check drops taps on headers and footers.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < images.size()) {
                    open(images.get(index));
                }
            }
        });
        // Shows the refresh indicator before the first load, so that complete() with page 1 can
        // close it.
        listView.onRefreshStart();
        getList();
    }

    private void getList() {
        // With key abc on page 2, the query ends in ?key=abc&page=2&pagesize=8.
        VolleyHttpRequest.String_request(Const.HTTP_HEAD + "/article/list?key=" + key + "&page=" + page + "&pagesize=" + pageSize, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // onDestroyView nulls listView, so a response that arrives after the view is gone
                // stops here without touching the adapter.
                if (listView == null) {
                    return;
                }
                List<ArticleListDao> list = null;
                try {
                    // A parse failure leaves list null and shows a toast, but the steps below
                    // still run, so on page 1 the old items are still cleared.
                    list = new Gson().fromJson(result, new TypeToken<List<ArticleListDao>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
                if (page == 1) {
                    images.clear();
                }
                if (list != null && !list.isEmpty()) {
                    images.addAll(list);
                } else if (page > 1) {
                    WarnUtils.toast(getActivity(), "已经加载完了,没有了哦!");
                }
                adapter.notifyDataSetChanged();
                complete();
            }

            @Override
            public void reqError(String error) {
                if (listView == null) {
                    return;
                }
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
                complete();
            }
        });
    }

    /**
     * Picks the indicator to stop from page: 1 ends pull-to-refresh, and any larger page ends
     * load-more.
     */
    private void complete() {
        if (page == 1) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadMoreComplete();
        }
    }

    /** 组图、文章、视频以内容页打开，与新闻列表相同 */
    private void open(ArticleListDao dao) {
        // A missing info_class falls back to images, which is used both in the URL path and as the
        // type extra. For example, key k1 with no class gives /app/multimedia/images?key=k1.
        String infoClass = dao.getInfo_class() == null ? "images" : dao.getInfo_class();
        Bundle bundle = new Bundle();
        bundle.putString("key", dao.getKey());
        bundle.putString("content_api", "/article/content");
        bundle.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + infoClass + "?key=" + dao.getKey());
        bundle.putString("title", "详情");
        bundle.putString("sharedesc", dao.getDesc());
        bundle.putString("sharetitle", dao.getTitle());
        // A null index picture is passed on as an empty string.
        bundle.putString("indexpic", dao.getIndexpic() == null ? "" : dao.getIndexpic());
        bundle.putString("type", infoClass);
        ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the callback clear images before it adds the new page.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        // Steps to the next page; no upper bound is checked here.
        page++;
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that response callbacks after this point return early.
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under the tag stringrequest when the fragment itself is
        // destroyed.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }
}
