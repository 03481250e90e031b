/*
 * Shows a paged list of comments for the friend whose id arrives in the launching intent.
 * handleIntent builds the adapter and the pull-to-refresh and load-more listeners, then starts a
 * first refresh. reloadRefresh and reloadMore set the page and call getData, which sends the
 * request through GlobalTools with a page size of 8. Replies go to handlMessage and failures to
 * StrErrorListener. Both read the shared isRefresh flag to decide which loading state to end and
 * whether to replace or extend friendsComments.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommonAdapter;
import com.calnedex.guannan.fragment.adapter.ViewHolder;
import com.calnedex.guannan.fragment.bean.FriendsCommitListDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FriendsCommentListActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter. handlMessage changes it in place and then notifies the
     * adapter, so the field must keep pointing at the same list object.
     */
    private List<FriendsCommitListDao> friendsComments = new ArrayList<FriendsCommitListDao>();
    private CommonAdapter<FriendsCommitListDao> adapter;
    private PullRefreshListView listview;
    RequestManager requestManager;
    /**
     * True while the pending request is a refresh and false for a load-more. It is set before each
     * request and read by the success, error and onStop paths to pick which list state to end.
     */
    boolean isRefresh =true;
    /**
     * Last page requested. A refresh resets it to 1, so the first load-more after a refresh asks
     * for page 2.
     */
    int page = 0;
    private String friendId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_friend_comment);
        initView();
    }

    private void initView() {
        requestManager = Glide.with(this);
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title_common);
        setStateBar();
        initTitleBar("评论",0,null);
        // When there is no intent or no friend id the list is never set up and listview stays
        // null, which onStop allows for.
        if (getIntent()==null){
            WarnUtils.toast(this,"未获取数据");
        }else {
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        // An intent with no extras gives a null id, which the check below turns away.
        friendId = intent.getStringExtra("friendId");
        if (friendId!=null){
            listview = (PullRefreshListView) findViewById(R.id.lv_friend_comment);
            // Binds one comment row: the avatar is loaded through Glide, and the name and text
            // fall back to empty strings when null. The time view is set only when the date is
            // present and TimeUtil returns a non-null string.
            adapter = new CommonAdapter<FriendsCommitListDao>(this,friendsComments,R.layout.item_friend_comment_list){
                @Override
                public void convert(ViewHolder holder, FriendsCommitListDao t) {
                    requestManager.load(t.getFacepic()).into((CircleImageView) holder.getView(R.id.img_friend_commit_list));
                    holder.setText(R.id.tv_friend_comment_name,t.getOpenname()==null?"":t.getOpenname());
                    if (t.getDistime()!=null){
                        String time = TimeUtil.getStrDateG(t.getDistime());
                        if (time!=null){
                            holder.setText(R.id.tv_friend_comment_time,time);
                        }
                    }
                    holder.setText(R.id.tv_friend_comment_detail,t.getDiscontent()==null?"":t.getDiscontent());
                }

            };
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefresh = true;
                    reloadRefresh();
                }
            });
            listview.setOnLoadMoreListener(new PullRefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isRefresh =false;
                    reloadMore();
                }
            });
            // Puts the list into its refreshing state for the initial load, so the load ends
            // through the same onRefreshComplete calls that a pull-to-refresh uses.
            listview.onRefreshStart();
            isRefresh = true;
            reloadRefresh();

        }else WarnUtils.toast(this,"无法获取数据");
    }

    private void reloadRefresh() {
        page=1;
        getData(friendId,page,8);
    }
    private void reloadMore() {
        // The page number is raised before the request; a failed load-more takes it back, so the
        // next one asks for the same page.
        page++;
        getData(friendId,page, 8);
    }
    /**
     * Builds the listeners for one request and hands it to GlobalTools. If that call throws, the
     * loading state chosen by isRefresh is ended here so the list is not left waiting.
     */
    private void getData(String id, int page, int pageSize) {
        Response.Listener<List<FriendsCommitListDao>> success = new Response.Listener<List<FriendsCommitListDao>>() {
            @Override
            public void onResponse(List<FriendsCommitListDao> response) {
                handlMessage(response);
            }
        };
        StrErrListener error = new StrErrorListener(this);
        try {
            GlobalTools.friendsCommitList(this,id,page,pageSize,success,error);
        }catch (Exception e){
            e.printStackTrace();
            if (isRefresh)listview.onRefreshComplete();
            else listview.onLoadMoreComplete();
        }

    }
    /**
     * Handles three cases: a null reply, a non-empty page and an empty page. A refresh always
     * clears the list first; for example, a refresh returning 8 items leaves exactly those 8. A
     * load-more appends instead, so a second page of 8 gives 16. A null or empty load-more leaves
     * the list as it was and only shows a toast.
     */
    private void handlMessage(List<FriendsCommitListDao> response) {
        if (response==null){
            if (isRefresh){
                friendsComments.clear();
                listview.onRefreshComplete();
                adapter.notifyDataSetChanged();
                WarnUtils.toast(this,"未能获取数据!");
            }else{
                listview.onLoadMoreComplete();
                WarnUtils.toast(this,"未能获取数据!");
            }
        }else if (response.size()>0){
            if (isRefresh){
                friendsComments.clear();
                listview.onRefreshComplete();
            }else{
                listview.onLoadMoreComplete();
            }
            // After the clear above, this one append serves both cases: it replaces the list on a
            // refresh and extends it on a load-more.
            friendsComments.addAll(response);
            adapter.notifyDataSetChanged();

        }else{
            if (isRefresh){
                friendsComments.clear();
                listview.onRefreshComplete();
                adapter.notifyDataSetChanged();
                WarnUtils.toast(this,"暂无数据!");

            }else{
                listview.onLoadMoreComplete();
                WarnUtils.toast(this,"已经加载完了!");

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending Volley requests with this tag when the activity stops. It then ends
        // whichever loading state isRefresh names, so the list does not keep spinning.
        MyVolley.getInstance(this).cancelPendingRequests("LIVELIST");
        if (listview == null) return;
        if (isRefresh)listview.onRefreshComplete();
        else listview.onLoadMoreComplete();
    }

    /**
     * Error callback that runs the base handling first, then ends the loading state that matches
     * isRefresh.
     */
    class StrErrorListener extends StrErrListener{

        public StrErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            if (isRefresh)listview.onRefreshComplete();
            else listview.onLoadMoreComplete();
            if (!isRefresh) page--;
        }
    }
}
