/*
 * Lists the members of a community, sorted by the pinyin of their names, so that one can be picked
 * and added as an assistant. The pull-to-refresh control starts a fetch as soon as the screen
 * opens. The response is parsed into the shared `userLists` that the adapter renders, and each
 * entry is given an index letter and sorted. A side bar of letters scrolls the list to the
 * matching section. Tapping a row opens a confirmation dialog whose confirm button posts the
 * chosen member to the server, returning `RESULT_OK` and closing on success. Both requests take
 * the community id from the intent extra "cid".
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityHelpSelectRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.utils.pingyin.CharacterParser;
import com.calnedex.guannan.utils.pingyin.PinyinComparator;
import com.calnedex.guannan.view.CommunityHelpDialog;
import com.calnedex.guannan.view.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommunityHelpSelectActivity extends BaseActivity {
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.dis_sidrbar)
    SideBar disSidrbar;
    @Bind(R.id.dis_dialog)
    TextView disDialog;
    private CommunityHelpSelectRecyAdapter communityHelpRecyAdapter;
    /**
     * The adapter is built on this very list object, so it is changed in place and followed by
     * `notifyDataSetChanged` rather than replaced.
     */
    List<CommunityUserBean> userLists = new ArrayList<>();
    /**
     * Stays 1 within this class, so every successful load clears the list and refills it instead
     * of appending.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_select_help);
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        initTitleBar("添加助手", 0, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        communityHelpRecyAdapter = new CommunityHelpSelectRecyAdapter(this, userLists);
        recyclerView.setAdapter(communityHelpRecyAdapter);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserlist();
            }
        });
        // `autoRefresh` fires the listener set just above, so the first fetch happens here, after
        // the listener is in place.
        smartRefresh.autoRefresh();
        communityHelpRecyAdapter.setOnItemClickListener(new CommunityHelpSelectRecyAdapter.OnItemClickListener() {
            @Override
            public void onClick(final int position) {
                // `position` is captured when the row is tapped and read again on confirm, so the
                // member added is whichever entry sits at that index of `userLists` at confirm
                // time.
                Log.d("HelpSelectActivity", "name:" + userLists.get(position).getName());
                new CommunityHelpDialog.Builder(CommunityHelpSelectActivity.this).setTitle("提示")
                        .setUserBean(userLists.get(position))
                        .setSure("确定").setOnClick(new CommunityHelpDialog.ClickListenerInterface() {
                    @Override
                    public void onSure(CommunityHelpDialog dialog, String uid) {
                        // The uid handed to `onSure` is not used; the member is taken from the
                        // list instead.
                        addCommunity(userLists.get(position));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure1(CommunityHelpDialog dialog, String title, String content) {

                    }

                    @Override
                    public void onCancel(CommunityHelpDialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();

            }
        });
        // The side bar shows the currently touched letter in `disDialog`.
        disSidrbar.setTextView(disDialog);
        disSidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = communityHelpRecyAdapter.getPositionForSection(s);
                // A result of -1 means no entry has that letter, and the list stays where it is.
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }

    private void getUserlist() {
        // Requests the members of the community given by "cid", with type 3 and state 1.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/userlist?&type=3&cid=" + getIntent().getStringExtra("cid") + "&state=1", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Stops the refresh animation before parsing, so it ends even when the response is
                // null or cannot be parsed.
                dismissLoad();
                if (response != null) {
                    try {
                        Type type = new TypeToken<CommonBean<CommunityUserBean>>() {
                        }.getType();
                        CommonBean<CommunityUserBean> bean = new Gson().fromJson(response, type);
                        rebuildUI(bean);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(CommunityHelpSelectActivity.this, "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(CommunityHelpSelectActivity.this, "获取数据失败" + error);
            }
        });
    }

    private void rebuildUI(CommonBean<CommunityUserBean> results) {
        // A null result leaves both the list and the screen unchanged.
        if (results == null) {
            return;
        }
        if (page == 1) {
            userLists.clear();
        }
        userLists.addAll(results.getList());
        // Sorting runs over the whole merged list, so every entry gets its letter reassigned on
        // each load.
        sortUserName();
        communityHelpRecyAdapter.notifyDataSetChanged();
    }


    private void dismissLoad() {
        // Both the refresh and the load-more states are closed, since either may be running.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    private void sortUserName() {
        CharacterParser characterParser = CharacterParser.getInstance();
        PinyinComparator pinyinComparator = PinyinComparator.getInstance();
        for (CommunityUserBean userBean : userLists) {
            // The index letter is the first character of the pinyin spelling, uppercased. For
            // example, a spelling of "zhang" gives "Z", while an empty spelling gives "#". A first
            // character outside A to Z, such as "3", also ends up as "#".
            String pinyin = characterParser.getSpelling(userBean.getName());
            String sortString;
            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "#";
            }
            if (sortString.matches("[A-Z]")) {
                userBean.setLetters(sortString);
            } else {
                userBean.setLetters("#");
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(userLists, pinyinComparator);
    }

    public void addCommunity(CommunityUserBean communityUserBean) {
        // The progress dialog shown here is hidden in both the success and the error callback.
        showProgressDialog();
        String url = Const.HTTP_HEADKZ + "/app/community/addcommunityuser";
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", communityUserBean.getUid());
        // The admin is the signed-in user, identified by the openid from `HandApplication.user`;
        // the type is sent as "2".
        map.put("admin_uid", HandApplication.user.getOpenid());
        map.put("cid", getIntent().getStringExtra("cid"));
        map.put("type", "2");
        Log.d("addCommunity", "map:" + map.toString());
        VolleyHttpRequest.String_request(url, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(response, type);
                    // State 1 means success: the caller receives `RESULT_OK` and the screen
                    // closes. Any other state shows the server's own message.
                    if (error.getState() == 1) {
                        WarnUtils.toast(CommunityHelpSelectActivity.this, "添加成功");
                        setResult(RESULT_OK);
                        CommunityHelpSelectActivity.this.finish();
                    } else {
                        WarnUtils.toast(CommunityHelpSelectActivity.this, error.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityHelpSelectActivity.this, "添加失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityHelpSelectActivity.this, "添加失败" + error);
            }
        });
    }
}
