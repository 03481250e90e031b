package com.calnedex.guannan.fragment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectItemAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RatioImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情：顶部为专题图片和导语，下面按栏目列出各栏目的前几条文章（ProjectItemAdapter），
 * 栏目的“查看更多”打开该栏目的全部文章。
 * 传入 "project"（专题）或 "key"（专题的 key，另可带 "title"），专题的栏目总是按 key 从服务器取。
 */
public class ProDetailNewActivity extends BaseActivity {
    /** 每个栏目在详情页显示的文章条数 */
    private static final int COLUMN_SIZE = 5;

    private ListView listView;
    private RatioImageView ratioImageView;
    private TextView tvPro;
    private ProjectItemAdapter adapter;
    private List<ProjectListDao.Detail> columns = new ArrayList<>();
    private String projectKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_column_list);
        setStateBar();
        ProjectListDao project = (ProjectListDao) getIntent().getSerializableExtra("project");
        String title = getIntent().getStringExtra("title");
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
        if (project != null) {
            initHeadData(project);
        }
        getDetail();
    }

    /**
     * 取专题详情（含栏目），再逐个栏目取文章
     */
    private void getDetail() {
        showProgressDialog();
        GlobalTools.getProjectDel(this, projectKey, new Response.Listener<ProjectListDao>() {
            @Override
            public void onResponse(ProjectListDao response) {
                hideProgressDialog();
                if (response == null) {
                    WarnUtils.toast(ProDetailNewActivity.this, "获取数据失败");
                    return;
                }
                if (!TextUtils.isEmpty(response.getName())) {
                    initTitleBar(response.getName(), 0, null);
                }
                initHeadData(response);
                columns.clear();
                if (response.getDetail() != null) {
                    columns.addAll(response.getDetail());
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < columns.size(); i++) {
                    getColumnNews(i, columns.get(i).getKey());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                WarnUtils.toast(ProDetailNewActivity.this, "获取数据失败");
            }
        });
    }

    /**
     * 取一个栏目的前几条文章，交给适配器显示在该栏目下
     */
    private void getColumnNews(final int position, String key) {
        String url = Const.HTTP_HEADKZ + "/plugin/juhe-api/getlist?key=" + key + "&page=1&pagesize=" + COLUMN_SIZE + "&newdata=1";
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    Type type = new TypeToken<List<ArticleListDao>>() {
                    }.getType();
                    List<ArticleListDao> list = new Gson().fromJson(response, type);
                    if (list != null && list.size() > 0) {
                        adapter.setProDetailList(position, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(ProDetailNewActivity.this, "获取数据失败" + error);
            }
        });
    }

    private void initHeadData(ProjectListDao project) {
        String pic = project.getIndexpic() != null ? project.getIndexpic() : project.getPic();
        if (pic != null) {
            Glide.with(this).load(pic).placeholder(R.drawable.load_default)
                    .error(R.drawable.load_default).centerCrop().into(ratioImageView);
        }
        String desc = project.getDesc() == null ? "" : project.getDesc();
        SpannableStringBuilder style = new SpannableStringBuilder("导语  " + desc);
        style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPro.setText(style);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
