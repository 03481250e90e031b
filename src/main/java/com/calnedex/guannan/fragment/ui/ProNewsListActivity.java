/*
 * Loads a column's articles page by page from a list endpoint, keyed by the "key" extra, into a
 * pull-to-refresh list. Refresh resets to page 1 and replaces the list; load-more advances the
 * page and appends. The shared page counter is moved before each request and moved back when a
 * later page fails or comes back empty, so the next load-more asks for the same page again.
 * Tapping an article opens it in the web content screen.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectDetailAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个栏目（乡镇栏目、视频专题栏目）的全部文章：传入栏目的 "key" 和 "name"，
 * 下拉刷新、上拉分页加载，每页 10 条；点文章打开其详情。
 */
public class ProNewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    private static final int PAGE_SIZE = 10;

    private ViewPaperListView mListView;
    private ProjectDetailAdapter listAdapter;
    private List<ArticleListDao> articles = new ArrayList<>();
    private String key;
    /**
     * One-based number of the page last requested; page 1 means the list is being replaced.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        setStateBar();
        String name = getIntent().getStringExtra("name");
        initTitleBar(TextUtils.isEmpty(name) ? getString(R.string.specials_detail) : name, 0, null);
        key = getIntent().getStringExtra("key");
        mListView = (ViewPaperListView) findViewById(R.id.mViewPager);
        listAdapter = new ProjectDetailAdapter(this, articles);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        // Shows the refresh indicator for the first request, which onRefreshComplete later clears.
        mListView.onRefreshStart();
        getNews();
    }

    private void getNews() {
        String url = Const.HTTP_HEADKZ + "/plugin/juhe-api/getlist?key=" + key + "&page=" + page + "&pagesize=" + PAGE_SIZE + "&newdata=1";
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // A parse failure leaves list null. On page 1 that empties the list; on later
                // pages it is handled like an empty page, so the user can get two toasts.
                List<ArticleListDao> list = null;
                try {
                    Type type = new TypeToken<List<ArticleListDao>>() {
                    }.getType();
                    list = new Gson().fromJson(response, type);
                } catch (Exception e) {
                    WarnUtils.toast(ProNewsListActivity.this, "获取数据失败");
                }
                if (page == 1) {
                    articles.clear();
                    if (list != null) {
                        articles.addAll(list);
                    }
                    mListView.onRefreshComplete();
                } else {
                    // For example, with pages 1 and 2 shown, load-more asks for page 3, and an
                    // empty answer sets page back to 2.
                    if (list != null && list.size() > 0) {
                        articles.addAll(list);
                    } else {
                        // 没有更多时退回到已加载的页
                        page--;
                        WarnUtils.toast(ProNewsListActivity.this, "已经加载完了,没有了哦!");
                    }
                    mListView.onLoadMoreComplete();
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void reqError(String error) {
                // An error on page 1 keeps the old rows. On later pages the counter is rolled
                // back, so the failed page is requested again next time.
                if (page == 1) {
                    mListView.onRefreshComplete();
                } else {
                    page--;
                    mListView.onLoadMoreComplete();
                }
                WarnUtils.toast(ProNewsListActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNews();
    }

    @Override
    public void onLoadMore() {
        page++;
        getNews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有一个下拉刷新的头部
        position = position - mListView.getHeaderViewsCount();
        // Taps on the refresh header give a negative index, and taps past the data are ignored.
        if (position < 0 || position >= articles.size()) {
            return;
        }
        ArticleListDao dao = articles.get(position);
        Bundle b = new Bundle();
        b.putString("key", dao.getKey());
        b.putString("content_api", "/article/content");
        // The web page URL is built from the article's info class and key; the same class is also
        // passed as "type".
        b.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + dao.getInfo_class() + "?key=" + dao.getKey());
        b.putString("title", "详情");
        b.putString("sharedesc", dao.getDesc());
        b.putString("sharetitle", dao.getTitle());
        b.putString("indexpic", dao.getIndexpic());
        b.putString("type", dao.getInfo_class());
        ActivityUtils.to(this, ContentWebviewActivity.class, b);
    }
}
