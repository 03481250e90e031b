/*
 * Shows one subscription account: a header with its title, text, picture and a subscribe toggle,
 * above a paged list of its articles. Intent extras supply the account key and display data.
 * getSubscribeList fetches one page, and rebuildArticle merges it into subscribeArticleList, which
 * the adapter shares. The refresh and load-more callbacks set the shared page counter before each
 * fetch. subscribeOperation calls the sign or delete endpoint chosen by ifsign and flips ifsign
 * when the server reports success. A share sheet either shares the account or pins a home-screen
 * shortcut whose extras reopen this screen with the same data.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.adapter.SubscribeArticleAdapter;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.SubscribeArticleBean;
import com.calnedex.guannan.tools.BaseTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.ActionSheetDialog;
import com.calnedex.guannan.view.CircleImageView;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeDetailsActivity extends BaseActivity implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    /**
     * Header buttons found in addHeadView; subscribeOperation later toggles them, so they must
     * exist before any subscribe reply arrives.
     */
    private LinearLayout llAdd,llRemove;
    /**
     * Filled by ButterKnife.bind in onCreate and set to null by unbind in onDestroy.
     */
    @Bind(R.id.mViewPager)
    ViewPaperListView mListView;
    private SubscribeArticleAdapter subscribeArticleAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<SubscribeArticleBean.ListBean> subscribeArticleList = new ArrayList<>();
    /**
     * One-based page for the next request: 1 means replace the list, anything higher means append.
     */
    private int page =1;
    private int pagesize =8;
    private String key;
    /**
     * Subscription flag from the intent (0 if absent); 1 selects the delete endpoint and shows
     * llAdd, any other value selects sign and shows llRemove.
     */
    private int ifsign;
    private String name;
    private String content;
    private String indexpic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_detail);
        ButterKnife.bind(this);
        initTitleBar("灌南号消息", R.drawable.right_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImgDialog();
            }
        });
        setStateBar();
        initView();

    }

    /**
     * @方法名: initView
     * @说明 :初始化方法
     */
    private void initView() {
        // Extras are read before addHeadView and getSubscribeList, which use key, name, content,
        // indexpic and ifsign.
        key =getIntent().getStringExtra("key");
        name =getIntent().getStringExtra("name");
        ifsign =getIntent().getIntExtra("ifsign",0);
        content =getIntent().getStringExtra("content");
        indexpic =getIntent().getStringExtra("indexpic");
        // The final argument 1 is passed to SubscribeArticleAdapter as given; its meaning lies in
        // that adapter.
        subscribeArticleAdapter = new SubscribeArticleAdapter(this,subscribeArticleList,1);
        mListView.setAdapter(subscribeArticleAdapter);
        mListView.setOnRefreshListener(this);//刷新
        mListView.setOnLoadMoreListener(this);//加载更多
        // Shows the refresh indicator for the first load; page is still 1, so the reply replaces
        // the empty list.
        mListView.onRefreshStart();
        addHeadView();
        getSubscribeList();
        //点击文章进入详情页
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by two: position 1 is ignored and article i sits at
                // position i + 2, so tapping position 3 opens article 1.
                if (position == 1) return;//头部不可点击
                if (subscribeArticleList != null && subscribeArticleList.get(position -2)!=null){
                    Log.d("SubscribeActivity",subscribeArticleList.get(position - 2).toString());
                    Bundle bundle =new Bundle();
                    bundle.putString("key", subscribeArticleList.get(position -2).getKey());
                    bundle.putString("name", subscribeArticleList.get(position -2).getTitle());//传title
                    // Forwards this account's content rather than any text from the tapped
                    // article.
                    bundle.putString("content", content);//传content
                    bundle.putString("indexpic", subscribeArticleList.get(position -2).getIndexpic());
                    ActivityUtils.to(SubscribeDetailsActivity.this,SubscribeArticleDetailActivity.class,bundle);
                }
            }
        });
    }
    /**
     * @方法名: addHeadView
     * @说明 :添加头部
     */
    private void addHeadView(){
        // Inflated without a parent and attached below through addHeaderView, which is what shifts
        // item positions.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_subscribe_detail_head,null);
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) headView.findViewById(R.id.tv_content);
        llAdd = (LinearLayout) headView.findViewById(R.id.ll_add);
        llRemove = (LinearLayout) headView.findViewById(R.id.ll_remove);
        CircleImageView iv_subscribe = (CircleImageView) headView.findViewById(R.id.iv_subscribe);
        tv_title.setText(name);
        tv_content.setText(content);
        Glide.with(this).load(indexpic)
                .placeholder(R.color.loading_color)
                .into(iv_subscribe);
        // Example: ifsign 1 shows llAdd and hides llRemove; ifsign 0 shows llRemove.
        // subscribeOperation repeats this rule after a toggle.
        if (ifsign ==1){
            llRemove.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);
        }else{
            llAdd.setVisibility(View.GONE);
            llRemove.setVisibility(View.VISIBLE);
        }
        // Both buttons pass the current ifsign field, read at tap time, so the endpoint depends
        // only on ifsign and not on which button was tapped.
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeOperation(key,ifsign);
            }
        });
        llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeOperation(key,ifsign);
            }
        });
        mListView.addHeaderView(headView);
    }
    /**
     * @方法名: getSubscribeList
     * @说明 :获取订阅列表
     */
    private void getSubscribeList() {
        // Example: key "5" and page 2 give ".../articlelist?subscribe_id=5&page=2&pagesize=8".
        String url = Const.HTTP_HEADKZ + "/plugin/subscribe-api/articlelist?subscribe_id="+key+"&page="+page+"&pagesize="+pagesize;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (response != null) {
                    try {
                        // TypeToken yields the full type so Gson builds SubscribeArticleBean and
                        // its nested ListBean list.
                        Type type = new TypeToken<SubscribeArticleBean>() {
                        }.getType();
                        SubscribeArticleBean subscribeArticleBean = new Gson().fromJson(response, type);
                        // A reply that parses but has no list (or an empty body) passes null here.
                        // rebuildArticle then only ends the refresh or load-more indicator.
                        rebuildArticle(subscribeArticleBean == null ? null : subscribeArticleBean.getList());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(SubscribeDetailsActivity.this, "获取数据失败");
                        // Malformed JSON is handled like a network error: an unparsed load-more
                        // page is taken back so it is asked for again.
                        if (page > 1) page--;
                    }
                }
                // This runs whichever request it was, so both indicators are always reset when a
                // reply arrives.
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }

            @Override
            public void reqError(String what) {
                WarnUtils.toast(SubscribeDetailsActivity.this, "获取数据失败"+what);
                // A failed load-more takes its page back, so the next one asks for it again.
                if (page > 1) page--;
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
        });
    }

    /**
     * 方法名: rebuildArticle
     * 说明: 重新装载文章
     */
    private void rebuildArticle(List<SubscribeArticleBean.ListBean> ListBeen) {
        // After onDestroy has called unbind, mListView is null and the list is left unchanged
        // here.
        if (mListView == null) return;
        if (ListBeen != null) {
            // Page 1 comes from the first load or a pull-to-refresh, so old articles are dropped
            // before the new ones are added.
            if (page == 1) {
                subscribeArticleList.clear();
                subscribeArticleList.addAll(ListBeen);
                mListView.onRefreshComplete();
            } else {
                // Later pages are appended, e.g. page 3 with 8 items makes the list grow from 16
                // to 24.
                subscribeArticleList.addAll(ListBeen);
                mListView.onLoadMoreComplete();
            }
            // The adapter reads the shared list, so it must be told after every change to redraw.
            subscribeArticleAdapter.notifyDataSetChanged();
        } else {
            // A null list changes no data; only the matching indicator is stopped.
            if (page == 1) {
                mListView.onRefreshComplete();
            } else {
                mListView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls mListView, which rebuildArticle checks before touching the list.
        ButterKnife.unbind(this);
        // Drops queued Volley requests tagged "stringrequest", so their callbacks should not reach
        // this finished screen.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }

    /**
     * @方法名: subscribeOperation
     * @说明 :订阅操作
     * @参数 :id订阅ID,0订阅，1取消订阅
     */
    private void subscribeOperation(String id,final int isSign){
        // A missing user or empty openid sends the user to LoginActivity, and no request is made.
        if (!isLogin()){
            WarnUtils.toast(this,"请先登录！");
            ActivityUtils.to(SubscribeDetailsActivity.this,LoginActivity.class);
            return;
        }
        String url="";
        // Example: isSign 1 posts to ".../subscribe-api/delete?", and 0 posts to
        // ".../subscribe-api/sign?".
        if (isSign ==1){
            url = Const.HTTP_HEADKZ +"/plugin/subscribe-api/delete?";
        }else{
            url = Const.HTTP_HEADKZ +"/plugin/subscribe-api/sign?";
        }
        // Form parameters are the account id and the user's openid; isLogin has already ensured
        // the openid is not empty.
        Map<String,String> map = new HashMap<>();
        map.put("subscribe_id",id);
        map.put("uid", HandApplication.user.getOpenid());
        VolleyHttpRequest.String_request(url,map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (response != null) {
                    try {
                        ResultDao resultDao = new Gson().fromJson(response, ResultDao.class);
                        // Unsubscribing shows a fixed message, while subscribing shows the
                        // server's message.
                        WarnUtils.toast(SubscribeDetailsActivity.this, isSign ==1?"成功取消订阅":resultDao.getMessage());
                        // Only state "1" flips ifsign, so a rejected request leaves the flag
                        // unchanged and the next tap hits the same endpoint.
                        if (resultDao.getState().equals("1")){
                            ifsign = ifsign ==1? 0:1;
                        }
                        // Runs whatever the state was, so the buttons always reflect the current
                        // ifsign.
                        if (ifsign ==1){
                            llRemove.setVisibility(View.GONE);
                            llAdd.setVisibility(View.VISIBLE);
                        }else{
                            llAdd.setVisibility(View.GONE);
                            llRemove.setVisibility(View.VISIBLE);
                        }
                        // Posts EventBean with code 2 through EventBusUtil after every parsed
                        // reply, whether or not the state changed.
                        EventBusUtil.sendEvent(new EventBean<>(2));//发送点击消息
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(SubscribeDetailsActivity.this, "获取数据失败");
                    }
                }
            }

            @Override
            public void reqError(String what) {
                WarnUtils.toast(SubscribeDetailsActivity.this, "获取数据失败"+what);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so rebuildArticle replaces the list rather than
        // appending to it.
        page =1;
        getSubscribeList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and taken back if the request fails.
        page++;
        getSubscribeList();
    }
    /**
     * @方法名: isLogin
     * @说明 :判断是ID否存在，即登录
     */
    private Boolean isLogin(){
        // True only when a user object exists and its openid is non-empty.
        if (HandApplication.user==null || TextUtils.isEmpty(HandApplication.user.getOpenid())){
            return false;
        }else {
            return true;
        }
    }
    /**
     * @方法名: selectImgDialog
     * @说明 :分享对话框
     */
    private void selectImgDialog() {
        // Two sheet items: share the account, or create a home-screen shortcut. Back presses and
        // outside taps do not close the sheet.
        final ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder()
                .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Shares the account's name, content, picture and key with the
                                // "subscribelist" type; only result and error produce a toast.
                                ShareUtils.shareSdk(SubscribeDetailsActivity.this, name, content, indexpic,key,"subscribelist", new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        WarnUtils.toast(SubscribeDetailsActivity.this, "分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        WarnUtils.toast(SubscribeDetailsActivity.this, "分享失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                            }
                        })
                .addSheetItem("发送到桌面", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // createShortCut runs on a new background thread rather than the
                                // UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        createShortCut();
                                    }
                                }).start();
                            }
                        })
                .setCancelable(false).setCanceledOnTouchOutside(false);

        dialog.show();
        // Set after show; this listener is what dismisses the otherwise non-cancelable sheet.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
    /**
     * 创建在桌面上的快捷方式
     */
    private void createShortCut() {
        // These extras match what initView reads, so a shortcut reopens this screen for the same
        // account with its saved ifsign.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("key", key);
        bundle.putInt("ifsign", ifsign);
        bundle.putString("indexpic", indexpic);
        bundle.putString("content", content);
        // 8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            // If the launcher cannot pin shortcuts, nothing is created and no message is shown.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(this, SubscribeDetailsActivity.class);
                shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
                shortcutInfoIntent.putExtras(bundle);
                // The fixed id "tzw" is used for every account's pinned shortcut, with the account
                // picture as its bitmap icon.
                ShortcutInfo info = new ShortcutInfo.Builder(this, "tzw")
                        .setIcon(Icon.createWithBitmap(BaseTools.getHttpBitmap(indexpic)))
                        .setShortLabel(name)
                        .setIntent(shortcutInfoIntent)
                        .build();
                // The system fires this broadcast to CallBackReceiver once the pin succeeds;
                // FLAG_UPDATE_CURRENT reuses any earlier PendingIntent with request code 0.
                PendingIntent successCallback = PendingIntent.getBroadcast(this, 0, new Intent(this, CallBackReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // 7.1-8.0
            ShortcutManager shortcumManager = getSystemService(ShortcutManager.class);
            Intent shortcutInfoIntent = new Intent(this, SubscribeDetailsActivity.class);
            shortcutInfoIntent.setAction(Intent.ACTION_VIEW);
            shortcutInfoIntent.putExtras(bundle);
            ShortcutInfo info = new ShortcutInfo.Builder(this, "onlyId")
                    .setShortLabel(name)
                    .setIcon(Icon.createWithBitmap(BaseTools.getHttpBitmap(indexpic)))
                    .setIntent(shortcutInfoIntent)//绑定要启动的intent
                    .build();
            // setDynamicShortcuts replaces all of the app's dynamic shortcuts, so only this single
            // "onlyId" entry remains.
            shortcumManager.setDynamicShortcuts(Arrays.asList(info));
        } else {
            // 小于7.1
            Intent shortcut = new Intent();
            // Targets this activity by its fully qualified class name inside the app's own
            // package.
            shortcut.setComponent(new ComponentName(getPackageName(), "com.calnedex.guannan.fragment.ui.SubscribeDetailsActivity"));
            shortcut.putExtras(bundle);
            shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this,
                            R.drawable.ic_launcher));//设置图标
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcut);//点击快捷方式打开那个Activity
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);//快捷方式名
            // Legacy launcher install action; the shortcut uses the app launcher icon instead of
            // the account picture.
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);
        }
    }
    /**
     * 桌面快捷方式添加后的回调
     */
    class CallBackReceiver extends BroadcastReceiver {
        /**
         * Inner receiver, reached through the explicit PendingIntent created in createShortCut,
         * that toasts on this activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            WarnUtils.toast(SubscribeDetailsActivity.this, "桌面快捷方式创建成功");
        }
    }
}
