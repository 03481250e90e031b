/*
 * Shows the signed-in user's communities in a paged pull-to-refresh list and lets the user apply
 * to a community, leave one or resubmit details, depending on each entry's state. onCreate binds
 * the views and calls initView, which wires refresh and load-more to getMyCommunity, starts an
 * automatic refresh and separately loads the selectable communities with getCommunity. The page
 * counter and commonBeanList are shared by the listeners and rebuildMyColumn. The adapter reads
 * commonBeanList directly. Requests report back through VolleyHandler callbacks, and the leave and
 * apply calls trigger autoRefresh when they succeed, which reloads the list from page 1.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityAddRecyAdapter;
import com.calnedex.guannan.fragment.bean.ColumnBean;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.fragment.bean.CommunityDetailBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CommunityAddressDialog;
import com.calnedex.guannan.view.SelectCommunityDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我加入的社区
 */

public class MyCommunityAddActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_add)
    TextView tv_add;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * Built over commonBeanList itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    private CommunityAddRecyAdapter communityAddRecyAdapter;
    /**
     * 1-based page sent to getlist. Refresh resets it to 1, and load-more raises it before the
     * request is sent.
     */
    private int page = 1;
    /**
     * Rows shown in the list. It is cleared when page 1 arrives and appended to on later pages.
     */
    private List<CommunityBean> commonBeanList = new ArrayList<>();
    /**
     * Communities offered by the select dialog. getCommunity fills it, and the add button does
     * nothing while it is empty.
     */
    List<ColumnBean> communityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_add);
        // Binding must come after setContentView so the views exist, and before initView, which
        // uses them.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        initTitleBar("我加入的社区", 0,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        communityAddRecyAdapter = new CommunityAddRecyAdapter(this, commonBeanList);
        recyclerView.setAdapter(communityAddRecyAdapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes rebuildMyColumn replace the rows instead of appending
                // to them.
                page = 1;
                getMyCommunity();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised first so the request asks for the next page; for example,
                // after page 1 is shown, load-more requests page=2.
                page++;
                getMyCommunity();
            }
        });
        // autoRefresh runs the onRefresh listener above, so the first load takes the same page-1
        // path as a manual pull.
        smartRefresh.autoRefresh();
        // Runs alongside the list load. Its result only fills communityList for the add dialog.
        getCommunity();
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getCommunity has added entries, a tap on the button is ignored.
                if (communityList.size()>0){
                    new SelectCommunityDialog.Builder(MyCommunityAddActivity.this).setTitle("选择社区")
                            .setList(communityList).setOnClick(new SelectCommunityDialog.ClickListenerInterface() {
                        @Override
                        public void onClickListener(SelectCommunityDialog dlg, ColumnBean.FidBean bean) {
                            Log.d("SelectCommunityDialog","position:"+bean);
                            dlg.dismiss();
                            // The chosen community's key becomes the cid that addCommunity sends
                            // for a new application.
                            showAddressDialog(bean.getKey(),bean.getName());
                        }
                    }).create().show();
                }
            }
        });
        communityAddRecyAdapter.setOnItemClickListener(new CommunityAddRecyAdapter.OnItemClickListener() {
            @Override
            public void onReceipt(int position) {

            }

            @Override
            public void onClickListener(int position) {
                Log.d("commonBeanList", "" + commonBeanList.get(position).toString());
                // The entry's state string picks the action: "1" calls deleteUser and "2" calls
                // communityDetail. "0" and any other value do nothing.
                switch (commonBeanList.get(position).getState()){
                    case "0":

                        break;
                    case "1":
                        deleteUser(commonBeanList.get(position));
                        break;
                    case "2":
                        communityDetail(commonBeanList.get(position));
                        break;
                    default:break;
                }
            }
        });
    }

    /**
     * Sends the entry's key. On state 1 it shows a toast and starts autoRefresh so the list
     * reloads from page 1; otherwise it shows the server's message.
     */
    private void deleteUser(CommunityBean communityBean) {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/deleteuser?key=" +communityBean.getKey(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                // dismissLoad also ends any refresh or load-more animation still running.
                dismissLoad();
                if (result == null) {
                    WarnUtils.toast(MyCommunityAddActivity.this, "退出社区失败");
                } else {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(result, type);
                    if (error.getState()==1){
                        WarnUtils.toast(MyCommunityAddActivity.this, "退出社区成功");
                        smartRefresh.autoRefresh();
                    }else{
                        WarnUtils.toast(MyCommunityAddActivity.this, error.getMessage().toString());
                    }

                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(MyCommunityAddActivity.this, "退出社区失败" + error);
            }
        });
    }

    /**
     * Looks up the entry's details by key. On state 1 it opens showChangeDialog with those details
     * and the entry's cid; any other state shows a failure toast.
     */
    private void communityDetail(CommunityBean communityBean) {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/getstate?key=" +communityBean.getKey(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                dismissLoad();
                if (result == null) {
                    WarnUtils.toast(MyCommunityAddActivity.this, "查询社区详情失败");
                } else {
                    Type type = new TypeToken<CommonBean<CommunityDetailBean>>() {
                    }.getType();
                    CommonBean<CommunityDetailBean> commonBean = new Gson().fromJson(result, type);
                    if (commonBean.getState() == 1) {
                        showChangeDialog(commonBean.getInfo(), communityBean.getCid());
                    } else {
                        WarnUtils.toast(MyCommunityAddActivity.this, "查询社区详情失败");
                    }

                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(MyCommunityAddActivity.this, "查询社区详情失败" + error);
            }
        });
    }

    /**
     * The dialog opens with the fetched info. On confirm, addCommunity receives info's id, so
     * unlike a new application the id parameter is sent when that id is non-empty.
     */
    private void showChangeDialog(final CommunityDetailBean info,final String cid) {
        new CommunityAddressDialog.Builder(this).setTitle(info.getCidname()).setInfo(info).setOnClick(new CommunityAddressDialog.ClickListenerInterface() {
            @Override
            public void onSure(CommunityAddressDialog dlg, String identy, String title, String desc) {
                addCommunity(identy,title,desc,"3",cid,info.getId());
                dlg.dismiss();
            }

            @Override
            public void onCancel(CommunityAddressDialog dlg) {
                dlg.dismiss();
            }
        }).create().show();
    }

    /**
     * Uses whatever page holds at call time, with 8 items per page and state=-1, for the current
     * user's openid. A reply whose state is not 1 changes nothing and shows no message.
     */
    public void getMyCommunity() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/getlist?uid=" + HandApplication.user.getOpenid() + "&state=-1" + "&pagesize=8" + "&page=" + page, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                dismissLoad();
                if (result == null) {
                    WarnUtils.toast(MyCommunityAddActivity.this, "获取数据失败");
                } else {
                    Type type = new TypeToken<CommonBean<CommunityBean>>() {
                    }.getType();
                    CommonBean<CommunityBean> commonBean = new Gson().fromJson(result, type);
                    if (commonBean.getState() == 1){
                        rebuildMyColumn(commonBean);
                    }

                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(MyCommunityAddActivity.this, "获取数据失败" + error);
            }
        });
    }

    /**
     * A reply with no list leaves the rows untouched. Page 1 replaces the rows. On a later page an
     * empty list marks the end: for example, if page 3 returns [], finishLoadMoreWithNoMoreData is
     * called and nothing is added.
     */
    private void rebuildMyColumn(CommonBean<CommunityBean> commonBean) {
        if (commonBean.getList() == null) return;
        if (page == 1) {
            commonBeanList.clear();
        } else {
            if (commonBean.getList()==null)return;
            if (commonBean.getList().size() == 0) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs for every page, after the clear when page is 1.
        commonBeanList.addAll(commonBean.getList());
        communityAddRecyAdapter.notifyDataSetChanged();
    }

    /**
     * Ends both indicators and hides the progress dialog, so whichever gesture started the request
     * stops, whether it succeeded or failed.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    /**
     * Fetches the full community catalogue once and appends it to communityList when state is 1.
     * It only hides the progress dialog and does not touch the refresh indicators.
     */
    public void getCommunity() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/communitylist" , new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                hideProgressDialog();
                if (result == null) {
                    WarnUtils.toast(MyCommunityAddActivity.this, "获取数据失败");
                } else {
                    Type type = new TypeToken<CommonBean<ColumnBean>>() {
                    }.getType();
                    CommonBean<ColumnBean> commonBean = new Gson().fromJson(result, type);
                    if (commonBean.getState() == 1){
                        List<ColumnBean> myColumnList = commonBean.getList();
                        communityList.addAll(myColumnList);
                    }
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MyCommunityAddActivity.this, "获取数据失败" + error);
            }
        });

    }

    /**
     * Opens an empty form titled with the chosen community's name. On confirm it applies with key
     * as cid and an empty id, so addCommunity leaves out the id parameter.
     */
    private void showAddressDialog(final String key, String title) {
        new CommunityAddressDialog.Builder(this).setTitle(title).setOnClick(new CommunityAddressDialog.ClickListenerInterface() {
            @Override
            public void onSure(CommunityAddressDialog dlg, String identy, String text,String desc) {
                Log.d("SelectCommunityDialog","identy:"+identy+"text:"+text+"desc:"+desc+"key:"+key);
                addCommunity(identy,text,desc,"3",key,"");
                dlg.dismiss();
            }

            @Override
            public void onCancel(CommunityAddressDialog dlg) {
                dlg.dismiss();
            }
        }).create().show();
    }

    /**
     * The current user is sent as both uid and admin_uid, and remarks and id are added only when
     * they are non-empty. type is always "3" from the callers shown.
     */
    public void addCommunity(String identy,String name,String remarks,String type,String cid,String id) {
        showProgressDialog();
        String url =  Const.HTTP_HEADKZ + "/app/community/addcommunityuser";
        HashMap<String,String> params = new HashMap<>();
        params.put("uid",HandApplication.user.getOpenid());
        params.put("admin_uid",HandApplication.user.getOpenid());
        params.put("type",type);
        params.put("name",name);
        params.put("cid",cid);
        params.put("identity",identy);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the parameter
        // out.
        if (!TextUtils.isEmpty(remarks)){
            params.put("remarks",remarks);
        }
        if (!TextUtils.isEmpty(id)){
            params.put("id",id);
        }
        // The params map is sent to the addcommunityuser endpoint and the reply is handled below.
        VolleyHttpRequest.String_request(url,params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                hideProgressDialog();
                if (result == null) {
                    WarnUtils.toast(MyCommunityAddActivity.this, "申请失败，请重新申请");
                } else {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError commError = new Gson().fromJson(result, type);
                    // Only state 1 gives feedback: a toast, plus a reload so the new or
                    // resubmitted entry shows up. Other states close the dialog without a message.
                    if (commError.getState() == 1){
                        smartRefresh.autoRefresh();
                        WarnUtils.toast(MyCommunityAddActivity.this, "申请成功，请等待审核");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityAddActivity.this, "申请失败" + error);
            }
        });
    }
}
