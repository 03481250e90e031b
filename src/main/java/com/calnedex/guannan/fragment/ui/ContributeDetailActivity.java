/*
 * Shows one contribution. `onCreate` finds the text views, then requests the contribution for the
 * intent extra "key"; the callback stores the bean and fills the views. The views must be found
 * before the request starts, because `rebuildView` writes to them.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ContributeBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.TimeUtil;

/**
 * Detail screen of one contribution: requests it by the key in the intent and shows its title,
 * author, theme, introduction, content and review state.
 */
public class ContributeDetailActivity extends BaseActivity  {
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvIntroduction;
    private TextView tvContent;
    private ContributeBean contribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_detail);
        ButterKnife.bind(this);

        getIntent().getIntExtra("type", 0);
        initTitleBar("详情", 0, null);
        initView();
        getContributeDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending `MyVolley` requests tagged "stringrequest" once the screen is
        // destroyed.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_contribute_title);
        tvInfo = (TextView) findViewById(R.id.tv_contribute_info);
        tvIntroduction = (TextView) findViewById(R.id.tv_contribute_introduction);
        tvContent = (TextView) findViewById(R.id.tv_contribute_content);
    }

    private void rebuildView() {
        tvTitle.setText(contribute.getTitle());
        // 作者、主题、审核状态与投稿日期，缺的不显示
        StringBuilder info = new StringBuilder();
        // The info line joins the non-empty parts with two spaces between them. For example,
        // author "A", theme null and state "passed" give "A  passed", followed by two spaces and
        // the day when a create time is set.
        for (String part : new String[]{contribute.getAuthor(), contribute.getTheme(), contribute.getAuthstate(),
                contribute.getCreatetime() == null ? null : TimeUtil.getDay(contribute.getCreatetime())}) {
            // A null create time turns into a null part before `TimeUtil.getDay` is reached, and
            // it is skipped here like any other null or empty value.
            if (part != null && !part.isEmpty()) {
                info.append(info.length() > 0 ? "  " : "").append(part);
            }
        }
        tvInfo.setText(info);
        tvIntroduction.setText(contribute.getIntroduction());
        tvContent.setText(contribute.getContent());
    }

    public void getContributeDetail() {
        new ContributeDetailRequest() {
            @Override
            void onContribute(ContributeBean bean) {
                contribute = bean;
                rebuildView();
            }
        }.get(this, getIntent().getStringExtra("key"));
    }

}
