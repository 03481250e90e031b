/*
 * Shows one event fetched from the server by the "key" intent extra, and lets the user sign up for
 * it, promote it or share it. onCreate binds the views, wires the listeners and the WebView, then
 * getData requests the detail. Its success callback parses the JSON into eventData, and
 * rebuildView fills the text fields, header image, HTML body and status labels. Taps on the
 * sign-up button and the promote label pass through checkState or checkActivityState, then open
 * ApplyActivity for a result or request an invite code. The detailContentShown flag is shared by
 * rebuildView, the WebViewClient and the JavaScript bridge, so image taps count only while the
 * detail HTML is the page shown.
 */
package com.calnedex.guannan.fragment.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseDetailActivity;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.AuthBean;
import com.calnedex.guannan.fragment.bean.EventDetail;
import com.calnedex.guannan.fragment.bean.ShareScore;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.AuthCodeDialog;
import com.calnedex.guannan.view.RatioImageView;
import com.calnedex.guannan.view.image.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventDetailActivity extends BaseDetailActivity implements View.OnClickListener {
    @Bind(R.id.event_img)
    RatioImageView eventImag;
    @Bind(R.id.event_detail)
    WebView eventDetail;
    @Bind(R.id.bt_sign)
    Button btSign;
    @Bind(R.id.bt_authent)
    Button btAuthent;
    @Bind(R.id.event_title)
    TextView eventTitle;
    @Bind(R.id.event_time)
    TextView eventTime;
    @Bind(R.id.event_click)
    TextView eventClick;
    @Bind(R.id.event_signtime)
    TextView eventSigntime;
    @Bind(R.id.event_acttime)
    TextView eventActtime;
    @Bind(R.id.event_status)
    TextView eventStatus;
    @Bind(R.id.event_address)
    TextView eventAddress;
    @Bind(R.id.event_num)
    TextView eventNum;
    @Bind(R.id.event_count)
    TextView eventCount;
    @Bind(R.id.tv_authent)
    TextView tvAuthent;
    /**
     * Event identifier read from the launching intent. It is sent as "key" in the detail request,
     * passed to ApplyActivity and to sharing, and sent as "info_key" in the invite-code request.
     */
    String key;
    /**
     * Null until the detail request succeeds. The share button and both click checks do nothing
     * while it is null.
     */
    private EventDetail eventData;
    /**
     * True while the WebView shows the locally built detail HTML, and false once it moves to a
     * network, file or content URL. It is volatile because openImage reads it on the WebView's
     * JavaScript bridge thread, while the UI thread writes it.
     */
    private volatile boolean detailContentShown;
    /**
     * The same object as this. The share listener and the points callback use it for their toasts.
     */
    Context mContext = this;
    /**
     * Holds the last parsed answer of the share-points request.
     */
    ShareScore shareScore;
    Gson gson = new Gson();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // Binding must come before initView and initWebView, because both use the bound fields.
        ButterKnife.bind(this);
        setStateBar();
        if (getIntent() != null){
            // Read before getData, which sends it as a request parameter.
            key=getIntent().getExtras().getString("key");
        }
        initView();
        // The WebView is configured before getData, whose callback later loads the HTML into it.
        initWebView();
        getData();

    }

    private void initView() {
        // The title-bar share button acts only once the detail has loaded. A successful share then
        // asks for points through umShareListener.
        initTitleBar("活动",R.drawable.img_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventData != null) {
                    ShareUtils.shareSdk(EventDetailActivity.this, eventData.getTitle(), eventData.getDesc(),
                            eventData.getIndexpic(), key, "activity", umShareListener);
                }
            }
        });
        // Both views share one listener, and onClick tells them apart by view id.
        btSign.setOnClickListener(this);
        tvAuthent.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog and posts the detail request. Both the success callback and the
     * error callback hide the dialog.
     */
    private void getData() {
        showProgressDialog();
        VolleyHandler<String> mSuccessListener = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    // A non-null body is parsed straight into EventDetail, and every later view
                    // update reads from that object.
                    eventData = gson.fromJson(response, EventDetail.class);
                    rebuildView();
                } else {
                    WarnUtils.toast(EventDetailActivity.this, "数据获取失败");
                }
            }
            @Override
            public void reqError(String error) {
                WarnUtils.toast(EventDetailActivity.this, "数据获取失败" + error);
                hideProgressDialog();
            }
        };
        Map<String, String> maps = new HashMap<>();
        maps.put("key", key);
        // user_openid is added only when a stored account exists with a non-empty openid, so a
        // guest still gets the detail without it.
        if (HandApplication.getInstance().mSpUtil.getAccount() != null &&
                !TextUtils.isEmpty(HandApplication.getInstance().mSpUtil.getAccount().getOpenid())) {
            maps.put("user_openid", HandApplication.getInstance().mSpUtil.getAccount().getOpenid());
        }
        // Views are filled in rebuildView from the success callback; eventData stays null until
        // then, and the sign-up and promotion checks let no tap through before it is there.
        GlobalTools.getActiveDetail(mSuccessListener, maps);
    }

    /**
     * Fills the views from eventData in a fixed order: image and text fields, HTML body, promote
     * label, sign-up button, status badge, and last the full-capacity background. That last step
     * overrides any button background set before it.
     */
    private void rebuildView() {
        //初始化ImageView
        eventImag.setAspectRatio(1.6f);
        SetThemecolor.setPicThemcolor(eventImag);
        Glide.with(this).load(eventData.getIndexpic())
                .placeholder(R.drawable.load_default)
                .dontAnimate()
                .into(eventImag);

        eventTitle.setText(eventData.getTitle());
        eventClick.setText(eventData.getClick());
        eventAddress.setText(eventData.getActaddress());
        // Count and limit are shown as given. For example, count "12" and number "30" give "12人"
        // and "限30人报名".
        eventNum.setText(eventData.getCount() + "人");
        eventCount.setText("限" + eventData.getNumber() + "人报名");
        // The activity_begintime/activity_endtime pair is the sign-up window, which checkState
        // tests. The starttime/endtime pair is the event itself, which checkActivityState tests.
        eventSigntime.setText(TimeUtil.getStrDate4(eventData.getActivity_begintime()) + " 至 "
                + TimeUtil.getStrDate4(eventData.getActivity_endtime()));
        eventActtime.setText(TimeUtil.getStrDate4(eventData.getStarttime()) + " 至 " + TimeUtil.getStrDate4(eventData.getEndtime()));
        eventTime.setText(TimeUtil.getStrDate3(eventData.getCreatetime()));
        // Set before loading, so image taps in the new content are handled at once; onPageStarted
        // keeps it true for about:blank.
        detailContentShown = true;
        // With a null base URL, the content string is loaded directly as UTF-8 HTML instead of
        // fetching a page.
        eventDetail.loadDataWithBaseURL(null, wrapHtml(eventData.getContent()), "text/html", "utf-8", null);

        //1可以推广
       if (eventData.getIfextend().equals("1")) {
            tvAuthent.setVisibility(View.VISIBLE);
            //审核状态，1 为通过，可分享
           switch (eventData.getAuth_state()) {
                case "0":
                    tvAuthent.setText("审核");
                    tvAuthent.setTextColor(getResources().getColor(R.color.green_evnet));
                    break;
                case "1":
                    tvAuthent.setText("分享");
                    tvAuthent.setTextColor(getResources().getColor(R.color.yellow_pressed));
                    break;
                case "2":
                    tvAuthent.setText("审核");
                    tvAuthent.setTextColor(getResources().getColor(R.color.green_evnet));
                    break;
                case "3":
                    tvAuthent.setText("复审");
                    tvAuthent.setTextColor(getResources().getColor(R.color.green_evnet));
                    break;
                default:
                    tvAuthent.setText("推广");
                    tvAuthent.setTextColor(getResources().getColor(R.color.app_start_color));
                    break;
            }
        } else {
            tvAuthent.setVisibility(View.GONE);
        }
        // Only iscomplete 1 shows the signed-up look, and any other value shows the sign-up
        // prompt. onActivityResult sets the same look after a successful sign-up.
        if (eventData.getIscomplete() == 1) {
            btSign.setText("报名成功");
            btSign.setBackground(getResources().getDrawable(R.drawable.shape_event_yellow));
        } else {
            btSign.setText("我要报名");
            btSign.setBackground(getResources().getDrawable(R.drawable.shape_vote_red_border));
        }
        //活动和报名的时间状态 未开始 报名中 结束

        if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_begintime()), "yyyy-MM-dd HH:mm") == 1) {
            //未开始
            eventStatus.setText("未开始");
            // Reached when TimeCompare gives 1 for the sign-up start. checkState also reports this
            // pairing, with the end at 1, as sign-up not yet open.
            eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
        } else if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_endtime()), "yyyy-MM-dd HH:mm") == 1 &&
                TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_begintime()), "yyyy-MM-dd HH:mm")
                        == 2) {
            // Inside the sign-up window, the badge reads 进行中 when the event window also holds (end
            // compares as 1, start as 2). Otherwise it reads 报名中. Both use the start border.
            if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getEndtime()), "yyyy-MM-dd HH:mm")
                    == 1 &&
                    TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getStarttime()), "yyyy-MM-dd HH:mm")
                            == 2) {
                //进行中
                eventStatus.setText("进行中");
                eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_start));
            } else {
                eventStatus.setText("报名中");
                eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_start));
            }

        } else {
            // Past the sign-up window, the event can still be ahead (start compares as 1 while the
            // sign-up end is 2) or running. Only when neither holds does the badge read 已结束.
            if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getStarttime()), "yyyy-MM-dd HH:mm") == 1 &&
                    TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_endtime()), "yyyy-MM-dd HH:mm")
                            == 2) {
                eventStatus.setText("未开始");
                eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
            } else if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getEndtime()), "yyyy-MM-dd HH:mm")
                    == 1 &&
                    TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getStarttime()), "yyyy-MM-dd HH:mm")
                            == 2) {
                eventStatus.setText("进行中");
                eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_start));
            } else {
                // Only the ended case greys the sign-up button here. Its text stays as set above,
                // and a tap still goes through checkState, which reports sign-up as ended.
                btSign.setBackground(getResources().getDrawable(R.drawable.shape_border_end));

                eventStatus.setText("已结束");
                eventStatus.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
            }
        }
        //报名人数已满
        if (eventData.getCount() != null && eventData.getCount().equals(eventData.getNumber())) {
            btSign.setBackground(getResources().getDrawable(R.drawable.shape_border_end));
        }
    }
    /**
     * Prepares the WebView before any content arrives: zoom and JavaScript on, overview
     * single-column layout, no scroll bars and no cache. A bridge object is exposed to page
     * scripts under the name imagelistner, and its openImage opens the image viewer.
     */
    private void initWebView() {
        WebSettings settings = eventDetail.getSettings();
        settings.setSupportZoom(true);// 设置可以支持缩放
        settings.setJavaScriptEnabled(true);//  设置WebView是否使用JavaScript
       settings.setLoadWithOverviewMode(true);
        eventDetail.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        eventDetail.setVerticalScrollBarEnabled(false);
        eventDetail.setHorizontalScrollBarEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        eventDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        eventDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link the page follows counts as leaving the detail content, so image taps
                // are ignored from here on.
                detailContentShown = false;
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // about:blank marks the detail HTML starting, while network, file and content URLs
                // mark other pages. Any other scheme leaves the flag as it was.
                if ("about:blank".equals(url)) {
                    detailContentShown = true;
                } else if (url != null && (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url)
                        || URLUtil.isContentUrl(url))) {
                    detailContentShown = false;
                }
                super.onPageStarted(view, url, favicon);
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sign-up first needs checkState to pass (login, loaded data, open sign-up window). A
            // full event is then refused, and ApplyActivity opens only when iscomplete is 0.
            case R.id.bt_sign:
                //报名
                if (!checkState()) {
                    return;
                }
                // Runs after checkState, so eventData is already known to be non-null here.
                if (eventData.getCount().equals(eventData.getNumber())) {
                    WarnUtils.toast(this, "已达报名人数上限!");
                    return;
                }
                //0未报名 1已报名
                if (eventData.getIscomplete() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putInt("type", 1);

                    bundle.putString("ifcode", eventData.getIfcode());
                    bundle.putString("ifextend", eventData.getIfextend());
                    Intent intent = new Intent();
                    intent.setClass(this, ApplyActivity.class);
                    intent.putExtras(bundle);
                    // Request code 1 is handled in onActivityResult, which marks the button as
                    // signed up.
                    startActivityForResult(intent, 1);
                } else if (eventData.getIscomplete() == 1) {
                    WarnUtils.toast(this, "您已经参加过报名了,无需再次报名!");
                }

                break;
            // Promotion checks the event window rather than the sign-up window. Approved state "1"
            // fetches an invite code; any other state opens ApplyActivity with type 2 and the
            // current state.
            case R.id.tv_authent:
                if (!checkActivityState()) {
                    return;
                }
                if (!eventData.getAuth_state().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putInt("type", 2);
                    bundle.putString("ifcode", eventData.getIfcode());

                    bundle.putString("authstate", eventData.getAuth_state());
                    Intent intent = new Intent();
                    intent.setClass(this, ApplyActivity.class);
                    intent.putExtras(bundle);
                    // Request code 2 sets the label back to 审核 on RESULT_OK.
                    startActivityForResult(intent, 2);
                } else {
                    getAuthInfo();
                }
                break;
        }
    }

    /**
     * Returns true only for a logged-in user with loaded data inside the sign-up window. Otherwise
     * it shows the reason and returns false. Login is checked first, so a guest goes to
     * LoginActivity even before the data arrives.
     */
    private boolean checkState() {
        // Reads HandApplication.user, while getData and getShareScode read the stored account from
        // mSpUtil.
        if (HandApplication.user == null || HandApplication.user.getOpenid().isEmpty()) {
            ActivityUtils.to(EventDetailActivity.this, LoginActivity.class);
            WarnUtils.toast(this, "请先登录!");
            return false;
        }
        if (eventData == null) {
            return false;
        }
        // An end comparing as 2 means sign-up has ended. An end of 1 with a begin of 2 means it is
        // open. Every other pair, for example both at 1, is reported as not started.
        if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_endtime()), "yyyy-MM-dd HH:mm") == 2) {
            WarnUtils.toast(this, "报名已结束!");
            return false;
        } else if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_endtime()), "yyyy-MM-dd HH:mm")
                == 1
                && TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getActivity_begintime()), "yyyy-MM-dd HH:mm")
                == 2) {
            return true;
        } else {
            WarnUtils.toast(this, "报名未开始!");
            return false;
        }
    }

    /**
     * Same order of checks as checkState, applied to the event's starttime and endtime, so
     * promotion is allowed only while the event runs.
     */
    private boolean checkActivityState() {
        if (HandApplication.user == null || HandApplication.user.getOpenid().isEmpty()) {
            ActivityUtils.to(EventDetailActivity.this, LoginActivity.class);
            WarnUtils.toast(this, "请先登录!");
            return false;
        }
        if (eventData == null) {
            return false;
        }
        if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getEndtime()), "yyyy-MM-dd HH:mm") == 2) {
            WarnUtils.toast(this, "活动已结束!");
            return false;
        } else if (TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getEndtime()), "yyyy-MM-dd HH:mm") == 1
                && TimeUtil.TimeCompare(TimeUtil.getStrDate4(eventData.getStarttime()), "yyyy-MM-dd HH:mm") ==
                2) {
            return true;
        } else {
            WarnUtils.toast(this, "活动未开始!");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first, so the share SDK gets the results of screens it launched. Request codes
        // 1 and 2 below come from onClick.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Gives the same signed-up look that rebuildView shows for iscomplete 1,
                    // without reloading the detail.
                    btSign.setText("报名成功");
                    btSign.setBackground(getResources().getDrawable(R.drawable.shape_event_yellow));
                    // ApplyActivity returns the updated participant total as the "count" string
                    // extra, and no intent when the server answered no count.
                    if (data != null) {
                        eventNum.setText(data.getStringExtra("count") + "人");
                    }
                    break;
                case 2:
                    tvAuthent.setText("审核");
                    break;
            }
        }
    }

    /**
     * Share callbacks used by both the title-bar share and the invite-code share. Only a
     * successful share requests points, with behavior share_activities.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(mContext, "分享成功");
            getShareScode("share_activities");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(mContext, "分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    /**
     * 分享获取积分
     */
    private void getShareScode(final String behavior) {
        // Does nothing without a stored account that has an openid, so a guest can share without
        // any points request.
        final UserDao.Userinfo account = HandApplication.getInstance().mSpUtil.getAccount();
        if (account != null && !TextUtils.isEmpty(account.getOpenid())) {
            VolleyHandler<String> mSuccessListener = new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    try {
                        shareScore = new Gson().fromJson(response, ShareScore.class);
                        // A toast with the message and points appears only for state "1" and a
                        // non-zero score. Parse failures, including a null result, are caught and
                        // shown as a toast.
                        if (shareScore.getState() != null && shareScore.getState().equals("1") && shareScore.getScore
                                () != 0) {
                            WarnUtils.toast(mContext, shareScore.getMessage(), shareScore.getScore());
                        }
                    } catch (Exception e) {
                        WarnUtils.toast(mContext, "解析数据积分失败" + e.getMessage());
                    }
                }

                @Override
                public void reqError(String error) {
                    WarnUtils.toast(mContext, "获取数据积分失败" + error);
                }
            };
            Map<String, String> maps = new HashMap<>();
            maps.put("user_openid", account.getOpenid());// 用户openid
            maps.put("behavior", behavior);// 获取积分的行为种类
            GlobalTools.getShareScore(mSuccessListener, maps);
        }
    }

    /**
     * 生成活动邀请码
     */
    public void getAuthInfo() {
        // Requests an invite code for this event and the logged-in user. onClick calls it only
        // after checkActivityState, so HandApplication.user and eventData are set. Confirming the
        // dialog shares with authinfo's key and type AUTH, not with the event key.
        showProgressDialog("正在生成活动邀请码");
        // 执行我的推广
        VolleyHandler<String> mSuccessListener = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                if (response != null) {
                    final AuthBean authBean = gson.fromJson(response, AuthBean.class);
                    // Any other state, or a missing authinfo, ends with no dialog and no message;
                    // the progress dialog is already hidden.
                    if (authBean.getState() == 1 && authBean.getAuthinfo() != null) {
                        final AuthCodeDialog authCodeDialog = new AuthCodeDialog(EventDetailActivity.this,
                                authBean.getAuthinfo().getCode());
                        authCodeDialog.setOnCenterItemClickListener(new AuthCodeDialog.OnCenterItemClickListener() {
                            @Override
                            public void onCenterItemClick(AuthCodeDialog dialog, String confirm) {
                                ShareUtils.shareSdk(EventDetailActivity.this, eventData.getTitle(),
                                        eventData.getDesc(),
                                        eventData.getIndexpic(), authBean.getAuthinfo().getKey(), "AUTH",
                                        umShareListener);
                                dialog.dismiss();
                            }
                        });
                        authCodeDialog.show();
                    }
                } else {
                    WarnUtils.toast(EventDetailActivity.this, "推广失败");
                }
            }
            @Override
            public void reqError(String error) {
                WarnUtils.toast(EventDetailActivity.this, "推广失败" + error);
                hideProgressDialog();
            }
        };
        Map<String, String> maps = new HashMap<>();
        maps.put("info_key", key);
        maps.put("user_openid", HandApplication.user.getOpenid());
        GlobalTools.getEeventAuth(mSuccessListener, maps);
    }

    /**
     * Bridge object exposed to page scripts. Its context is the activity, which is used to start
     * the image viewer.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String imgurl, int index) {
            // Ignored while another page is shown or when no URLs come in, so only images of the
            // detail HTML open the viewer.
            if (!detailContentShown || imgurl == null) {
                return;
            }
            // imgurl is a comma-separated list. For example, "a.jpg,b.jpg" with index 1 passes
            // infos [a.jpg, b.jpg] and pos 1.
            String url[] = imgurl.split(",");
            ArrayList<String> listStr = new ArrayList<String>();
            for (String one : url) {
                listStr.add(one);
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos", listStr);
            intent.putExtra("pos", index);
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "stringrequest" in the shared queue as the screen
        // closes.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
