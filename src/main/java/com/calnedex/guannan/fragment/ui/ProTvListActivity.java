/*
 * Shows one video topic as a list of columns. It fetches the topic's column list by the key of the
 * "project" extra and hands the list to the base class's showColumns. The overrides below give the
 * base class each column's item URL, a parser for that answer, and a setter for the parsed items
 * by position. Without a project extra nothing is fetched and the list stays empty.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectTvItemAdapter;
import com.calnedex.guannan.fragment.bean.ProjectColumn;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.ProjectTvList;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 一个视频专题：传入专题 "project"，按栏目列出各栏目的视频（ProjectTvItemAdapter），
 * 点视频播放，栏目的“查看更多”打开该栏目的全部内容。
 */
public class ProTvListActivity extends ColumnListActivity<ProjectColumn, ProjectTvList.ListBean> {
    private ProjectTvItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_column_list);
        setStateBar();
        ProjectListDao project = (ProjectListDao) getIntent().getSerializableExtra("project");
        // The title falls back from the topic's name to its title, then to the default string when
        // both are empty or there is no project.
        String title = project == null ? null : (TextUtils.isEmpty(project.getName()) ? project.getTitle() : project.getName());
        initTitleBar(TextUtils.isEmpty(title) ? getString(R.string.specials_video_specials) : title, 0, null);
        ListView listView = (ListView) findViewById(R.id.pro_list);
        adapter = new ProjectTvItemAdapter(this, columns);
        listView.setAdapter(adapter);
        if (project != null) {
            getColumns(project.getKey());
        }
    }

    private void getColumns(String key) {
        // The dialog is hidden on both the success and the error path.
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/videospecial-api/column-list?key=" + key, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // Any Gson failure leaves list null, so malformed JSON and a null parse result
                // both end in the same toast.
                List<ProjectColumn> list = null;
                try {
                    Type type = new TypeToken<List<ProjectColumn>>() {
                    }.getType();
                    list = new Gson().fromJson(response, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list == null) {
                    WarnUtils.toast(ProTvListActivity.this, "获取数据失败");
                    return;
                }
                showColumns(list);
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(ProTvListActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    protected BaseAdapter columnAdapter() {
        return adapter;
    }

    @Override
    protected String columnItemsUrl(ProjectColumn column) {
        // The column's id, not a key field, is sent as the key parameter.
        return Const.HTTP_HEADKZ + "/plugin/videospecial-api/content-list?key=" + column.getId();
    }

    @Override
    protected List<ProjectTvList.ListBean> parseColumnItems(String response) {
        // Malformed JSON throws from Gson here rather than returning null. A null parse result
        // gives null items.
        ProjectTvList tvList = new Gson().fromJson(response, ProjectTvList.class);
        return tvList == null ? null : tvList.getList();
    }

    @Override
    protected void setColumnItems(int position, List<ProjectTvList.ListBean> items) {
        adapter.setProDetailList(position, items);
    }
}
