/*
 * Shows a paged feed of posts in a pull-to-refresh list, and lets a logged-in user like a post,
 * comment on it through a bottom input bar, or open a screen to write a new post. Refresh and
 * load-more set isRefresh and page, then getListData asks GlobalTools for a page of eight rows.
 * handlMessage or StrErrorListener later read isRefresh to decide whether to replace or append
 * rows and which spinner to stop. When the server answers a like or comment with state "1", the
 * item is added to the in-memory row and the adapter redraws without a reload.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.CircleUtils.DivItemDecoration;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CircleRecyAdapter;
import com.calnedex.guannan.fragment.adapter.RecyViewAdapter;
import com.calnedex.guannan.fragment.bean.FriendsListDao;
import com.calnedex.guannan.fragment.bean.SendFriendsInfoDao;
import com.calnedex.guannan.fragment.ui.FriendsSendCircleActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment watches the comment input itself, through etContent.addTextChangedListener(this) in
 * onCreateView.
 */
public class QuansFragment extends BaseFragment implements TextWatcher {

    private View rootView;
    @Bind(R.id.recyclerView)
    SuperRecyclerView lv_friend;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.et_friend_comment_content)
    EditText etContent;
    @Bind(R.id.bt_comment_send)
    Button btnSend;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;
    RequestManager requestManager;
    CircleRecyAdapter circleRecyAdapter;
    /**
     * The adapter is built over this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<FriendsListDao> listData = new ArrayList<>();
    Response.Listener<SendFriendsInfoDao> commitListener;
    StrErrListener errorCommitListener;
    private List<FriendsListDao.Discuss> contentDiscusses;
    /**
     * True for a first load or pull-to-refresh, false for load-more; it must be set before
     * getListData because the answer and error callbacks read it later.
     */
    boolean isRefresh = true;
    /**
     * One-based number of the page asked for last; reloadRefresh resets it to 1 and reloadMore
     * adds one.
     */
    int page = 0;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    OnMoreListener moreListener;
    /**
     * List position of the row whose comment icon was tapped last; both the send button and
     * commitListener use it to find that row. It is -1 until the first tap.
     */
    int indexComm = -1;
    private String id;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Toasts only when the text reaches exactly 50 characters; this method neither blocks nor
        // trims the input.
        if (etContent.getText().toString().length() == 50) {
            WarnUtils.toast(getActivity(), "字体数目超过50");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Error listener for list loads. It ends whichever spinner matches isRefresh, so the
     * SuperRecyclerView is not left stuck loading. After onDestroyView has unbound the views the
     * error is dropped, as handlMessage drops an answer.
     */
    class StrErrorListener extends StrErrListener {

        public StrErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (lv_friend == null) {
                return;
            }
            super.onErrorResponse(error);
            if (isRefresh) {
                lv_friend.setRefreshing(false);
            } else {
                page--;
                lv_friend.setLoadingMore(false);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is what handlMessage and StrErrorListener
        // check.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.iv_add, R.id.bt_comment_send})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                if (!isLogin()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), FriendsSendCircleActivity.class);
                // Request code 1 is matched in onActivityResult, which reloads the list when the
                // posting screen returns result code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_comment_send:
                if (!isLogin()) {
                    return;
                }
                String content = etContent.getText().toString();
                if (content.equals("")) {
                    WarnUtils.toast(getActivity(), "内容不可为空!");
                    return;
                }
                // The comment goes to the post at indexComm, the row whose comment icon opened the
                // bar.
                id = listData.get(indexComm).getList().getId();
                try {

                    GlobalTools.friendsCommit(getActivity(), HandApplication.user.getOpenid(),
                            id, HandApplication.user.getLikename(),
                            etContent.getText().toString(), commitListener, errorCommitListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quans, container, false);
        ButterKnife.bind(this, rootView);
        // The bar starts hidden; showCommentEdit(false) below also hides the keyboard and shows
        // the add icon.
        llComment.setVisibility(View.GONE);
        etContent.addTextChangedListener(this);
        lv_friend.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the comment bar is open, a touch on the list closes it and is consumed by
                // returning true, so that touch neither scrolls nor reaches a row.
                if (llComment.getVisibility() == View.VISIBLE) {
                    hidenEdit();
                    return true;
                }
                return false;
            }
        });
        // initWidgets uses the bound views, so it must run after ButterKnife.bind.
        initWidgets();
        showCommentEdit(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestManager = Glide.with(getActivity());
        commitListener = new Response.Listener<SendFriendsInfoDao>() {
            @Override
            public void onResponse(SendFriendsInfoDao dao) {
                if (dao==null){
                    return;
                }
                if (dao.getMessage() != null) {
                    WarnUtils.toast(getActivity(), dao.getMessage());
                }
                // Only a state of "1" counts as success; any server message is toasted either way.
                if (dao.getState() != null && dao.getState().equals("1")) {
                    // showCommentEdit(false) hides the bar but keeps etContent's text, so the next
                    // lines still read the text that was sent. hidenEdit would clear it.
                    showCommentEdit(false);
                    FriendsListDao friendsListDao = new FriendsListDao();
                    FriendsListDao.Discuss discuss = friendsListDao.new Discuss();
                    discuss.setOpenname(HandApplication.user.getLikename());
                    discuss.setDiscontent(etContent.getText().toString());
                    // A row that showed 2 comments shows 3 after the redraw, with no request to
                    // the server.
                    listData.get(indexComm).getDiscuss().add(discuss);
                    circleRecyAdapter.notifyDataSetChanged();
                }
            }
        };
        errorCommitListener = new StrErrListener(getActivity());
        isRefresh = true;
        // This asks for page 1 at once, apart from the delayed refresh posted in initWidgets.
        reloadRefresh();
    }

    private void initWidgets() {
        layoutManager = new LinearLayoutManager(getActivity());
        lv_friend.setLayoutManager(layoutManager);
        lv_friend.addItemDecoration(new DivItemDecoration(1, false));
        // Stretches the load-more progress view to the full list width.
        lv_friend.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull waits 2000 ms before asking for page 1, and the spinner keeps turning
                // meanwhile.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        reloadRefresh();
                    }
                }, 2000);
            }
        };
        lv_friend.setRefreshListener(refreshListener);
        lv_friend.setOnScrollListener(new android.support.v7.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads pause while the list moves and resume once it settles.
                if (newState == android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });
        // Posted so it runs after the swipe layout is laid out; it shows the spinner and takes the
        // same delayed path as a pull.
        lv_friend.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                lv_friend.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
        moreListener = new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Marks this as a load-more, so the answer is appended and a failed request rolls
                // page back.
                isRefresh = false;
                reloadMore();

            }
        };
        lv_friend.setupMoreListener(moreListener, 1);
        circleRecyAdapter = new CircleRecyAdapter(getActivity(), listData);
        circleRecyAdapter.setOnItemClickListener(R.id.img_friend_click, new RecyViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // A like is sent only for rows whose post has an id.
                if (listData.get(position).getList().getId() != null)
                    praiseContent(position);
            }
        });
        circleRecyAdapter.setOnItemClickListener(R.id.img_friend_commint, new RecyViewAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                showCommentEdit(true);
                // Remembers the row for the later tap on the send button.
                indexComm = position;
            }
        });
        lv_friend.setAdapter(circleRecyAdapter);
    }

    private void reloadRefresh() {
        page = 1;
        // Pages hold 8 rows. After a refresh and two load-mores, pages 1, 2 and 3 have been
        // requested.
        getListData(page, 8);
    }

    private void reloadMore() {
        // The page is advanced before the request; the error listener takes it back on failure, so
        // a failed page is asked for again on the next try.
        page++;
        getListData(page, 8);
    }

    private void getListData(int page, int pageSize) {
        Response.Listener<List<FriendsListDao>> listListener = new Response.Listener<List<FriendsListDao>>() {
            @Override
            public void onResponse(List<FriendsListDao> response) {
                handlMessage(response);
            }
        };
        // A new error listener is made for each request; it reads isRefresh when the error
        // arrives, not when the request is made.
        StrErrorListener errorListener = new StrErrorListener(getActivity());
        try {

            // If sending the request throws, only the spinner chosen by isRefresh is stopped; page
            // is not stepped back on this path.
            GlobalTools.friendsList(getActivity(), page, pageSize, listListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (isRefresh) {
                lv_friend.setRefreshing(false);
            } else {
                lv_friend.setLoadingMore(false);
            }
        }
    }


    private void handlMessage(List<FriendsListDao> data) {
        // Drops answers that arrive after onDestroyView has unbound the views.
        if (lv_friend == null) {
            return;
        }
        if (data == null) {
            if (isRefresh) {
                listData.clear();
                lv_friend.setRefreshing(false);
                circleRecyAdapter.notifyDataSetChanged();
                WarnUtils.toast(getActivity(), "暂无数据!");
            } else {
                // A null load-more result means the end of the list, so load-more is switched off
                // until a refresh brings rows again. An empty list, handled below, only stops the
                // spinner and leaves it on.
                lv_friend.removeMoreListener();
                lv_friend.hideMoreProgress();
                WarnUtils.toast(getActivity(), "已经加载完了!");
            }
        } else if (data.size() > 0) {
            // A refresh that returns rows replaces the list and attaches the load-more listener
            // again, in case a null load-more answer removed it. For example, page 1 with 8 rows
            // shows 8, and page 2 with 3 more shows 11.
            if (isRefresh) {
                listData.clear();
                lv_friend.setRefreshing(false);
                lv_friend.setOnMoreListener(moreListener);
            } else {
                lv_friend.setLoadingMore(false);
            }
            listData.addAll(data);
            circleRecyAdapter.notifyDataSetChanged();
        } else {
            // An empty refresh clears the list, while an empty load-more only stops its spinner.
            if (isRefresh) {
                listData.clear();
                lv_friend.setRefreshing(false);
                circleRecyAdapter.notifyDataSetChanged();
                WarnUtils.toast(getActivity(), "暂无数据!");
            } else {
                lv_friend.setLoadingMore(false);
                WarnUtils.toast(getActivity(), "已经加载完了!!");
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Drops pending Volley requests tagged "LIVELIST" and stops whichever spinner isRefresh
        // selects, so neither is left running when the fragment returns.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("LIVELIST");
        if (isRefresh) {
            lv_friend.setRefreshing(false);
        } else {
            lv_friend.setLoadingMore(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            // The spinner is shown right away, and the request goes out without the 2000 ms wait
            // of a pull.
            lv_friend.setRefreshing(true);
            isRefresh = true;
            reloadRefresh();
        }
    }


    /**
     * pos is captured when the like is sent, so the new liker is added to the row at that position
     * when the answer arrives.
     */
    private void praiseContent(final int pos) {
        Response.Listener<SendFriendsInfoDao> responseListener = new Response.Listener<SendFriendsInfoDao>() {
            @Override
            public void onResponse(SendFriendsInfoDao response) {
                if (response==null){
                    return;
                }
                if (response.getMessage() != null) {
                    WarnUtils.toast(getActivity(), response.getMessage());
                }
                if (response.getState() != null && response.getState().equals("1")) {
                    FriendsListDao friendsListDaos = new FriendsListDao();
                    FriendsListDao.Praise praise = friendsListDaos.new Praise();
                    praise.setOpenid(HandApplication.user.getOpenid());
                    praise.setOpenname(HandApplication.user.getLikename());
                    listData.get(pos).getPraise().add(praise);
                    circleRecyAdapter.notifyDataSetChanged();
                }
            }
        };
        StrErrListener errListener = new StrErrListener(getActivity());
        // Without a login no request is sent, because isLogin has already opened the login screen.
        if (isLogin())
            try {
                GlobalTools.praiseFriends(getActivity(),
                        HandApplication.user.getOpenid(),
                        listData.get(pos).getList().getId(),
                        HandApplication.user.getLikename(), responseListener, errListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Puts the current user first among the row's likers and raises praisenum, which is stored as
     * text, by one: "7" becomes "8". The liker is added even when the count cannot be updated. The
     * count update and setLikeUsers redraw need both getList() and its praisenum to be non-null.
     * Integer.parseInt throws NumberFormatException on a non-numeric count.
     */
    private void updateLikeState(FriendsListDao friendsListDao, LinearLayout llUser, TextView tvMore) {
        List<FriendsListDao.Praise> users = friendsListDao.getPraise();
        FriendsListDao fListDao = new FriendsListDao();

        FriendsListDao.Praise praise = fListDao.new Praise();
        praise.setOpenname(HandApplication.user.getLikename());
        users.add(0, praise);
        if (friendsListDao.getList() != null && friendsListDao.getList().getPraisenum() != null) {
            friendsListDao.getList().setPraisenum((Integer.parseInt(friendsListDao.getList().getPraisenum()) + 1) + "");
            friendsListDao.setLikeUsers(getActivity(), llUser, tvMore);
        }
    }


    private Boolean isLogin() {
        // The user counts as logged in only when a user object exists with a non-empty openid.
        // Otherwise this toasts, opens LoginActivity and returns false.
        if (HandApplication.user == null || HandApplication.user.getOpenid() == null || "".equals(HandApplication.user.getOpenid())) {
            WarnUtils.toast(getActivity(), "请先登录!");
            ActivityUtils.to(getActivity(), LoginActivity.class);
            return false;
        }
        return true;
    }


    private void hidenEdit() {
        InputMethodManager InputMeth = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Uses the window token of the currently focused view to close the keyboard; the typed
        // text is cleared, unlike in showCommentEdit(false).
        InputMeth.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        etContent.setText("");
        llComment.setVisibility(View.GONE);
        iv_add.setVisibility(View.VISIBLE);
    }

    private void showCommentEdit(boolean show) {
        if (show) {
            llComment.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
            // 设置可获得焦点
            etContent.setFocusable(true);
            etContent.requestFocus();
            // 打开软键盘
            InputMethodManager imm = (InputMethodManager) etContent.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it to show.
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            View v = getActivity().getWindow().peekDecorView();
            // When the window has no decor view yet, the keyboard step is skipped and only the bar
            // is hidden.
            if (v != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            llComment.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
        }
    }


}
