/*
 * Shows one subscribed article, either as a linked web page or as a native screen with title,
 * author, time, optional video and an HTML body, plus its first comments and actions to share,
 * collect, like and comment. onCreate binds the views, initView reads the article key from the
 * intent and wires the listeners, then initData starts the detail request through Volley and the
 * comment list on a worker thread at the same time. The detail response picks which layout is
 * visible and stores the info in detailBeanInfo, which share, collect and like later read. A
 * comment is submitted on a worker thread that reports back through mHandler, and the body WebView
 * calls back into JavascriptInterface when an image is tapped.
 */
package com.calnedex.guannan.fragment.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.SubscribeCommentRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommentDao;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SubscribeArticleDetailBean;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RoundProgressBar;
import com.calnedex.guannan.view.image.ImageShowActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章详情 包含网页详情
 */
public class SubscribeArticleDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Used only when the article has a link; initWebView loads it with the token headers.
     */
    @Bind(R.id.wv_content)
    WebView mWebView;
    /**
     * Holds the native article layout; it is shown instead of rlWebview when the detail has no
     * link.
     */
    @Bind(R.id.ll_content)
    ScrollView llContent;
    @Bind(R.id.rl_webview)
    RelativeLayout rlWebview;
    /**
     * Shared by both web views: each one's progress callback writes to it and hides it at 70.
     */
    @Bind(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @Bind(R.id.video_play)
    JzvdStd videoPlay;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_author)
    TextView tvAuthor;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * Despite its prefix this is a WebView that renders the article's HTML body and hosts the
     * image-click bridge.
     */
    @Bind(R.id.tv_content)
    WebView tvContent;
    @Bind(R.id.tv_comments)
    TextView tvComments;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.iv_comments)
    ImageView ivComments;
    @Bind(R.id.ll_input)
    LinearLayout llInput;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;
    @Bind(R.id.ll_nocomment)
    LinearLayout llNocomment;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Read from the intent extra "key"; the detail, comment, collect and like requests and the
     * comment screen are all keyed on it.
     */
    private String key;//文章id
    private String name;
    /**
     * Passed as the content class to the comment list, collect, like and the comment screen; it is
     * never reassigned in this class.
     */
    private String type = "subscribe";
    /**
     * Rebuilt on each initWebView call and sent only with that first loadUrl, not with later
     * navigations inside the page.
     */
    private Map<String, String> extraHeaders;
    private GlobalTools globalTools;
    /**
     * Written by the comment worker thread and read by CommentOK on the main thread once the
     * handler message arrives.
     */
    private ResultDao resultDao;
    Dialog dialog;
    EditText edt_input;
    /**
     * Reassigned by both initWebView and initContentWebView, so it holds whichever client was
     * created last.
     */
    WebChromeClient mWebChromeClient;
    /**
     * Null until the detail response arrives; share falls back to the key and a collect tap does
     * nothing while it is null.
     */
    private SubscribeArticleDetailBean.InfoBean detailBeanInfo;
    /**
     * The adapter holds this same instance, so comments appear by adding to it and calling
     * notifyDataSetChanged; it is never null.
     */
    private List<CommentDao> commentList = new ArrayList<>();
    private SubscribeCommentRecyAdapter commentAdapter;
    /**
     * Message codes the comment thread sends to mHandler; these two are the only values
     * handleMessage acts on.
     */
    private static final int COMMENT_OK = 1;
    private static final int COMMENT_NO = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_webview);
        // Binding must follow setContentView so that the ids exist, and initView must run before
        // initData because it sets key, which both requests read.
        ButterKnife.bind(this);
        setStateBar();
        initView();
        initData();
    }

    private void initData() {
        // Both calls return at once, one through Volley and one on its own thread, so either may
        // finish first.
        getArticleDetail();
        getCommentList(type);
    }


    private void initView() {
        key = getIntent().getStringExtra("key");
        name = getIntent().getStringExtra("name");
        initTitleBar("详情", R.drawable.img_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share target is chosen at tap time: a non-empty detail link is shared as
                // "outer_url"; otherwise, which includes every tap before the detail arrives, the
                // key is shared as "subscribe". Summary and image always come from the intent
                // extras.
                if (detailBeanInfo != null && detailBeanInfo.getLink() != null && !TextUtils.isEmpty(detailBeanInfo.getLink())) {
                    ShareUtils.shareSdk(SubscribeArticleDetailActivity.this, name, getIntent().getStringExtra("content"),
                            getIntent().getStringExtra("indexpic"), detailBeanInfo.getLink(), "outer_url", umShareListener);
                } else {
                    ShareUtils.shareSdk(SubscribeArticleDetailActivity.this, name, getIntent().getStringExtra("content"),
                            getIntent().getStringExtra("indexpic"), key, "subscribe", umShareListener);
                }
            }
        });
        globalTools = new GlobalTools(this);
        ivComments.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        llInput.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        commentAdapter = new SubscribeCommentRecyAdapter(this, commentList);
        recyclerView.setAdapter(commentAdapter);
    }


    //网页url
    private void initWebView(String url) {
        // USEROPENID is added only for a user with a non-empty openid, the same test that isLogin
        // applies.
        extraHeaders = new HashMap<>();
        extraHeaders.put("TOKEN", Const.APPTOKEN);
        if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            extraHeaders.put("USEROPENID", HandApplication.user.getOpenid());
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setNeedInitialFocus(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Only API 11 to 16 remove these three script interfaces; the branch for 17 and later is
        // empty.
        if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("accessibility");
        } else if (Build.VERSION.SDK_INT >= 17) {
        }
        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows each progress value below 70, for example 45, and hides itself at
                // 70 or more; nothing here makes it visible again.
                roundProgressBar.setProgress(newProgress);
                if (newProgress >= 70) {
                    if (roundProgressBar.getVisibility() == View.VISIBLE) {
                        roundProgressBar.setVisibility(View.GONE);
                    }
                }
            }

        };
        mWebView.setWebChromeClient(mWebChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is followed inside the same view, and these loads go out without the
                // extra headers.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl(url, extraHeaders);
    }

    /**
     * 获取公告文章详情 包含图文 视频 问答
     */
    public void getArticleDetail() {
        showProgressDialog();
        // Example: key 42 with a logged-in openid abc gives
        // ...articledetail?key=42&user_openid=abc; without a user the parameter is left off.
        String url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/articledetail?key=" + key;
        if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            url = url + "&user_openid=" + HandApplication.user.getOpenid();
        }
        VolleyHttpRequest.String_request(url,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String s) {
                        try {
                            // A null body skips parsing and only hides the dialog, so both layouts
                            // keep the visibility the XML gives them.
                            if (s != null) {
                                Type type = new TypeToken<SubscribeArticleDetailBean>() {
                                }.getType();
                                SubscribeArticleDetailBean bean = new Gson().fromJson(s, type);
                                // An empty body, or an answer without its info, is a failure.
                                if (bean == null || bean.getInfo() == null) {
                                    hideProgressDialog();
                                    WarnUtils.toast(SubscribeArticleDetailActivity.this, "获取数据失败");
                                    return;
                                }
                                // A non-empty link picks web mode, which hides llContent and loads
                                // the page; a null or empty link shows the native layout that
                                // rebuildUI fills.
                                if (bean != null && bean.getInfo().getLink() != null && !TextUtils.isEmpty(bean.getInfo().getLink())) {
                                    rlWebview.setVisibility(View.VISIBLE);
                                    llContent.setVisibility(View.GONE);
                                    initWebView(bean.getInfo().getLink());
                                } else {
                                    rlWebview.setVisibility(View.GONE);
                                    llContent.setVisibility(View.VISIBLE);
                                    rebuildUI(bean.getInfo());
                                }
                                // Set only after a layout has been chosen, so a failed or
                                // unparsable answer leaves it null.
                                detailBeanInfo = bean.getInfo();
                            }
                            hideProgressDialog();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                            WarnUtils.toast(SubscribeArticleDetailActivity.this, "获取数据失败");
                        }
                    }

                    @Override
                    public void reqError(String e) {
                        hideProgressDialog();
                        // The error text from the request is appended to the failure toast.
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, "获取数据失败" + e);
                    }
                });
    }

    /**
     * 问答 图文 视频 详情
     *
     * @param bean
     */
    private void rebuildUI(SubscribeArticleDetailBean.InfoBean bean) {
        if (bean != null) {
            Log.d("SubscribeArticleDetail", "rebuildUI:" + bean.getContent());
            // The player is set up only for a non-empty video path; otherwise it keeps the
            // visibility the layout gives it.
            if (bean.getVideopath() != null && !TextUtils.isEmpty(bean.getVideopath())) {
                videoPlay.setVisibility(View.VISIBLE);
                videoPlay.setUp(bean.getVideopath(), "", Jzvd.SCREEN_NORMAL);
                // A non-null result means the remote video is opened a second time to fetch the
                // thumbnail; a null result falls back to the bundled default image, loaded through
                // Glide.
                if (getNetVideoBitmap(bean.getVideopath()) != null) {   //视频比较小，这里才能获取到，一般都获取不到
                    videoPlay.thumbImageView.setImageBitmap(getNetVideoBitmap(bean.getVideopath()));
                } else {
                    Glide.with(this).load(R.drawable.load_default).into(videoPlay.thumbImageView);//本地的图片
                }
            }
            tvTitle.setText(bean.getTitle());
            // The publish time is formatted by TimeUtil.getStrDate4.
            tvTime.setText(TimeUtil.getStrDate4(bean.getPublishtime()));
            tvAuthor.setText(bean.getAuthor());
            initContentWebView(bean.getContent());
            // Icons are only switched to their on state, for the value 1 and a logged-in user; any
            // other value leaves the icon from the layout.
            if (isLogin()) {
                if (bean.getIscollect() == 1) {     //0未收藏，1收藏
                    ivCollect.setImageResource(R.drawable.ic_collected);
                }
                if (bean.getIslike() == 1) {        //0未点赞，1点赞
                    ivLike.setImageResource(R.drawable.ic_zaned);
                }
            }
            // The count appears only when it is positive, for example 3 shows "3"; 0 leaves the
            // view as laid out.
            if (bean.getComment() > 0) {
                tvComments.setVisibility(View.VISIBLE);
                tvComments.setText(bean.getComment() + "");
            }
        }
    }

    /**
     * 显示html格式的文字内容
     *
     * @param content
     */
    private void initContentWebView(String content) {
        WebSettings settings = tvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setNeedInitialFocus(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Registered under imagelistner, the name the injected script calls, so it has to be in
        // place before that script runs.
        tvContent.addJavascriptInterface(new JavascriptInterface(getApplicationContext()), "imagelistner");//设置js接口点击图片跳转大图

        if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17) {
            tvContent.removeJavascriptInterface("searchBoxJavaBridge_");
            tvContent.removeJavascriptInterface("accessibilityTraversal");
            tvContent.removeJavascriptInterface("accessibility");
        } else if (Build.VERSION.SDK_INT >= 17) {
        }

        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                roundProgressBar.setProgress(newProgress);
                if (newProgress >= 70) {
                    if (roundProgressBar.getVisibility() == View.VISIBLE) {
                        roundProgressBar.setVisibility(View.GONE);
                    }
                }
            }

        };
        tvContent.setWebChromeClient(mWebChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs after every finished load, so the click handlers are attached once the img
                // elements exist.
                addImageClickListner();
            }

        };
        tvContent.setWebViewClient(webViewClient);
        // The body goes through wrapHtml and is loaded as UTF-8 HTML with no base URL and no
        // history URL.
        tvContent.loadDataWithBaseURL(null, wrapHtml(content), "text/html", "utf-8", null);
    }

    /**
     * Logged in means a user object with a non-empty openid; initWebView and getArticleDetail
     * repeat the same test inline.
     */
    private Boolean isLogin() {
        if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Collect, like and the comment input need a logged-in user and otherwise send the user to
        // LoginActivity with a toast; opening the comment list has no such check.
        switch (view.getId()) {
            case R.id.iv_collect:
                if (isLogin()) {
                    if (detailBeanInfo != null) {
                        // The current state picks the request: 1 sends NOCOLLECT to remove the
                        // collect, any other value sends COLLECT.
                        if (detailBeanInfo.getIscollect() == 1) {
                            WarnUtils.toast(SubscribeArticleDetailActivity.this, "您已经点过赞了!");
                            toCollect(type, "NOCOLLECT");
                        } else {
                            toCollect(type, "COLLECT");
                        }
                    }
                } else {
                    WarnUtils.toast(SubscribeArticleDetailActivity.this, "请先登录！");
                    ActivityUtils.to(this, LoginActivity.class);
                }
                break;
            case R.id.iv_like:
                if (isLogin()) {
                    // Every tap sends COLLECT, and the server reply handled in toLike decides the
                    // icon.
                    toLike(type, "COLLECT");
                } else {
                    WarnUtils.toast(SubscribeArticleDetailActivity.this, "请先登录！");
                    ActivityUtils.to(this, LoginActivity.class);
                }
                break;
            case R.id.iv_comments:
                // CommentActivity gets the article key under "id" and the content class under
                // "type".
                Bundle bundle = new Bundle();
                bundle.putString("id", key);
                bundle.putString("type", type);
                ActivityUtils.to(this, CommentActivity.class, bundle);
                break;
            case R.id.ll_input:
                if (!isLogin()) {
                    WarnUtils.toast(SubscribeArticleDetailActivity.this, "请先登录！");
                    ActivityUtils.to(this, LoginActivity.class);
                } else {
                    showInput();
                }
                break;
        }
    }


    private void showInput() {
        // The dialog and edt_input are built once and reused, so text stays in the field across
        // openings until a successful comment clears it.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.pop_comment_input, null);
            // The width is the screen width less 100 pixels, for example 1080 gives 980; the
            // height wraps the content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams((int) (TDevice.getScreenWidth() - 100), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            TextView tv_center = (TextView) layout.findViewById(R.id.tv_center);
            edt_input = (EditText) layout.findViewById(R.id.edt_input);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            tv_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The dialog closes before the text is checked, so an empty comment still
                    // closes it and then only shows a toast.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String inputStr = edt_input.getText().toString();
                    if (inputStr != null && !TextUtils.isEmpty(inputStr)) {
                        toCommment(inputStr);
                    } else {
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, "评论不能为空！");
                    }
                }
            });

        }
        dialog.show();
    }

    /**
     * 评论提交
     *
     * @param inputStr
     */
    private void toCommment(final String inputStr) {
        // The comment call runs on a new thread and reports through mHandler, which handles the
        // result on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // onClick reaches this only after isLogin has passed; a null result or a null
                    // state throws, and the catch below turns that into a failure.
                    resultDao = globalTools.ToComment2(key, inputStr, HandApplication.user.getOpenid());
                    if (resultDao.getState().equals("1")) {//评论成功
                        mHandler.sendEmptyMessage(COMMENT_OK);
                    } else {
                        mHandler.sendEmptyMessage(COMMENT_NO);
                    }
                } catch (Exception e) {
                    // Any exception, a failed network call included, is reported as COMMENT_NO.
                    mHandler.sendEmptyMessage(COMMENT_NO);
                }
            }
        }.start();
    }

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMENT_OK:
                    CommentOK();
                    break;
                case COMMENT_NO:
                    CommentNO();
                    break;
            }
        }
    };

    /**
     * Only success clears the input; on failure the text stays in edt_input for the next opening,
     * and the comment list on screen is not reloaded.
     */
    private void CommentOK() {
        if (resultDao != null) {
            edt_input.setText("");
            WarnUtils.toast(SubscribeArticleDetailActivity.this, resultDao.getMessage());
        }
    }

    private void CommentNO() {
        WarnUtils.toast(SubscribeArticleDetailActivity.this, "提交失败");
    }

    /**
     * 点击收藏
     */
    private void toCollect(String type, final String isCollect) {
        Response.Listener<ResultDao> listener = new Response.Listener<ResultDao>() {
            @Override
            public void onResponse(ResultDao arg0) {
                // A null reply or a null state changes nothing and shows no toast.
                if (arg0 != null && arg0.getState() != null) {
                    if (arg0.getState().equals("1")) {
                        // On success NOCOLLECT restores the uncollected icon, the white one only
                        // for type "images", and stores 0; COLLECT shows the collected icon and
                        // stores 1. This keeps detailBeanInfo in step, so the next tap picks the
                        // right request.
                        if (isCollect.equals("NOCOLLECT")) {
                            if (type != null && type.equals("images")) {
                                ivCollect.setImageResource(R.drawable.ic_collect_white);
                            } else {
                                ivCollect.setImageResource(R.drawable.ic_collect);
                            }
                            detailBeanInfo.setIscollect(0);
                        } else {
                            ivCollect.setImageResource(R.drawable.ic_collected);
                            detailBeanInfo.setIscollect(1);
                        }
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, arg0.getMessage() == null ? "操作成功" : arg0.getMessage());

                    } else {
                        // A refusal whose message contains 已经收藏过了 is treated as already collected,
                        // so the state and icon are set to collected; the toast shows the server
                        // message or a default.
                        if (arg0 != null && arg0.getMessage() != null && arg0.getMessage().contains("已经收藏过了")) {
                            detailBeanInfo.setIscollect(1);
                            ivCollect.setImageResource(R.drawable.ic_collected);
                        }
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, arg0.getMessage() == null ? "操作失败" : arg0.getMessage());
                    }
                }
            }
        };

        // Exceptions raised while starting the request are only printed; errors from the request
        // itself go to StrErrListener.
        try {
            GlobalTools.toCollect(this, HandApplication.user.getOpenid(), key, type, isCollect, listener,
                    new StrErrListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     */
    private void toLike(String type, final String isCollect) {
        Response.Listener<ResultDao> listener = new Response.Listener<ResultDao>() {
            @Override
            public void onResponse(ResultDao arg0) {
                if (arg0 != null && arg0.getState() != null) {
                    if (arg0.getState().equals("1")) {
                        if (isCollect.equals("NOCOLLECT")) {
                            if (type != null && type.equals("images")) {
                                ivLike.setImageResource(R.drawable.ic_zan_white);
                            } else {
                                ivLike.setImageResource(R.drawable.ic_zan);
                            }
                            // The detail may not have come (yet) when the like is answered.
                            if (detailBeanInfo != null) {
                                detailBeanInfo.setIslike(0);
                            }
                        } else {
                            ivLike.setImageResource(R.drawable.ic_zaned);
                            if (detailBeanInfo != null) {
                                detailBeanInfo.setIslike(1);
                            }
                        }
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, arg0.getMessage() == null ? "操作成功" : arg0.getMessage());

                    } else {
                        // A refusal whose message contains 已经点赞 is treated as already liked, so
                        // the icon and any loaded state are set to liked.
                        if (arg0 != null && arg0.getMessage() != null && arg0.getMessage().contains("已经点赞")) {
                            if (detailBeanInfo != null) {
                                detailBeanInfo.setIslike(1);
                            }
                            ivLike.setImageResource(R.drawable.ic_zaned);
                        }
                        WarnUtils.toast(SubscribeArticleDetailActivity.this, arg0.getMessage() == null ? "操作失败" : arg0.getMessage());
                    }
                }
            }
        };

        try {
            // As in toCollect, errors raised while starting the call are only printed, and request
            // errors go to StrErrListener.
            GlobalTools.toLike(this, HandApplication.user.getOpenid(), key, type, isCollect, listener,
                    new StrErrListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 评论
     *
     * @param info_class
     */
    public void getCommentList(final String info_class) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // This call returns its list on this worker thread, and the list is appended
                    // to the shared commentList before the UI is touched.
                    List<CommentDao> list = globalTools.getCommentByIdOrinfokey(false, key, info_class, "1", "8");
                    commentList.addAll(list);
                    // View changes have to run on the main thread; exactly one of llComment and
                    // llNocomment is shown, and an exception earlier, such as a null list, shows
                    // neither.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (commentList != null && commentList.size() > 0) {
                                llComment.setVisibility(View.VISIBLE);
                                commentAdapter.notifyDataSetChanged();
                                Log.d("commentList", commentList.toString());
                            } else {
                                llNocomment.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player, so playback stops when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending Volley requests under the tag "stringrequest", so their callbacks
        // are not delivered to this destroyed activity.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @lombok.SneakyThrows
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {

        } catch (RuntimeException ex) {

        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }

        return bitmap;
    }

    /**
     * 获得网络视频缩略图
     *
     * @param videoUrl
     */
    @lombok.SneakyThrows
    private Bitmap getNetVideoBitmap(String videoUrl) {
        // Returns a frame of the remote video, or null when the source cannot be opened, and
        // releases the retriever in every case; the read happens on the calling thread, which is
        // the main thread when rebuildUI calls it.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // An address that the retriever cannot open throws a RuntimeException, not only an
            // IllegalArgumentException.
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return bitmap;
    }

    /**
     * Object exposed to the page scripts of tvContent; it keeps the application context that
     * initContentWebView passes in.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Only methods carrying this annotation can be called from JavaScript on API 17 and up.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img, String urls) {
            // The script sends every img src followed by a comma; split drops trailing empty
            // strings, so "a,b," gives [a, b].
            String[] split = urls.split(",");
            ArrayList<String> urllist = new ArrayList<String>(Arrays.asList(split));
            int position = 0;
            int i;
            // The position is the last index whose URL equals img, or 0 when none matches; for
            // example img b in [a, b] gives 1.
            for (i = 0; i < urllist.size(); i++) {
                if (urllist.get(i).equals(img)) {
                    position = i;
                }
            }
            Log.d("openImage", "openImage--: " + urllist + "===" + img);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos", urllist);
            intent.setClass(context, ImageShowActivity.class);
            intent.putExtra("pos", position);
            // NEW_TASK is required because context is the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * js注入代码 点击图片跳转大图页
     */
    private void addImageClickListner() {
        // The script walks every img element, joins their src values into imgurl with a comma
        // after each, and gives each image an onclick that passes its own src and the whole list
        // to imagelistner.openImage; imgurl is complete by the time of a click because the
        // handlers only run after the loop.
        tvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; for(var i=0;i<objs.length;i++) " +
                " {imgurl+=objs[i].src+',';    objs[i].onclick=function()     " +
                " {          imagelistner.openImage(this.src,imgurl);      }  }" +
                "})()");
    }

    /**
     * Shows a toast with the outcome of a share started from the title bar; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(SubscribeArticleDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(SubscribeArticleDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(SubscribeArticleDetailActivity.this, "分享取消了");
        }
    };
}
