/*
 * Shows one public inquiry. It requests the inquiry by the id in the "details" extra and takes the
 * first entry of the answer. It then fills a header view with the inquiry's text, image,
 * requester, department, number, time and status, and shows its replies in the list below. The
 * department and number come from the opening screen's extras, not from the server answer.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.PoliticsReplyAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.PoliticsDetailsDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政详情：问题内容、图片、咨询人、部门、编号与处理状态，下方为部门回复列表。
 * 由问政列表打开，extras 中 details 为问政 id，code 为编号，depart 为部门名称
 */
public class PoliticsDetailsActivity extends BaseActivity {

    /**
     * Indexed by the server's numeric state. Index 0 is a blank placeholder, so states 1 to 4 map
     * to pending, in progress, done and no reply.
     */
    private static final String[] STATES = {"", "待处理", "处理中", "已完成", "不回复"};

    private List<PoliticsDetailsDao.CommentInfoBean> replies = new ArrayList<>();
    private PoliticsReplyAdapter adapter;
    private View header;
    private String code;
    private String depart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_details);
        initTitleBarForLeft(getString(R.string.politics_title));
        setStateBar();
        code = getIntent().getStringExtra("code");
        depart = getIntent().getStringExtra("depart");

        ListView listView = (ListView) findViewById(R.id.lv_reply);
        header = LayoutInflater.from(this).inflate(R.layout.politics_details_header, listView, false);
        // Added as a non-selectable header so it scrolls with the replies and ignores taps. It is
        // added before setAdapter, which older Android versions require.
        listView.addHeaderView(header, null, false);
        adapter = new PoliticsReplyAdapter(this, replies);
        listView.setAdapter(adapter);

        GlobalTools.getPoliticsDetail(getIntent().getStringExtra("details"),
                new Response.Listener<CommonBean<PoliticsDetailsDao>>() {
                    @Override
                    public void onResponse(CommonBean<PoliticsDetailsDao> bean) {
                        // A null answer, a missing list and an empty list all mean the inquiry was
                        // not found; only a toast is shown and the header stays empty.
                        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                            WarnUtils.toast(PoliticsDetailsActivity.this, "该问政不存在!");
                            return;
                        }
                        show(bean.getList().get(0));
                    }
                }, new StrErrListener(this));
    }

    private void show(PoliticsDetailsDao detail) {
        ((TextView) header.findViewById(R.id.tv_content)).setText(detail.getContent());
        StringBuilder info = new StringBuilder();
        // Builds one info line whose parts are separated by four spaces: the consultant label and
        // name, then department, number and formatted time. Each optional part is left out when it
        // is empty or null.
        info.append(getString(R.string.politics_consultant)).append(detail.getName() == null ? "" : detail.getName());
        if (!TextUtils.isEmpty(depart)) {
            info.append("    部门：").append(depart);
        }
        if (!TextUtils.isEmpty(code)) {
            info.append("    编号：").append(code);
        }
        if (detail.getCreatetime() != null) {
            info.append("    ").append(TimeUtil.getStrDate1(detail.getCreatetime()));
        }
        ((TextView) header.findViewById(R.id.tv_info)).setText(info);
        // States outside 1 to 4, including 0, leave the status view as the layout set it.
        if (detail.getState() > 0 && detail.getState() < STATES.length) {
            ((TextView) header.findViewById(R.id.status)).setText(STATES[detail.getState()]);
        }
        ImageView pic = (ImageView) header.findViewById(R.id.iv_pic);
        // Only the first image is shown. With no images the view keeps its layout visibility.
        if (detail.getImages() != null && !detail.getImages().isEmpty()) {
            pic.setVisibility(View.VISIBLE);
            Picasso.with(this).load(detail.getImages().get(0)).placeholder(R.drawable.bg_act).into(pic);
        }
        // Replaces rather than appends, since replies is the adapter's backing list.
        replies.clear();
        if (detail.getComment_info() != null) {
            replies.addAll(detail.getComment_info());
        }
        adapter.notifyDataSetChanged();
    }
}
