/*
 * Shows a paged list of recommended live broadcasts and opens the matching detail screen for a
 * tapped item. onCreate sets up the adapter over recommendLists and starts a first fetch;
 * onRefresh resets page to 1 and onLoadMore advances it, and both call getRecomList, whose result
 * goes through rebuildUI. page is shared state: rebuildUI and the error paths read it to decide
 * whether to replace or append the list and which spinner to stop. A tap is routed by timetype,
 * classtype and source_type either to WeliveNoticeDetailActivity or to a web view screen.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.WeliveRecommendAdapter;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeliveRecommendActivity extends BaseActivity implements
        PullRefreshListView.OnRefreshListener,
        PullRefreshListView.OnLoadMoreListener {

    @Bind(R.id.mViewPager)
    ViewPaperListView mViewPager;

    private WeliveRecommendAdapter recommendAdapter;
    private int page = 1;
    /**
     * Each request asks for 8 items of the current page; for example page 3 requests
     * ...list?page=3&pagesize=8.
     */
    private int pagesize = 8;
    List<WeliveTopBean> recommendLists=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);
        initView();
        setStateBar();
        StatusBarUtil.setDarkMode(this);
        getRecomList();
    }
    private void initView(){
        initTitleBar("推荐直播",0,null);
        recommendAdapter = new WeliveRecommendAdapter(this, recommendLists,false);
        mViewPager.setAdapter(recommendAdapter);
        mViewPager.setOnRefreshListener(this);
        mViewPager.setOnLoadMoreListener(this);
        // Puts the list in its refreshing state before the first fetch that onCreate starts.
        mViewPager.onRefreshStart();

        mViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so position 0 is ignored and position 3 opens
                // recommendLists.get(2).
                int realPosition = position-1;
                if(realPosition >= 0){
                    WeliveTopBean weliveTopBean = recommendLists.get(realPosition);
                    toWeliveDetailActivity(weliveTopBean);
                }
            }
        });
    }

    private void getRecomList(){
        String url = Const.HTTP_HEADKZ+"/plugin/newlive-api/list?page="+page+"&pagesize="+pagesize;
        Log.d("TAGzhibo", "getRecomList: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (response != null){
                    try {
                        Type type = new TypeToken<List<WeliveTopBean>>(){}.getType();
                        // The body is parsed as a bare JSON array of items.
                        List<WeliveTopBean> topBeanList = new Gson().fromJson(response, type);
                        rebuildUI(topBeanList);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        WarnUtils.toast(WeliveRecommendActivity.this, "获取数据失败");
                        // Which spinner to stop depends on the page that was requested; a failed
                        // load-more takes its page back.
                        if (page == 1) {
                            mViewPager.onRefreshComplete();
                        } else {
                            mViewPager.onLoadMoreComplete();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(WeliveRecommendActivity.this,"获取数据失败"+error);
                if (page == 1) {
                    mViewPager.onRefreshComplete();
                } else {
                    mViewPager.onLoadMoreComplete();
                    page--;
                }
            }
        });
    }

    private void rebuildUI(List<WeliveTopBean> topBeanList){
        // With a list, page 1 replaces the contents and a later page appends, so two loads of 8
        // leave 16 items. An empty list on page 1 clears the rows but keeps the view shown. A null
        // list on page 1 hides the view; on later pages it only stops the spinner, and page stays
        // advanced.
        if (topBeanList != null){
            mViewPager.setVisibility(View.VISIBLE);
            if (page == 1) {
                recommendLists.clear();
                recommendLists.addAll(topBeanList);
                mViewPager.onRefreshComplete();
            } else {
                recommendLists.addAll(topBeanList);
                mViewPager.onLoadMoreComplete();
            }
            recommendAdapter.notifyDataSetChanged();
        }else {
            if (page == 1) {
                mViewPager.setVisibility(View.GONE);
                mViewPager.onRefreshComplete();
            } else {
                mViewPager.onLoadMoreComplete();
            }
        }
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes rebuildUI replace the list rather than append to it.
        page = 1;
        getRecomList();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed request takes it back, so the next
        // load-more asks for the same page again.
        page++;
        getRecomList();
    }

    private void toWeliveDetailActivity(WeliveTopBean weliveTopBean){
        // The key and title always go to the next screen. Timetype 0 opens the notice detail.
        // Otherwise a weilive item with source_type "3" also opens it, other weilive items open
        // the newlive page (with the openid when logged in), and other classtypes open the imglive
        // page, both in ContentWebviewActivity.
        Bundle bundle = new Bundle();
        bundle.putString("key",weliveTopBean.getKey());
        bundle.putString("title",weliveTopBean.getTitle());
        if(weliveTopBean.getTimetype()==0){
            bundle.putInt("timetype",weliveTopBean.getTimetype());
            ActivityUtils.to(this, WeliveNoticeDetailActivity.class, bundle);
        }else {
            String url = "";
            // content_api is set for every non-zero timetype, including the source_type "3" case
            // that then goes to the notice detail.
            bundle.putString("content_api","/article/content");
            if(weliveTopBean.getClasstype().equals("weilive")){
                if(weliveTopBean.getSource_type().equals("3")){
                    bundle.putInt("timetype",weliveTopBean.getTimetype());
                    ActivityUtils.to(this, WeliveNoticeDetailActivity.class, bundle);
                    return;
                }
                if(HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())){
                    url = Const.HTTP_HEADKZ+"/plugin/newlive?key="+weliveTopBean.getKey()+"&user_openid="+HandApplication.user.getOpenid();
                }else {
                    url = Const.HTTP_HEADKZ+"/plugin/newlive?key="+weliveTopBean.getKey();
                }
            }else {
                url = Const.SHARE_URL+"imglive/show.html?id="+weliveTopBean.getKey();
            }
            // The web screen gets the url plus the share title, description, picture and
            // classtype.
            bundle.putString("url",url);
            bundle.putString("sharetitle",weliveTopBean.getTitle());
            bundle.putString("sharedesc",weliveTopBean.getContent());
            bundle.putString("indexpic",switchImage(weliveTopBean));
            bundle.putString("type",weliveTopBean.getClasstype());
            ActivityUtils.to(this, ContentWebviewActivity.class, bundle);
        }
    }

    /**
     * Chooses the share picture: 0 gives bg_image as is, 1 and 2 fall back to indexpic when
     * bg_image is empty, and any other timetype gives an empty string.
     */
    private String switchImage(WeliveTopBean weliveTopBean){
        switch (weliveTopBean.getTimetype()){
            case 0:
                return weliveTopBean.getBg_image();
            case 1:
                return TextUtils.isEmpty(weliveTopBean.getBg_image())?weliveTopBean.getIndexpic():weliveTopBean.getBg_image();
            case 2:
                return TextUtils.isEmpty(weliveTopBean.getBg_image())?weliveTopBean.getIndexpic():weliveTopBean.getBg_image();
        }
        return "";
    }
}
