/*
 * Shows one topic: a header with its image and lead text, then a list of columns, each with its
 * first articles. The topic's key comes from the "project" object or the "key" extra. The topic,
 * with its columns, is always fetched again by that key, and the columns are handed to the base
 * class's showColumns. The overrides below give the base class the adapter to refresh, each
 * column's key, and a way to store a column's articles by position.
 */
package com.calnedex.guannan.fragment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectItemAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RatioImageView;

import java.util.List;

/**
 * 专题详情：顶部为专题图片和导语，下面按栏目列出各栏目的前几条文章（ProjectItemAdapter），
 * 栏目的“查看更多”打开该栏目的全部文章。
 * 传入 "project"（专题）或 "key"（专题的 key，另可带 "title"），专题的栏目总是按 key 从服务器取。
 */
public class ProDetailNewActivity extends NewsColumnListActivity<ProjectListDao.Detail> {
    private ListView listView;
    private RatioImageView ratioImageView;
    private TextView tvPro;
    private ProjectItemAdapter adapter;
    private String projectKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_column_list);
        setStateBar();
        ProjectListDao project = (ProjectListDao) getIntent().getSerializableExtra("project");
        String title = getIntent().getStringExtra("title");
        // A passed project wins over the "title" extra and supplies the key. Otherwise the "key"
        // extra is used, and the "title" extra or a default string names the screen.
        if (project != null) {
            projectKey = project.getKey();
            title = project.getName();
        } else {
            projectKey = getIntent().getStringExtra("key");
        }
        initTitleBar(TextUtils.isEmpty(title) ? getString(R.string.specials_detail) : title, 0, null);

        listView = (ListView) findViewById(R.id.pro_list);
        View header = LayoutInflater.from(this).inflate(R.layout.view_pro_detail_head, listView, false);
        ratioImageView = (RatioImageView) header.findViewById(R.id.pro_pic);
        ratioImageView.setAspectRatio(1.78f);
        tvPro = (TextView) header.findViewById(R.id.tv_pro);
        listView.addHeaderView(header, null, false);
        adapter = new ProjectItemAdapter(this, columns);
        listView.setAdapter(adapter);
        // With a passed project, the header is filled at once from it and filled again when the
        // fresh copy arrives.
        if (project != null) {
            initHeadData(project);
        }
        getDetail();
    }

    /**
     * 取专题详情（含栏目），再逐个栏目取文章
     */
    private void getDetail() {
        // The dialog is hidden on both the success and the error path.
        showProgressDialog();
        GlobalTools.getProjectDel(this, projectKey, new Response.Listener<ProjectListDao>() {
            @Override
            public void onResponse(ProjectListDao response) {
                hideProgressDialog();
                // A null answer keeps whatever header was already shown.
                if (response == null) {
                    WarnUtils.toast(ProDetailNewActivity.this, "获取数据失败");
                    return;
                }
                // The server's name replaces the title only when it is non-empty.
                if (!TextUtils.isEmpty(response.getName())) {
                    initTitleBar(response.getName(), 0, null);
                }
                initHeadData(response);
                showColumns(response.getDetail());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                WarnUtils.toast(ProDetailNewActivity.this, "获取数据失败");
            }
        });
    }

    @Override
    protected BaseAdapter columnAdapter() {
        return adapter;
    }

    @Override
    protected String columnKey(ProjectListDao.Detail column) {
        return column.getKey();
    }

    @Override
    protected void setColumnItems(int position, List<ArticleListDao> items) {
        adapter.setProDetailList(position, items);
    }

    private void initHeadData(ProjectListDao project) {
        // indexpic is preferred over pic. With neither, the image view keeps its current content.
        String pic = project.getIndexpic() != null ? project.getIndexpic() : project.getPic();
        if (pic != null) {
            Glide.with(this).load(pic).placeholder(R.drawable.load_default)
                    .error(R.drawable.load_default).centerCrop().into(ratioImageView);
        }
        String desc = project.getDesc() == null ? "" : project.getDesc();
        // The span covers characters 0 to 2, exactly the two-character label, so only the label is
        // black and the description keeps the view's color. A null description yields just the
        // label.
        SpannableStringBuilder style = new SpannableStringBuilder("导语  " + desc);
        style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPro.setText(style);
    }
}
