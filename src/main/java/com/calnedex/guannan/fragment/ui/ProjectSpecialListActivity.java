/*
 * Shows a paged list of projects of one special type, taken from the "key" extra, under a title
 * from the "name" extra. getSpecialList requests page number page with eight items per page,
 * parses the JSON array with Gson and hands it to rebuildView. rebuildView replaces or extends
 * voGlobal, the list the adapter shares. Pull-to-refresh resets page to 1 and load-more increments
 * it, and both are dropped within 2000 ms of the last request, measured from lastClick. Tapping a
 * row opens ProDetailNewActivity with that project.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectAdapter;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProjectSpecialListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {

    @Bind(R.id.mViewPager)
    ViewPaperListView mListView;
    private String key;
    private ProjectAdapter listAdapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private List<ProjectListDao> voGlobal = new ArrayList<>();
    private int page = 1;
    /**
     * Time of the last request in milliseconds, used to throttle refresh and load-more.
     */
    private Long lastClick = 0L;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);
        initTitleBar(getIntent().getStringExtra("name"), 0, null);
        setStateBar();
        initData();
    }


    private void initData() {
        key = getIntent().getStringExtra("key");
        listAdapter = new ProjectAdapter(this, voGlobal);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        getSpecialList();
        // Recording the initial load here means a pull within 2000 ms of opening is ignored.
        lastClick = System.currentTimeMillis();
    }

    /**
     * 从网络加载数据
     */
    private void getSpecialList() {
        mListView.onRefreshStart();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/special-api/speciallist?type=" + key + "&page=" + page + "&pagesize=8", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                mListView.onRefreshComplete();
                Type type = new TypeToken<List<ProjectListDao>>() {
                }.getType();
                // An empty body makes fromJson return null, which rebuildView handles. Malformed
                // JSON throws here instead.
                List<ProjectListDao> globalObject = new Gson().fromJson(response, type);
                rebuildView(globalObject);
            }

            @Override
            public void reqError(String error) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                WarnUtils.toast(ProjectSpecialListActivity.this, "获取数据失败" + error);
            }
        });
    }

    /**
     * 把获得的数据显示到UI上
     *
     * @param globalObject json上传上来的数据
     */
    private void rebuildView(List<ProjectListDao> globalObject) {
        if (globalObject != null) {
            // Page 1 clears and refills the shared list, replacing the old rows.
            if (page == 1) {
                voGlobal.clear();
                voGlobal.addAll(globalObject);
                mListView.onRefreshComplete();
            } else {
                // On later pages, an empty result means no more items, so the user only gets a
                // toast.
                if (globalObject != null && globalObject.size() != 0) {
                    voGlobal.addAll(globalObject);
                } else {
                    WarnUtils.toast(this, "已经加载完了,没有了哦!");
                }
                mListView.onLoadMoreComplete();
            }
            // The adapter is only notified when a list arrived. A null result just closes the
            // indicator that matches the current page.
            listAdapter.notifyDataSetChanged();
        } else {
            if (page == 1) {
                mListView.onRefreshComplete();
            } else {
                mListView.onLoadMoreComplete();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is not a data row, so row i of voGlobal sits at position i+1, and a tap
        // at position 0 is ignored.
        position = position - 1;
        if (position >= 0) {
            ProjectListDao project = voGlobal.get(position);
            if (project != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("project", project);
                ActivityUtils.to(this, ProDetailNewActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRefresh() {
        // For example, pulling 1500 ms after the last request only closes the indicator and sends
        // nothing.
        if (System.currentTimeMillis() - lastClick <= 2000) {
            mListView.onRefreshComplete();
            return;
        }
        page = 1;
        getSpecialList();
        lastClick = System.currentTimeMillis();
    }


    @Override
    public void onLoadMore() {
        if (System.currentTimeMillis() - lastClick <= 2000) {
            mListView.onLoadMoreComplete();
            return;
        }
        lastClick = System.currentTimeMillis();
        // The page advances before the request, so rebuildView sees page > 1 and appends.
        page = page + 1;
        getSpecialList();
    }

}
