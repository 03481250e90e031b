/*
 * Shows a promotion detail screen with a list of promoted users and a ranking, loaded once when
 * the screen is created. onCreate binds the views and attaches an adapter over each of the two
 * bean lists, then getAuthDetail sends the intent's "key" extra and the current user's openid
 * through GlobalTools. On success the JSON is parsed with Gson. When its state is 1, rebuildView
 * appends each non-empty list, swaps the matching placeholder for the list section, and fills in
 * the count and the user's rank.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.AuthRankRecyAdapter;
import com.calnedex.guannan.fragment.adapter.AuthRecyAdapter;
import com.calnedex.guannan.fragment.bean.AuthDetailBean;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthdetailActivity extends BaseActivity {

    @Bind(R.id.tv_auth)
    TextView tvAuth;
    @Bind(R.id.ll_auth_none)
    LinearLayout llAuthNone;
    @Bind(R.id.ll_rank_none)
    LinearLayout llRankNone;
    @Bind(R.id.ll_rank)
    LinearLayout llRank;
    @Bind(R.id.ll_auth)
    LinearLayout llAuth;
    @Bind(R.id.tv_rank)
    TextView tvRank;
    @Bind(R.id.auth_recyclerView)
    RecyclerView authRecyclerView;
    @Bind(R.id.rank_recycler)
    RecyclerView rankRecycler;

    /**
     * Backing lists for the two adapters; rebuildView appends to them with addAll and then
     * notifies the adapter.
     */
    List<AuthDetailBean.List1Bean> list1Beans = new ArrayList<>();
    List<AuthDetailBean.List2Bean> list2Beans = new ArrayList<>();
    private AuthRecyAdapter authRecyAdapter;
    private AuthRankRecyAdapter authRankRecyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_detail);
        ButterKnife.bind(this);
        initTitleBar("推广详情", 0, null);
        initView();
        getAuthDetail();
    }

    private void initView() {
        authRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        authRecyAdapter = new AuthRecyAdapter(this, list1Beans);
        authRankRecyAdapter = new AuthRankRecyAdapter(this, list2Beans);
        authRecyclerView.setAdapter(authRecyAdapter);
        rankRecycler.setAdapter(authRankRecyAdapter);
    }

    public void getAuthDetail() {
        // The dialog is hidden in both the success and error callbacks.
        showProgressDialog();
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                hideProgressDialog();
                if (string != null) {
                    Gson gson = new Gson();
                    AuthDetailBean authDetailBean = gson.fromJson(string, AuthDetailBean.class);
                    // A state of 1 means success; any other value, or a null body, shows the
                    // failure toast instead.
                    if (authDetailBean.getState() == 1) {
                        rebuildView(authDetailBean);
                    } else {
                        WarnUtils.toast(AuthdetailActivity.this, "获取推广详情失败");
                    }
                } else {
                    WarnUtils.toast(AuthdetailActivity.this, "获取推广详情失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(AuthdetailActivity.this, "获取推广详情失败" + error);
                hideProgressDialog();
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("info_key", getIntent().getStringExtra("key"));
        // HandApplication.user must be set before this screen opens, since its openid is read
        // here.
        map.put("user_openid", HandApplication.user.getOpenid());
        GlobalTools.getAuthDetail(handler, map);
    }

    private void rebuildView(AuthDetailBean authDetailBean) {
        if (authDetailBean != null) {
            // When a list is null or empty its section is left as it is, so the layout's default
            // visibility stays.
            if (authDetailBean.getList1() != null && authDetailBean.getList1().size() > 0) {
                llAuth.setVisibility(View.VISIBLE);
                llAuthNone.setVisibility(View.GONE);
                list1Beans.addAll(authDetailBean.getList1());
                authRecyAdapter.notifyDataSetChanged();
                // The count is the number of promoted entries, e.g. three entries give "已推广人数：3人".
                tvAuth.setText("已推广人数：" + list1Beans.size() + "人");
            }
            if (authDetailBean.getList2() != null && authDetailBean.getList2().size() > 0) {
                llRank.setVisibility(View.VISIBLE);
                llRankNone.setVisibility(View.GONE);
                list2Beans.addAll(authDetailBean.getList2());
                authRankRecyAdapter.notifyDataSetChanged();
                // The rank is the 1-based index of an entry whose username equals the user's
                // likename. The loop does not break, so the last match wins, and with no match
                // tvRank keeps its text. A match at index 2, for example, shows "我的排名：3".
                for (int i = 0; i < list2Beans.size(); i++) {
                    if (list2Beans.get(i).getUsername().equals(HandApplication.user.getLikename())) {
                        tvRank.setText("我的排名：" + (i + 1));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "stringrequest" in the shared MyVolley queue when the screen
        // goes away.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
