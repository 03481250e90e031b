/*
 * Shows every video topic in a grid. It fetches the topic list once on creation, replaces the
 * grid's backing list with it, and opens the chosen topic's screen by passing the whole topic
 * object as the "project" extra. Page-view analytics start in onResume and end in onPause under
 * one page name.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectTvAdapter;
import com.calnedex.guannan.fragment.bean.ProjectDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部视频专题（电视页的“更多”）：两列的专题封面和标题，选中一个打开其栏目和视频（ProTvListActivity）
 */
public class ProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ProjectTvAdapter adapter;
    private List<ProjectListDao> projects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        setStateBar();
        initTitleBar(getString(R.string.specials_video_specials), 0, null);
        GridView gridView = (GridView) findViewById(R.id.gv_project);
        adapter = new ProjectTvAdapter(this, projects);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        getProjects();
    }

    private void getProjects() {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/videospecial-api/list", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // Any parse failure, including a null answer or a null list inside it, is caught
                // here and reported with one toast.
                try {
                    ProjectDao projectDao = new Gson().fromJson(response, ProjectDao.class);
                    // Cleared just before adding, so the grid shows only the latest answer.
                    projects.clear();
                    projects.addAll(projectDao.getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    WarnUtils.toast(ProjectActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(ProjectActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The grid has no header, so the position indexes projects directly. The object must be
        // Serializable to travel in the bundle.
        bundle.putSerializable("project", projects.get(position));
        ActivityUtils.to(this, ProTvListActivity.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is counted once under the same
        // name.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
