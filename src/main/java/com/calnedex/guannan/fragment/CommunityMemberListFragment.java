/*
 * Lists the members of one community in one review state, loads them from the server page by page,
 * and lets the user pass, reject with a reason, or remove a member. The state and community id
 * come from the arguments that getInstance sets, and are read in onViewCreated before the list is
 * built. Pull-to-refresh and load-more both go through getUserlist, whose JSON reply rebuildUI
 * merges into the list the adapter shares. Each member action sends a request keyed by the
 * member's key and, when the reply's state is 1, triggers a refresh so the list reloads from page
 * 1.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityMemberRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CommunityHelpDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区成员，通过、不通过、移除
 */
public class CommunityMemberListFragment extends BaseFragment {
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Inflated once and reused when the view is recreated.
     */
    private View mView;

    /**
     * Shared by reference with the adapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged sees the changes.
     */
    List<CommunityUserBean> userLists = new ArrayList<>();
    private CommunityMemberRecyAdapter communityMemberRecyAdapter;
    /**
     * Pages start at 1; a refresh resets to 1 and load-more increments it before the request, and
     * takes it back when that request fails.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as pagesize in the list request.
     */
    private int pagesize = 8;
    private int state = 0; //0:审核 1:通过 2:不通过
    /**
     * Community id from the arguments, put into the list URL without encoding.
     */
    private String cid = "";

