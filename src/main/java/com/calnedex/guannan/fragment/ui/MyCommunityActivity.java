/*
 * Shows the user's joined communities as a paged feed filtered by community and type, and lets the
 * user apply to join a community, publish into one, or take an order from a feed row. Loading runs
 * as a chain: getCommunity fetches all communities, then getMyCommunity fetches the joined ones,
 * rebuildMyColumn builds the community tabs, and getCommunityApp("") builds the type tabs and
 * starts the first refresh, which runs getRecommendlist. Tab changes set columnSelect and
 * appSelect and reload the feed from page 1. recommendLists is the list the feed adapter shows; it
 * is changed in place and the adapter is then notified.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.calnedex.guannan.fragment.adapter.CommunityRecommendRecyAdapter;
import com.calnedex.guannan.fragment.bean.ColumnBean;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CommunityAddressDialog;
import com.calnedex.guannan.view.PublishCommunityDialog;
import com.calnedex.guannan.view.SelectCommunityDialog;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommunityActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.rl_no_community)
    LinearLayout rlNoCommunity;
    @Bind(R.id.tab_colmun)
    TabLayout tabColmun;
    @Bind(R.id.tab_app)
    TabLayout tabApp;
    @Bind(R.id.ll_add)
    LinearLayout llAdd;
    @Bind(R.id.iv_state)
    ImageView ivState;
    @Bind(R.id.iv_pulish)
    ImageView ivPulish;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * Index 0 is the header entry that rebuildCommunityTab adds, followed by the joined
     * communities in reply order, so a community tab position is also an index here. onClick also
     * scans this list to refuse a second application to a community already joined.
     */
    List<CommunityBean> myList = new ArrayList<>();
    /**
     * Collects the types returned by getCommunityApp(""), without the header entry that the type
     * tabs carry.
     */
    List<CommunityBean> myApp = new ArrayList<>();
    /**
     * Every community from the communitylist request. The join dialog opens only when this list
     * holds at least one entry.
     */
    List<ColumnBean> communityList = new ArrayList<>();

    /**
     * Cid of the selected community tab, empty until the user switches tabs. It is sent as the cid
     * filter to getapplication and getnewdata, and passed as the "key" extra when publishing.
     */
    private String columnSelect = "";
    /**
     * Key of the selected type tab, empty until the user picks one. It is sent as the type
     * parameter of getnewdata.
     */
    private String appSelect = "";
    /**
     * The page number for getnewdata, starting at 1. A refresh resets it to 1 and a load-more adds
     * one, which a failed request takes back.
     */
    private int page = 1;
    private CommunityRecommendRecyAdapter communityRecommendRecyAdapter;
    /**
     * The rows the feed adapter shows. rebuildRecommend clears or extends this list in place
     * before notifying the adapter, and the row listeners read it by position.
     */
    private List<CommunityRecommendBean> recommendLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        // initView uses the bound fields, so binding has to come first.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        initTitleBar("我的社区",0,null);
        // The feed stays hidden and the empty view shows until getMyCommunity reports at least one
        // joined community.
        smartRefresh.setVisibility(View.GONE);
        rlNoCommunity.setVisibility(View.VISIBLE);
        // Starts the load chain. The listeners below are set at once, but the first refresh only
        // fires when the chain reaches getCommunityApp.
        getCommunity();
        tvAdd.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        ivPulish.setOnClickListener(this);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so rebuildRecommend replaces the rows instead of
                // appending.
                page = 1;
                getRecommendlist();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, from page 2 this asks for page 3. If that request errors,
                // getRecommendlist steps page back to 2.
                page++;
                getRecommendlist();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add:
            case R.id.tv_add:
                // When communityList is empty, because its request failed or has not answered yet,
                // the tap does nothing.
                if(communityList.size()>0){
                    SelectCommunityDialog.Builder showBnDialog = new SelectCommunityDialog.Builder(this)
                            .setTitle("选择社区")
                            .setList(communityList)
                            .setOnClick(new SelectCommunityDialog.ClickListenerInterface() {
                                @Override
                                public void onClickListener(SelectCommunityDialog dialog, ColumnBean.FidBean bean) {
                                    Log.d("SelectCommunityDialog","position:"+bean);
                                    dialog.dismiss();
                                    // The chosen community key is compared with each joined cid. A
                                    // match stops here with a toast, so no duplicate application
                                    // is sent.
                                    for(CommunityBean communityBean:myList){
                                        if(TextUtils.equals(communityBean.getCid(),bean.getKey())){
                                            WarnUtils.toast(MyCommunityActivity.this,"已加入该社区，请勿重复申请！");
                                            return;
                                        }
                                    }
                                    showAddressDialog(bean.getKey(),bean.getName());
                                }
                            });
                    showBnDialog.create().show();
                }
                break;
            case R.id.iv_pulish:
                // Passing the user's openid rather than an empty uid makes getCommunityApp open
                // the publish dialog for the selected community instead of building type tabs.
                getCommunityApp(HandApplication.user.getOpenid());
                break;
        }

    }

    private void showAddressDialog(final String key,String title) {
        CommunityAddressDialog.Builder showBnDialog = new CommunityAddressDialog.Builder(MyCommunityActivity.this)
                .setTitle(title)
                .setOnClick(new CommunityAddressDialog.ClickListenerInterface() {
                    @Override
                    public void onSure(CommunityAddressDialog dialog,String identity, String text, String desc) {
                        Log.d("SelectCommunityDialog","identy:"+identity+"text:"+text+"desc:"+desc+"key:"+key);
                        // The key captured from the selection becomes the cid of the application,
                        // and "3" is sent as its type. The dialog closes without waiting for the
                        // reply.
                        addCommunity(identity,text,desc,"3",key);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(CommunityAddressDialog dialog) {
                        dialog.dismiss();
                    }
                });
        showBnDialog.create().show();
    }

    /**
     * Requests the user's communities with state=1. Only a state-1 reply rebuilds the UI. An empty
     * body or any other state leaves the empty view up, hides the progress dialog and tells the
     * user.
     */
    public void getMyCommunity(){
        String url = Const.HTTP_HEADKZ+"/app/community/getlist?uid="+HandApplication.user.getOpenid()+"&state=1";
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if(response!=null){
                    Type type = new TypeToken<CommonBean<CommunityBean>>(){}.getType();
                    CommonBean<CommunityBean> bean = new Gson().fromJson(response,type);
                    if(bean!=null&&bean.getState()==1){
                        rebuildMyColumn(bean);
                    }else{
                        hideProgressDialog();
                        WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                    }
                }else{
                    hideProgressDialog();
                    WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityActivity.this,"获取数据失败"+error);
            }
        });
    }

    /**
     * Runs with the state-1 reply of getMyCommunity. With at least one joined community, it sets
     * up the feed over recommendLists, swaps the empty view for the feed, builds the community
     * tabs and moves on to the type tabs. Otherwise it ends the loading state and keeps the empty
     * view.
     */
    private void rebuildMyColumn(CommonBean<CommunityBean> bean) {
        if(bean!=null&&bean.getList()!=null&&bean.getList().size()>0){
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            communityRecommendRecyAdapter = new CommunityRecommendRecyAdapter(this, recommendLists);
            recyclerView.setAdapter(communityRecommendRecyAdapter);
            smartRefresh.setVisibility(View.VISIBLE);
            ivPulish.setVisibility(View.GONE);
            rlNoCommunity.setVisibility(View.GONE);

            communityRecommendRecyAdapter.setOnItemClickListener(new CommunityRecommendRecyAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    Bundle bundle = new Bundle();
                    // The clicked row goes to the detail screen as a Serializable extra under
                    // "bean".
                    bundle.putSerializable("bean",(Serializable) recommendLists.get(position));
                    ActivityUtils.to(MyCommunityActivity.this,CommunityDetailActivity.class,bundle);
                }
                @Override
                public void onReceipt(int position) {
                    // Only rows whose order state is "0" can be taken; a tap on any other row is
                    // ignored.
                    if (recommendLists.get(position).getOrderstate().equals("0")){
                        takeOrder(position);
                    }else {
                        return;
                    }
                }
            });

            rebuildCommunityTab(bean);
            // An empty uid asks for the types used as filter tabs. That call also hides the
            // progress dialog and fires the first refresh.
            getCommunityApp("");
        }else{
            dismissLoad();
            smartRefresh.setVisibility(View.GONE);
            rlNoCommunity.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one tab per myList entry, with the first one selected. addTab runs before
     * addOnTabSelectedListener, so selecting tab 0 here fires no listener. columnSelect stays
     * empty and the publish icon stays hidden until the user switches tabs.
     */
    private void rebuildCommunityTab(CommonBean<CommunityBean> bean) {
        // The header goes in first, so tab position i maps to myList index i.
        myList.add(new CommunityBean("","所有社区"));
        myList.addAll(bean.getList());
        //添加Tab切换
        for(int i=0;i<myList.size();i++){
            TabLayout.Tab tabItem = tabColmun.newTab();
            View myView = LayoutInflater.from(this).inflate(R.layout.my_column_itme, null);
            TextView titleView = myView.findViewById(R.id.tv_tab);
            titleView.setText(myList.get(i).getCidname());
            tabItem.setCustomView(myView);
            if(i==0){
                titleView.setBackgroundResource(R.drawable.shape_rectangle_login2);
                tabColmun.addTab(tabItem,true);
            }else{
                tabColmun.addTab(tabItem,false);
            }
        }

        tabColmun.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The publish icon shows only for a specific community, not for the header tab at
                // position 0.
                if(tab.getPosition()==0){
                    ivPulish.setVisibility(View.GONE);
                }else{
                    ivPulish.setVisibility(View.VISIBLE);
                }
                columnSelect = myList.get(tab.getPosition()).getCid();
                View setView = tab.getCustomView();
                // The background changes only when the tab's custom view is a TextView.
                if(setView!= null && setView instanceof TextView){
                    setView.setBackgroundResource(R.drawable.shape_border_start);
                }
                // autoRefresh runs onRefresh, which resets page to 1 and reloads the feed with the
                // new cid.
                smartRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View setView = tab.getCustomView();
                if(setView!= null && setView instanceof TextView){
                    setView.setBackgroundResource(R.drawable.shape_border_end);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Fetches the types for the community in columnSelect. A non-empty uid sends the reply to the
     * publish dialog. An empty uid appends the types to myApp, builds the type tabs and then
     * starts the feed refresh after any non-error reply, even one whose state is not 1. A reply
     * whose state is not 1 shows the user no message.
     */
    public void getCommunityApp(final String uid){
        String url = Const.HTTP_HEADKZ+"/app/community/getapplication?uid="+uid+
                "&cid="+columnSelect;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Hides the dialog that getCommunity opened for the first load; the publish path
                // opens none.
                hideProgressDialog();
                if(response!=null){
                    Type type = new TypeToken<CommonBean<CommunityBean>>(){}.getType();
                    CommonBean<CommunityBean> bean = new Gson().fromJson(response,type);
                    if(bean!=null&&bean.getState()==1){
                        if(uid!=null&&!TextUtils.isEmpty(uid)){
                            showPulishDialog(bean.getList());
                        }else{
                            myApp.addAll(bean.getList());
                            rebuildMyApp(bean);
                        }
                    }
                }else{
                    WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                }
                if(TextUtils.isEmpty(uid)){
                    smartRefresh.autoRefresh();
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityActivity.this,"获取数据失败"+error);
            }
        });
    }

    /**
     * Lists the types the user can publish to; a null or empty list shows no dialog.
     */
    private void showPulishDialog(final List<CommunityBean> list) {
        if(list!=null&&list.size()>0){
            PublishCommunityDialog.Builder showBnDialog = new PublishCommunityDialog.Builder(this)
                    .setList(list)
                    .setOnClick(new PublishCommunityDialog.ClickListenerInterface() {
                        @Override
                        public void onClickListener(PublishCommunityDialog dialog,int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key",columnSelect);
                            // Each known key opens its screen with its own request code, 1, 2 or
                            // 3, which onActivityResult checks. An unknown key opens nothing, but
                            // the dialog still closes.
                            switch (list.get(position).getKey()){
                                case "notification":
                                    ActivityUtils.to(MyCommunityActivity.this, MyCommunityNotificationActivity.class,bundle,1);
                                    break;
                                case "neighbours":
                                    // neighbours and exchange open the same screen, told apart by
                                    // the "type" extra.
                                    bundle.putString("type","neighbours");
                                    ActivityUtils.to(MyCommunityActivity.this, MyCommunityNearhelpActivity.class,bundle,2);
                                    break;
                                case "exchange":
                                    bundle.putString("type","exchange");
                                    ActivityUtils.to(MyCommunityActivity.this, MyCommunityNearhelpActivity.class,bundle,3);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
            showBnDialog.create().show();
        }
    }

    /**
     * This local list hides the field myApp and has a header entry at index 0, so the listener
     * below maps tab position i to entry i.
     */
    private void rebuildMyApp(CommonBean<CommunityBean> bean) {
        List<CommunityBean> myApp = new ArrayList<>();
        myApp.add(new CommunityBean("","全部类型","R.drawable.app_add"));
        myApp.addAll(bean.getList());
        //添加Tab切换
        for(int i=0;i<myApp.size();i++){
            TabLayout.Tab tabItem = tabApp.newTab();
            View myView = LayoutInflater.from(this).inflate(R.layout.my_app_itme, null);
            ImageViewRoundOval oval = myView.findViewById(R.id.iv_head);
            TextView titleView = myView.findViewById(R.id.tv_title);
            LinearLayout layout = myView.findViewById(R.id.ll_all);
            titleView.setText(myApp.get(i).getName());

            SetThemecolor.setPicThemcolor(oval);
            if(i==0){
                // Index 0 uses a bundled image. Every other tab loads its indexpic through Glide
                // and shows load_default while loading or on error.
                oval.setImageDrawable(getResources().getDrawable(R.drawable.all_application));
            }else{
                Glide.with(MyCommunityActivity.this)
                        .load(myApp.get(i).getIndexpic())
                        .dontAnimate()
                        .placeholder(R.drawable.load_default)
                        .error(R.drawable.load_default)
                        .into(oval);
            }

            tabItem.setCustomView(myView);
            if(i==0){
                layout.setBackgroundResource(R.drawable.shape_border);
                // As with the community tabs, the listener is attached after this, so selecting
                // the header leaves appSelect empty.
                tabApp.addTab(tabItem,true);
            }else{
                tabApp.addTab(tabItem,false);
            }
        }

        tabApp.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the local header-first list, not the field, so tab positions line up with
                // entries.
                appSelect = myApp.get(tab.getPosition()).getKey();
                View setView = tab.getCustomView();
                if(setView!= null && setView instanceof LinearLayout){
                    setView.setBackgroundResource(R.drawable.shape_border);
                }
                smartRefresh.autoRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View setView = tab.getCustomView();
                if(setView!= null && setView instanceof LinearLayout){
                    // Passing 0 removes the background.
                    setView.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }
    /**
     * The entry point of the load chain. The progress dialog shown here is hidden later by
     * getCommunityApp or dismissLoad, or here when the request fails or its answer is empty or
     * not state 1.
     */
    public void getCommunity(){
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ+"/app/community/communitylist", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if(response!=null){
                    Type type = new TypeToken<CommonBean<ColumnBean>>(){}.getType();
                    CommonBean<ColumnBean> bean = new Gson().fromJson(response,type);
                    if(bean!=null&&bean.getState()==1){
                        List<ColumnBean> list = bean.getList();
                        // Only a state-1 reply adds to communityList and continues the chain to
                        // getMyCommunity.
                        communityList.addAll(list);
                        getMyCommunity();
                    }else{
                        hideProgressDialog();
                        WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                    }
                }else{
                    hideProgressDialog();
                    WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityActivity.this,"获取数据失败"+error);
            }
        });
    }

    /**
     * Sends a join application. The user's openid goes as both uid and admin_uid, id is sent as
     * the community cid, and remarks is sent only when desc has text. A state-1 reply shows the
     * waiting image and hides the join button; any other state only closes the progress dialog.
     */
    public void addCommunity(String identify,String text,String desc,String type,String id){
        showProgressDialog();

        String url = Const.HTTP_HEADKZ+"/app/community/addcommunityuser";
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", HandApplication.user.getOpenid());
        map.put("admin_uid",HandApplication.user.getOpenid());
        map.put("type",type);
        map.put("name",text);
        map.put("cid",id);
        map.put("identity",identify);
        if(!TextUtils.isEmpty(desc)){
            map.put("remarks",desc);
        }
        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if(response!=null){
                    Type type = new TypeToken<CommError>(){}.getType();
                    CommError commError = new Gson().fromJson(response,type);
                    if(commError.getState()==1){
                        ivState.setImageResource(R.drawable.community_wait);
                        llAdd.setVisibility(View.GONE);
                        WarnUtils.toast(MyCommunityActivity.this,"申请成功，请等待审核");
                    }
                }else{
                    WarnUtils.toast(MyCommunityActivity.this,"申请失败，请重新申请");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityActivity.this,"申请失败"+error);
            }
        });
    }

    /**
     * Requests one page of eight feed rows filtered by the selected community and type; an unset
     * filter goes as an empty value. After any reply, success or error, dismissLoad ends the
     * dialog and both refresh indicators.
     */
    public void getRecommendlist() {
        String cid = columnSelect;
        String type = appSelect;
        String url = Const.HTTP_HEADKZ+"/app/community/getnewdata?page="+ page +"&pagesize=8&openid="+HandApplication.user.getOpenid()+"&cid="+cid+"&type="+type;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if(response!=null){
                    Type type = new TypeToken<CommonBean<CommunityRecommendBean>>(){}.getType();
                    CommonBean<CommunityRecommendBean> bean = new Gson().fromJson(response,type);
                    if(bean!=null&&bean.getState()==1){
                        List<CommunityRecommendBean> list = bean.getList();
                        rebuildRecommend(list);
                    }
                }else{
                    WarnUtils.toast(MyCommunityActivity.this,"获取数据失败");
                }
                dismissLoad();
            }

            @Override
            public void reqError(String error) {
                // For example, a failed load of page 3 sets page back to 2, so the next load-more
                // asks for page 3 again. Page 1 is never lowered.
                if(page>1){
                    page--;
                }
                dismissLoad();
                WarnUtils.toast(MyCommunityActivity.this,"获取数据失败"+error);
            }
        });
    }

    /**
     * A null list leaves the feed as it is. Page 1 replaces the rows. A later page appends its
     * rows, and an empty later page also marks that there is no more data to load.
     */
    private void rebuildRecommend(List<CommunityRecommendBean> list) {
        if (list == null){
            return;
        }else {
            //手动刷新或重新加载
            if (page == 1){
                recommendLists.clear();
            }else if (list != null && list.size() == 0){
                smartRefresh.finishLoadMoreWithNoMoreData();//没有更多的数据
            }
            //加载更多，刷新
            recommendLists.addAll(list);
            communityRecommendRecyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after every feed reply and when no community is joined, so no dialog or refresh
     * indicator is left running after those.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    /**
     * Asks the server to take the order in the row at position. On state 1, the row's order state
     * becomes "1" locally and only that row is redrawn, so onReceipt ignores it from then on. Any
     * other state shows the server's message.
     */
    private void takeOrder(final int position) {
        showProgressDialog("接单中");
        String url = Const.HTTP_HEADKZ + "/app/community/takeorder";
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", HandApplication.user.getOpenid());
        // The row's key identifies the order.
        map.put("id", recommendLists.get(position).getKey());
        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(response, type);
                    if (error.getState() == 1) {
                        //更新UI
                        recommendLists.get(position).setOrderstate("1");
                        communityRecommendRecyAdapter.notifyItemChanged(position);
                        WarnUtils.toast(MyCommunityActivity.this,"接单成功");
                    }else{
                        WarnUtils.toast(MyCommunityActivity.this,"接单失败："+error.getMessage());
                    }
                }else{
                    WarnUtils.toast(MyCommunityActivity.this,"接单失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(MyCommunityActivity.this,"接单失败"+error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 3 are the ones showPulishDialog uses. Only a RESULT_OK return reloads
        // the feed from page 1.
        if((requestCode==1||requestCode==2||requestCode==3)
                &&resultCode== Activity.RESULT_OK){
            smartRefresh.autoRefresh();
        }
    }
}
