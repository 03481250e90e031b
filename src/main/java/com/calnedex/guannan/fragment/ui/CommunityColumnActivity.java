/*
 * Shows one community column: a header filled from the launching intent's extras, and a list of
 * recommended posts loaded page by page from the server. The refresh and load-more listeners both
 * set page and call getList. Its callback parses the reply and hands the items to rebuildDetail,
 * which edits recommendLists in place and notifies the adapter. Views must be bound before
 * initView runs, and the listeners set before autoRefresh starts the first load.
 */
package com.calnedex.guannan.fragment.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CommunityRecommendRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CircleImageView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommunityColumnActivity extends BaseActivity {
    /**
     * ButterKnife.bind fills these fields in onCreate, so use them only after that call.
     */
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.left_btn)
    ImageView leftBtn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_column)
    TextView tvColumn;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.iv_image)
    CircleImageView ivImage;
    @Bind(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Page number sent to the server, 1-based. A refresh resets it to 1 and each load-more adds
     * one; a load-more that fails takes it back, so the next one asks for the same page.
     */
    private int page = 1;
    private CommunityRecommendRecyAdapter communityRecyAdapter;
    /**
     * The rows the list shows. rebuildDetail clears and refills them, and a row click reads them
     * by position.
     */
    private List<CommunityRecommendBean> recommendLists = new ArrayList<CommunityRecommendBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_column);
        ButterKnife.bind(this);
        initView();
        initRefresh();
        // Starts a refresh through the listener set above, so the first page arrives by the same
        // path as a pull to refresh.
        smartRefresh.autoRefresh();

    }

    private void initRefresh() {
        //刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
        // 加载
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves before the request is made. getList's callbacks step it back if
                // that page fails to load.
                page++;
                getList();
            }
        });
    }

    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("name"));
        tvColumn.setText(getIntent().getStringExtra("name"));
        tvDesc.setText(getIntent().getStringExtra("desc"));
        String logo = getIntent().getStringExtra("logo");
        // The "index" extra gives the header picture. It loads as a Bitmap into a SimpleTarget
        // because it becomes the background of rlTop, not the content of an ImageView.
        Glide.with(this).load(getIntent().getStringExtra("index")).asBitmap().placeholder(R.drawable.load_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        rlTop.setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                });
        SetThemecolor.setPicThemcolor(ivImage);
        Glide.with(this).load(logo).placeholder(R.drawable.right_menu_person).into(ivImage);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarUtil.setGradientColor(this,rlTop);
        //数据
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over recommendLists. rebuildDetail changes that list with clear and
        // addAll, then calls notifyDataSetChanged.
        communityRecyAdapter = new CommunityRecommendRecyAdapter(this, recommendLists);
        recyclerView.setAdapter(communityRecyAdapter);
        communityRecyAdapter.setOnItemClickListener(new CommunityRecommendRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                Bundle bundle = new Bundle();
                // position indexes recommendLists, and the chosen bean goes to
                // CommunityDetailActivity under the key "bean".
                bundle.putSerializable("bean", (Serializable) recommendLists.get(position));
                ActivityUtils.to(CommunityColumnActivity.this, CommunityDetailActivity.class, bundle);
            }

            @Override
            public void onReceipt(int position) {

            }
        });
    }

    private void getList() {
        // Asks for eight items of the tag from the "key" extra. For example, the second load-more
        // after a refresh sends page=3&pagesize=8.
        String url = Const.HTTP_HEADKZ + "/app/community/getrecommendlist?tag=" + getIntent().getStringExtra("key") + "&page="+page+"&pagesize=8";
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // The refresh and load-more indicators stop first on every reply, whatever it
                // holds.
                CommunityColumnActivity.this.dismissLoad();
                if (response != null) {
                    Type type = new TypeToken<CommonBean<CommunityRecommendBean>>() {}.getType();
                    CommonBean<CommunityRecommendBean> commonBean = new Gson().fromJson(response, type);
                    // A state of 1 means the list can be used. Any other state during a load-more
                    // undoes the page step: after a failed move from page 2 to 3, the next
                    // load-more asks for 3 again.
                    if (commonBean.getState() == 1) {
                        rebuildDetail(commonBean.getList());
                    } else if (page > 1) {
                        page--;
                    }
                } else {
                    WarnUtils.toast(CommunityColumnActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                CommunityColumnActivity.this.dismissLoad();
                // The guard keeps page at 1 when a refresh fails, since a refresh never moved it.
                if (page > 1) {
                    page--;
                }
                WarnUtils.toast(CommunityColumnActivity.this, "获取数据失败" + error);
            }
        });
    }

    /**
     * A null list leaves everything unchanged. Page 1 replaces the rows. On a later page, an empty
     * list ends load-more with no more data, and any other list is appended.
     */
    private void rebuildDetail(List<CommunityRecommendBean> lists) {
        if (lists == null) {
            return;
        }
        if (page == 1) {
            recommendLists.clear();
        } else if(lists != null && lists.size() ==0 ){
            smartRefresh.finishLoadMoreWithNoMoreData();
        }
        recommendLists.addAll(lists);
        communityRecyAdapter.notifyDataSetChanged();
    }

    /**
     * Besides hiding BaseActivity's progress dialog, both finish calls are made because the same
     * callback serves refresh and load-more, and it does not know which one started the request.
     */
    private void dismissLoad() {
        hideProgressDialog();
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }
}
