/*
 * Shows one community post passed in through the launching Intent and lays it out by the post's
 * type: a notification with an HTML body in a web view, a neighbour-help order with one button
 * whose label and action depend on the order state and on whether the current user published or
 * took the order, or an exchange post with paged comments and a like list. The order actions send
 * a request and, on a success reply, write the new state into the same bean and call rebuildDetail
 * again, so the button changes without reloading the post. For exchange posts, a pull reloads
 * comment page 1 and the likes, load-more fetches the next comment page, and a popup offers a like
 * or opens a bottom dialog whose comment, once sent, triggers a fresh pull. Replies are parsed
 * with Gson, where state 1 means success and other states show the server message in a toast.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.tencent.smtt.sdk.WebView;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityCommentRecyAdapter;
import com.calnedex.guannan.fragment.adapter.CommunityImageRecyAdapter;
import com.calnedex.guannan.fragment.adapter.CommunityLoveRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.fragment.bean.CommentBean;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.FlowLayoutManager;
import com.calnedex.guannan.view.RoundedImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Needs the Intent extra "bean" holding a CommunityRecommendBean; initView reads it first, and
 * every layout step and request below uses it.
 */
public class CommunityDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_receipt)
    TextView tvReceipt;
    @Bind(R.id.tv_createtime)
    TextView tvCreatetime;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_click)
    TextView tvClick;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.iv_big)
    RoundedImageView ivBig;
    @Bind(R.id.rv_image)
    RecyclerView rvImage;
    @Bind(R.id.rv_comment)
    RecyclerView rvComment;
    @Bind(R.id.rv_like)
    RecyclerView rvLike;
    @Bind(R.id.ll_service_time)
    LinearLayout llServiceTime;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;
    @Bind(R.id.ll_like)
    LinearLayout llLike;
    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;
    @Bind(R.id.et_comment)
    TextView etComment;
    @Bind(R.id.iv_comment)
    ImageView ivComment;
    /**
     * Post shown on this page; the order, like and comment paths change its fields in place, so a
     * later rebuildDetail or showCommentDialog sees the new values.
     */
    private CommunityRecommendBean recommendBean;
    private CommunityCommentRecyAdapter communityCommentRecyAdapter;
    private CommunityLoveRecyAdapter communityLoveRecyAdapter;
    /**
     * Comment page number, starting at 1; refresh resets it, load-more increments it and a failed
     * load-more takes it back.
     */
    private int page = 1;
    /**
     * The comment adapter is built with this list object; rebuildComment clears and refills it in
     * place and then calls notifyDataSetChanged, so the field is never assigned a new list.
     */
    private List<CommentBean> commonBeanList = new ArrayList<>();
    /**
     * Like entries, handed to the like adapter the same way; rebuildLove replaces the whole
     * content on each reply, since likes are not paged.
     */
    private List<CommentBean> loveBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        // Binding has to come before initView, because initView and rebuildDetail use the @Bind
        // fields, which stay null until ButterKnife.bind fills them.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    /**
     * Set up only for exchange posts. A pull resets to page 1 and reloads both comments and likes,
     * while a load-more asks for the next comment page only; for example, after pages 1 and 2 a
     * load-more requests page 3, and if that fails getCommentList sets page back to 2.
     */
    private void initRefresh() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getCommentList();
                getLikeList();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getCommentList();
            }
        });
    }

    /**
     * Vertical comment list with dividers; it has to run before any comment reply arrives, since
     * rebuildComment calls notifyDataSetChanged on the adapter created here.
     */
    private void initComment() {
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        communityCommentRecyAdapter = new CommunityCommentRecyAdapter(this, commonBeanList);
        rvComment.setAdapter(communityCommentRecyAdapter);
    }

    /**
     * Like entries flow in rows through FlowLayoutManager; as with initComment, this has to run
     * before getLikeList's reply reaches rebuildLove.
     */
    private void initLike() {
        rvLike.setLayoutManager(new FlowLayoutManager(this, true));
        communityLoveRecyAdapter = new CommunityLoveRecyAdapter(this, loveBeanList);
        rvLike.setAdapter(communityLoveRecyAdapter);
    }

    private void initView() {
        // A missing extra leaves recommendBean null, and the call on the next line then throws a
        // NullPointerException.
        recommendBean = (CommunityRecommendBean) getIntent().getSerializableExtra("bean");
        initTitleBar(recommendBean.getLikename(), 0, null);
        // The page is laid out from the bean alone, without waiting for the detail request sent
        // next.
        rebuildDetail();
        getDataDeatil();
        // The action follows the same rules as the labels in rebuildDetail: in state "0" the
        // publisher (uid equal to the user's openid) only gets the button hidden and anyone else
        // takes the order; in state "1" the publisher completes it with "2", the taker (order_uid
        // equal to the openid) cancels back to "0", and other users' taps do nothing; states "2"
        // and "3" have no action.
        tvReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendBean.getOrderstate().equals("0")) {
                    if (recommendBean.getUid() != null && !TextUtils.isEmpty(recommendBean.getUid()) && recommendBean.getUid().equals(HandApplication.user.getOpenid())) {
                        tvReceipt.setVisibility(View.GONE);
                    } else {
                        tvReceipt.setVisibility(View.VISIBLE);
                        takeOrder();
                    }
                } else if (recommendBean.getOrderstate().equals("1")) {
                    tvReceipt.setVisibility(View.VISIBLE);
                    if (recommendBean.getUid() != null && !TextUtils.isEmpty(recommendBean.getUid()) && recommendBean.getUid().equals(HandApplication.user.getOpenid())) {
                        changeOrder("2");
                    } else if (recommendBean.getOrder_uid() != null && !TextUtils.isEmpty(recommendBean.getOrder_uid()) && recommendBean.getOrder_uid().equals(HandApplication.user.getOpenid())) {
                        changeOrder("0");
                    }
                }
            }
        });
        // Tapping the comment field opens the shared input dialog from showInput instead of typing
        // into this view.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });
    }

    /**
     * Picks the layout by the bean's type, and any other type leaves the layout as inflated. It
     * runs again after each successful order action, so the neighbours branch recomputes the
     * images, the service time and the order button from the current bean each time.
     */
    private void rebuildDetail() {
        switch (recommendBean.getType()) {
            case "notification":
                rlHead.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                tvTitle.setText(recommendBean.getTitle());
                tvName.setText(recommendBean.getLikename());
                tvTime.setText(TimeUtil.getStrDate4(String.valueOf(recommendBean.getCreatetime())));
                // The body goes through wrapHtml and is loaded as a UTF-8 HTML string with a null
                // base URL.
                webView.loadDataWithBaseURL(null, wrapHtml(recommendBean.getContent()), "text/html", "utf-8", null);
                tvClick.setText(String.valueOf(recommendBean.getClick()));
                ivHead.setVisibility(View.VISIBLE);
                SetThemecolor.setPicThemcolor(ivHead);
                Glide.with(this).load(recommendBean.getFacepic()).dontAnimate().placeholder(R.drawable.right_menu_person).error(R.drawable.ic_launcher).into(ivHead);
                break;
            case "neighbours":
                rlHead.setVisibility(View.GONE);
                tvReceipt.setVisibility(View.VISIBLE);
                tvTitle.setText(Html.fromHtml(recommendBean.getContent()));
                tvCreatetime.setVisibility(View.VISIBLE);
                // The service-time row appears when either bound is set; if only one is set,
                // string concatenation writes the other as the word null.
                if (recommendBean.getStarttime() != null || recommendBean.getEndtime() != null) {
                    //服务时间
                    llServiceTime.setVisibility(View.VISIBLE);
                    tvServiceTime.setText(recommendBean.getStarttime() + " — " + recommendBean.getEndtime());
                }
                tvCreatetime.setText(TimeUtil.getDay(String.valueOf(recommendBean.getCreatetime())));
                // More than one image goes into a three-column staggered grid, exactly one
                // non-empty URL goes into the large image with aspect ratio 1.78, and null, zero
                // images or a single empty URL hide both views; for example, 4 URLs give a grid of
                // two rows, 3 and 1.
                if (recommendBean.getImages() != null && recommendBean.getImages().length > 1) {
                    rvImage.setVisibility(View.VISIBLE);
                    ivBig.setVisibility(View.GONE);
                    rvImage.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    CommunityImageRecyAdapter adapter = new CommunityImageRecyAdapter(this, Arrays.asList(recommendBean.getImages()));
                    rvImage.setAdapter(adapter);
                } else if (recommendBean.getImages() != null && recommendBean.getImages().length == 1 && !TextUtils.isEmpty(recommendBean.getImages()[0])) {
                    rvImage.setVisibility(View.GONE);
                    ivBig.setVisibility(View.VISIBLE);
                    ivBig.setAspectRatio(1.78f);
                    SetThemecolor.setPicThemcolor(ivBig);
                    Glide.with(this).load(recommendBean.getImages()[0]).placeholder(R.drawable.load_default).dontAnimate().error(R.drawable.load_default).into(ivBig);
                } else {
                    ivBig.setVisibility(View.GONE);
                    rvImage.setVisibility(View.GONE);
                }
                //判断按钮显示情况 0未接单 1接单 2结单 3过期
                if (recommendBean.getOrderstate().equals("0")) {
                    //未接单 显示接单
                    if (recommendBean.getUid() != null && !TextUtils.isEmpty(recommendBean.getUid()) && recommendBean.getUid().equals(HandApplication.user.getOpenid())) {
                        // The publisher gets no button for their own open order; the label below
                        // is still set for when a later state shows it.
                        tvReceipt.setVisibility(View.GONE);
                    } else {
                        tvReceipt.setVisibility(View.VISIBLE);
                    }
                    tvReceipt.setText("接单");
                    tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_login2));
                } else if (recommendBean.getOrderstate().equals("1")) {
                    //已接单 发布者显示完成 接单者显示取消接单 否则显示已接单
                    tvReceipt.setVisibility(View.VISIBLE);
                    if (recommendBean.getUid() != null && !TextUtils.isEmpty(recommendBean.getUid()) && recommendBean.getUid().equals(HandApplication.user.getOpenid())) {
                        tvReceipt.setText("完成");
                        tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
                    } else if (recommendBean.getOrder_uid() != null && !TextUtils.isEmpty(recommendBean.getOrder_uid()) && recommendBean.getOrder_uid().equals(HandApplication.user.getOpenid())) {
                        //自己已接单 但是没完成任务 可以取消接单
                        tvReceipt.setText("取消接单");
                        tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
                    } else {
                        tvReceipt.setText("已接单");
                        tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
                    }
                } else if (recommendBean.getOrderstate().equals("2")) {
                    //已完成
                    tvReceipt.setVisibility(View.VISIBLE);
                    tvReceipt.setText("已完成");
                    tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
                } else if (recommendBean.getOrderstate().equals("3")) {
                    //已失效
                    tvReceipt.setVisibility(View.VISIBLE);
                    tvReceipt.setText("已失效");
                    tvReceipt.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
                }
                break;
            // Only exchange posts get comments and likes. The adapters and listeners are set up
            // before autoRefresh, because autoRefresh starts a refresh that calls the
            // OnRefreshListener, which loads comment page 1 and the likes.
            case "exchange":
                tvCreatetime.setVisibility(View.VISIBLE);
                llServiceTime.setVisibility(View.GONE);
                tvCreatetime.setText(TimeUtil.getDay(String.valueOf(recommendBean.getCreatetime())));
                if (recommendBean.getImages() != null && recommendBean.getImages().length > 1) {
                    rvImage.setVisibility(View.VISIBLE);
                    ivBig.setVisibility(View.GONE);
                    rvImage.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    CommunityImageRecyAdapter adapter = new CommunityImageRecyAdapter(this, Arrays.asList(recommendBean.getImages()));
                    rvImage.setAdapter(adapter);
                } else if (recommendBean.getImages() != null && recommendBean.getImages().length == 1 && !TextUtils.isEmpty(recommendBean.getImages()[0])) {
                    rvImage.setVisibility(View.GONE);
                    ivBig.setVisibility(View.VISIBLE);
                    ivBig.setAspectRatio(1.78f);
                    SetThemecolor.setPicThemcolor(ivBig);
                    Glide.with(this).load(recommendBean.getImages()[0]).placeholder(R.drawable.load_default).dontAnimate().error(R.drawable.load_default).into(ivBig);
                } else {
                    ivBig.setVisibility(View.GONE);
                    rvImage.setVisibility(View.GONE);
                }
                rlHead.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(recommendBean.getContent()));
                ivComment.setVisibility(View.VISIBLE);
                //给点赞列表和评论列表赋值
                initComment();
                initLike();
                initRefresh();
                //调用刷新
                smartRefresh.autoRefresh();
                // The comment icon opens a popup, which first checks that a user is logged in.
                ivComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCommentDialog();
                    }
                });
                break;
        }
    }

    /**
     * 修改订单状态
     */
    private void changeOrder(final String state) {
        showProgressDialog("操作中...");
        String URL = Const.HTTP_HEADKZ + "/app/community/changeorder?id=" + recommendBean.getOrderid() + "&state=" + state;
        VolleyHttpRequest.String_request(URL, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    // Gson reads the reply as a CommError; only getState() == 1 counts as success,
                    // and any other value shows getMessage() in the toast.
                    CommError error = new Gson().fromJson(response, type);
                    if (error.getState() == 1) {
                        recommendBean.setOrderstate(state);
                        rebuildDetail();
                        WarnUtils.toast(CommunityDetailActivity.this, "操作成功");
                    } else {
                        WarnUtils.toast(CommunityDetailActivity.this, "操作失败：" + error.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "操作失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityDetailActivity.this, "操作失败" + error);
            }
        });
    }

    /**
     * 接单
     */
    private void takeOrder() {
        showProgressDialog("接单中");
        String URL = Const.HTTP_HEADKZ + "/app/community/takeorder";
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", HandApplication.user.getOpenid());
        params.put("id", recommendBean.getKey());
        VolleyHttpRequest.String_request(URL, params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(response, type);
                    if (error.getState() == 1) {
                        // A successful take moves the order to state "1" with this user as its
                        // taker, and rebuildDetail then shows this user the cancel button.
                        recommendBean.setOrderstate("1");
                        recommendBean.setOrder_uid(HandApplication.user.getOpenid());
                        rebuildDetail();
                        WarnUtils.toast(CommunityDetailActivity.this, "操作成功");
                    } else {
                        WarnUtils.toast(CommunityDetailActivity.this, "操作失败：" + error.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "操作失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityDetailActivity.this, "操作失败" + error);
            }
        });
    }

    /**
     * 获取赞列表
     */
    private void getLikeList() {
        String URL = Const.HTTP_HEADKZ + "/app/community/praiselist?info_key=" + recommendBean.getKey();
        VolleyHttpRequest.String_request(URL, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                dismissLoad();
                if (response != null) {
                    Type type = new TypeToken<CommonBean<CommentBean>>() {
                    }.getType();
                    // CommonBean carries the state, the message and a list of CommentBean; a
                    // success reply with a null or empty list hides the like section in
                    // rebuildLove.
                    CommonBean<CommentBean> bean = new Gson().fromJson(response, type);
                    if (bean.getState() == 1) {
                        rebuildLove(bean.getList());
                    } else {
                        WarnUtils.toast(CommunityDetailActivity.this, "获取列表失败：" + bean.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "获取列表失败");
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                WarnUtils.toast(CommunityDetailActivity.this, "操作失败" + error);
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        String URL = Const.HTTP_HEADKZ + "/app/community/commentlist?info_key=" + recommendBean.getKey() + "&user_openid=" + HandApplication.user.getOpenid() + "&page=" + page + "&pagesize=8";
        VolleyHttpRequest.String_request(URL, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                dismissLoad();
                if (response != null) {
                    Type type = new TypeToken<CommonBean<CommentBean>>() {
                    }.getType();
                    CommonBean<CommentBean> bean = new Gson().fromJson(response, type);
                    if (bean.getState() == 1) {
                        rebuildComment(bean.getList());
                    } else {
                        // A failed load-more takes its page back, so the next one asks again.
                        if (page > 1) {
                            page--;
                        }
                        WarnUtils.toast(CommunityDetailActivity.this, "获取列表失败：" + bean.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "获取列表失败");
                }
            }

            @Override
            public void reqError(String error) {
                dismissLoad();
                // A network error takes the page back in the same way; at page 1 there is nothing
                // to undo.
                if (page > 1) {
                    page--;
                }
                WarnUtils.toast(CommunityDetailActivity.this, "获取列表失败" + error);
            }
        });
    }

    /**
     * 点赞
     */
    private void takeLike() {
        String URL = Const.HTTP_HEADKZ + "/app/community/praise";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_openid", HandApplication.user.getOpenid());
        params.put("info_key", recommendBean.getKey());
        params.put("info_class", recommendBean.getType());
        VolleyHttpRequest.String_request(URL, params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(response, type);
                    if (error.getState() == 1) {
                        recommendBean.setIs_praise("1");
                        WarnUtils.toast(CommunityDetailActivity.this, "点赞成功");
                    } else {
                        WarnUtils.toast(CommunityDetailActivity.this, "点赞失败：" + error.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "点赞失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityDetailActivity.this, "点赞失败" + error);
            }
        });
    }

    /**
     * 评论
     */
    private void takeComment(String content) {
        String URL = Const.HTTP_HEADKZ + "/app/community/comment";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_openid", HandApplication.user.getOpenid());
        params.put("info_key", recommendBean.getKey());
        params.put("info_class", recommendBean.getType());
        params.put("content", content);
        VolleyHttpRequest.String_request(URL, params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommError>() {
                    }.getType();
                    CommError error = new Gson().fromJson(response, type);
                    if (error.getState() == 1) {
                        // A new comment reloads the lists from the first page, as a pull does.
                        smartRefresh.autoRefresh();
                        WarnUtils.toast(CommunityDetailActivity.this, "评论成功");
                    } else {
                        WarnUtils.toast(CommunityDetailActivity.this, "评论失败：" + error.getMessage());
                    }
                } else {
                    WarnUtils.toast(CommunityDetailActivity.this, "评论失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityDetailActivity.this, "评论失败" + error);
            }
        });
    }

    /**
     * Comment input dialog and its text field, built on first use by showInput and reused after
     * that.
     */
    Dialog dialog;
    EditText edt_input;

    /**
     * Builds the dialog once, at the bottom of the screen and 100 narrower than
     * TDevice.getScreenWidth(), so a width of 1080 gives 980; later calls only show the same
     * dialog again.
     */
    private void showInput() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_comment_input, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams((int) (TDevice.getScreenWidth() - 100), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM); //显示在底部
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_center = (TextView) view.findViewById(R.id.tv_center);
            edt_input = (EditText) view.findViewById(R.id.edt_input);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // Confirm closes the dialog before checking the text, so an empty comment gets its
            // warning with the dialog already gone; TextUtils.isEmpty treats a text made only of
            // spaces as non-empty, so such a text is sent.
            tv_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String content = edt_input.getText().toString();
                    if (content == null || TextUtils.isEmpty(content)) {
                        WarnUtils.toast(CommunityDetailActivity.this, "评论不能为空！");
                    } else {
                        takeComment(content);
                        TDevice.hideSoftKeyboard(v);
                    }
                }
            });
        }
        dialog.show();
    }

    private void rebuildComment(List<CommentBean> list) {
        // The list is shown when the server returns a non-empty list, or an empty later page,
        // which ends the load-more; a null or empty first page takes the else branch and hides
        // the comment section.
        if (list != null && (page != 1 || list.size() != 0)) {
            // Page 1 replaces the list and a later page appends to it. For example, page 1 with 8
            // items clears and then adds 8, while page 3 with 0 items adds nothing and puts
            // SmartRefreshLayout into its no-more-data state for load-more.
            if (page == 1) {
                commonBeanList.clear();
            } else {
                if (list != null && list.size() == 0) {
                    smartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
            llComment.setVisibility(View.VISIBLE);
            rvComment.setVisibility(View.VISIBLE);
            commonBeanList.addAll(list);
            communityCommentRecyAdapter.notifyDataSetChanged();
        } else {
            //返回为空 则不显示列表
            llComment.setVisibility(View.GONE);
            rvComment.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty reply replaces the whole like list and shows the section; a null or empty one
     * only hides the section and leaves the old entries in loveBeanList.
     */
    private void rebuildLove(List<CommentBean> list) {
        if (list != null && (list == null || list.size() != 0)) {
            loveBeanList.clear();
            llLike.setVisibility(View.VISIBLE);
            loveBeanList.addAll(list);
            communityLoveRecyAdapter.notifyDataSetChanged();
        } else {
            //返回为空则隐藏列表
            llLike.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the progress dialog and both the refresh and load-more indicators, so one call covers
     * whichever gesture started the request.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }


    /**
     * Needs a logged-in user with an openid, and otherwise opens LoginActivity and shows no popup.
     * The popup sits at the comment icon's top edge with its left side 450 px left of the icon's
     * right edge; an icon at x 900 that is 60 wide puts it at x 510.
     */
    private void showCommentDialog() {
        if (HandApplication.user == null || TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            WarnUtils.toast(this, "请先登录");
            ActivityUtils.to(this, LoginActivity.class);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_comment, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        ivComment.getLocationOnScreen(location);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(ivComment, Gravity.NO_GRAVITY, location[0] + ivComment.getWidth() - 450, location[1]);
        TextView tv_love = (TextView) view.findViewById(R.id.tv_love);
        TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        // A post already liked gets no click action on the like label, so the popup cannot send a
        // second like.
        if (recommendBean.getIs_praise().equals("1")) {
            tv_love.setText("已赞");
        } else {
            tv_love.setText("赞");
            tv_love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeLike();
                    popupWindow.dismiss();
                }
            });
        }
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
                popupWindow.dismiss();
            }
        });
    }

    public void getDataDeatil() {
        String URL = Const.HTTP_HEADKZ + "/app/community/datadetail?id=" + recommendBean.getKey();
        VolleyHttpRequest.String_request(URL, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
            }

            @Override
            public void reqError(String error) {
            }
        });
    }
}
