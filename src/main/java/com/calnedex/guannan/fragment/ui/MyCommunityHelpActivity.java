/*
 * Lists the assistants of one community, named by the cid extra of the launching intent, in a
 * paged pull-to-refresh list, and lets the user remove an assistant or open
 * CommunityHelpSelectActivity to add one. Refresh and load-more both call getUserlist, which
 * passes the parsed reply to rebuildUI to merge into userLists. The page field is shared by these
 * steps. A successful removal, or a return from the selector with request code 1 and RESULT_OK,
 * triggers autoRefresh so the list reloads from page 1. It reuses the layout of
 * MyCommunityAddActivity and relabels its add button.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityHelpRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCommunityHelpActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * The adapter is built over this list, so rebuildUI's changes appear after
     * notifyDataSetChanged.
     */
    List<CommunityUserBean> userLists = new ArrayList<>();

    private CommunityHelpRecyAdapter communityHelpRecyAdapter;
    private String cid;
    /**
     * 1-based page. Refresh sets it to 1, load-more raises it before requesting, and a failed
     * request steps it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_add);
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        initTitleBar("社区助手",0,null);

        tvAdd.setText("添加助手");

        // Read before any request is made. The same cid filters the list and is passed on to the
        // selector.
        cid =  getIntent().getStringExtra("cid");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        communityHelpRecyAdapter = new CommunityHelpRecyAdapter(this,userLists);
        recyclerView.setAdapter(communityHelpRecyAdapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getUserlist();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getUserlist();
            }
        });
        // Fires the onRefresh listener, so the first load takes the same page-1 path as a manual
        // pull.
        smartRefresh.autoRefresh();

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cid",cid);
                // Request code 1 is the value onActivityResult checks before reloading.
                ActivityUtils.to(MyCommunityHelpActivity.this,CommunityHelpSelectActivity.class,bundle,1);
            }
        });
        communityHelpRecyAdapter.setOnItemClickListener(new CommunityHelpRecyAdapter.OnItemClickListener() {
            @Override
            public void onRemove(int position) {
                // Removes by the row's key. The list changes only after the reload that follows a
                // successful removal.
                deleteWorker(userLists.get(position).getKey());
            }
        });
    }

    private void getUserlist() {
        // Asks for 8 assistants per page, with type=2 and state=1, for this community's cid.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/userlist" + "?page="+page+"&pagesize=8&type=2&cid="+ cid+"&state=1", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                dismissLoad();
                if (result == null) {
                    return;
                } else {
                    // A reply that is not valid JSON is caught and shown as a failure toast, so
                    // rebuildUI is never reached with a broken reply.
                    try {
                        Type type = new TypeToken<CommonBean<CommunityUserBean>>() {
                        }.getType();
                        CommonBean<CommunityUserBean> commonBean = new Gson().fromJson(result, type);
                        rebuildUI(commonBean);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(MyCommunityHelpActivity.this, "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                // A failed load-more takes its page back, so the next one asks for it again.
                if (page > 1) page--;
                dismissLoad();
                WarnUtils.toast(MyCommunityHelpActivity.this, "获取数据失败" + error);
            }
        });
    }

    /**
     * 删除社工
     * @param key
     */
    private void deleteWorker(final String key) {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/deleteworker?key=" + key, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                dismissLoad();
                if (result == null) {
                    return;
                } else {
                    try {
                        Type type = new TypeToken<CommError>() {}.getType();
                        CommError commError = new Gson().fromJson(result, type);
                        // State 1 shows a toast and reloads from page 1; any other state shows the
                        // server's message.
                        if (commError.getState() == 1){
                            WarnUtils.toast(MyCommunityHelpActivity.this, "移除社工成功");
                            smartRefresh.autoRefresh();
                        }else{
                            WarnUtils.toast(MyCommunityHelpActivity.this, commError.getMessage().toString());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(MyCommunityHelpActivity.this, "移除社工失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(MyCommunityHelpActivity.this, "移除社工失败" + error);
            }
        });
    }

    private void rebuildUI(CommonBean<CommunityUserBean> commonBean) {
        // A null bean changes nothing; a bean with no list (no assistants) adds nothing.
        if (commonBean == null)return;
        // On page 1 the rows are replaced. On a later page an empty list marks the end: for
        // example, page 2 returning [] calls finishLoadMoreWithNoMoreData and adds nothing.
        if (page == 1){
            userLists.clear();
        }else{
            if (commonBean.getList() != null && commonBean.getList().size() == 0)
                smartRefresh.finishLoadMoreWithNoMoreData();
        }
        if (commonBean.getList() != null)
            userLists.addAll(commonBean.getList());
        communityHelpRecyAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both the refresh and load-more indicators along with the progress dialog, whichever
     * gesture is active.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult","requestCode:"+requestCode+";"+"resultCode:"+resultCode);
        // Reloads only when the result comes from the selector opened with request code 1 and that
        // screen reported RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            smartRefresh.autoRefresh();
        }

    }
}