    /**
     * Creates a fragment for one member state and one community id; both are kept in the
     * arguments, so a fragment the system recreates shows the same list.
     */
    public static CommunityMemberListFragment getInstance(int type,String cid) {
        CommunityMemberListFragment fragment = new CommunityMemberListFragment();
        Bundle args = new Bundle();
        args.putInt("state", type);
        args.putString("cid", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_community_member, null);
        }
        // Bound on every call, so the fields follow the current view tree even when mView is
        // reused.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments that getInstance sets; without them getArguments() returns null
        // here.
        state = getArguments().getInt("state");
        cid = getArguments().getString("cid");
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the state and this same userLists object, so later in-place changes
        // reach it.
        communityMemberRecyAdapter = new CommunityMemberRecyAdapter(getActivity(), userLists, state);
        recyclerView.setAdapter(communityMemberRecyAdapter);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh starts over at page 1, which makes rebuildUI clear the list before
                // adding.
                page = 1;
                getUserlist();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Steps to the next page before asking; getUserlist's failure paths take this step
                // back.
                page++;
                getUserlist();
            }
        });
        // Starts the first load by firing the refresh listener, so page 1 is fetched with no
        // separate call.
        smartRefresh.autoRefresh();

        communityMemberRecyAdapter.setOnItemClickListener(new CommunityMemberRecyAdapter.OnItemClickListener() {
            @Override
            public void onPass(int position) {
                // Passing needs no reason, so an empty message is sent and changeState leaves it
                // out of the query.
                changeState(userLists.get(position).getKey(), "1", "");
            }

            @Override
            public void onNoPass(final int position) {
                // Rejection asks for a reason first; the request only runs when the user confirms.
                new CommunityHelpDialog.Builder(getActivity())
                        .setTitle("不通过原因")
                        .setReason("请填写不通过原因")
                        .setSure("确定")
                        .setUserBean(null)
                        .setOnClick(new CommunityHelpDialog.ClickListenerInterface() {
                            @Override
                            public void onSure(CommunityHelpDialog dialog, String reason) {
                                // position is the one clicked when the dialog opened and indexes
                                // userLists as it stands at confirmation.
                                changeState(userLists.get(position).getKey(), "2", reason);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(CommunityHelpDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure1(CommunityHelpDialog dialog, String userName, String reason) {

                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onRemove(int position) {
                // Removal runs at once, with no confirmation dialog.
                deleteUser(userLists.get(position).getKey());
            }
        });
    }

    private void getUserlist() {
        // Example: load-more to page 2 in state 1 asks for
        // page=2&pagesize=8&type=3&cid=...&state=1.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/userlist?page=" + page + "&pagesize=" + pagesize + "&type=3&cid=" + cid + "&state=" + state, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // The loading indicators end before parsing, whatever the reply holds.
                dismissLoad();
                // A null reply is ignored: no toast, and page is not stepped back.
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so the list inside
                        // CommonBean is parsed into CommunityUserBean objects.
                        Type type = new TypeToken<CommonBean<CommunityUserBean>>() {
                        }.getType();
                        CommonBean<CommunityUserBean> commonBean = gson.fromJson(response, type);
                        rebuildUI(commonBean);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // An unreadable page counts as not loaded, so page steps back; page 1
                        // stays at 1.
                        if (page > 1) page--;
                        WarnUtils.toast(getActivity(), "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                // The failed page is asked for again by the next load-more.
                if (page > 1) page--;
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    /**
     * Merges one page into userLists: page 1 replaces the list and later pages append. Example:
     * page 1 with 8 rows leaves 8; page 2 with 3 rows leaves 11; an empty page 3 leaves 11 and
     * stops load-more.
     */
    private void rebuildUI(CommonBean<CommunityUserBean> commonBean) {
        if (commonBean == null) {
            return;
        }
        if (page == 1) {  //page 1
            userLists.clear();
        } else { //page++
            // Only an empty, non-null list on a later page stops load-more; a null list or a short
            // page does not.
            if (commonBean.getList() != null && commonBean.getList().size() == 0) {
                smartRefresh.finishLoadMoreWithNoMoreData();
            }
        }
        if (commonBean.getList() != null) {
            userLists.addAll(commonBean.getList());
        }
        communityMemberRecyAdapter.notifyDataSetChanged();
    }

    /**
     * Ends both the refresh and the load-more animation, since callers do not track which one
     * started the request, and hides the progress dialog that the member actions show.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests carrying the "stringrequest" tag when the fragment is destroyed.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("stringrequest");
    }

    //更改社区成员状态 state:0审核 1:通过 2:不通过
    private void changeState(String key, String state, String message) {
        // dismissLoad hides this dialog again on every reply path.
        showProgressDialog();
        String address = Const.HTTP_HEADKZ + "/app/community/changestate";
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("state", state);
        if (message != null && !TextUtils.isEmpty(message))
            map.put("message", message);
        // The parameter map is turned into the query string by GlobalTools.urlencode and appended
        // after '?'.
        VolleyHttpRequest.String_request(address + "?" + GlobalTools.urlencode(map), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                dismissLoad();
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommError>() {
                        }.getType();
                        CommError result = gson.fromJson(response, type);
                        // A state of 1 means success and reloads the list from page 1 through
                        // autoRefresh; any other state shows the server's message.
                        if (result.getState() == 1) {
                            smartRefresh.autoRefresh();
                            WarnUtils.toast(getActivity(), "操作成功");
                        } else {
                            WarnUtils.toast(getActivity(), result.getMessage().toString());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "操作失败");
                    }
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(getActivity(), "操作失败" + error);
            }
        });
    }


    /**
     * Removes one member by key and reloads the list on success; unlike changeState, it also
     * reports a null reply as a failure.
     */
    private void deleteUser(String key) {
        showProgressDialog();
        // The key is appended unencoded; an unreadable answer is reported as a failed removal.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/deleteuser?key=" + key, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                dismissLoad();
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommError>() {
                        }.getType();
                        CommError result = gson.fromJson(response, type);
                        if (result.getState() == 1) {
                            WarnUtils.toast(getActivity(), "移除社区成功");
                            smartRefresh.autoRefresh();
                        } else {
                            WarnUtils.toast(getActivity(), result.getMessage().toString());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(getActivity(), "移除社区失败");
                    }
                } else {
                    WarnUtils.toast(getActivity(), "移除社区失败");
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                // The error text is appended to the failure message shown to the user.
                WarnUtils.toast(getActivity(), "移除社区失败" + error);
            }
        });
    }
}
