/*
 * Shows one project: a header picture, an intro text and a tab strip with one list fragment per
 * project column. The project comes either as a serialized ProjectListDao in the intent under
 * "project", which is rendered at once, or, when that is absent, it is fetched by the "key" extra
 * through getDeil, whose response reaches updateUI. Both paths store the project in voGlobal and
 * then call initHeadData before initPagerData, so the share button, header and tabs all read the
 * same object. onActivityResult forwards results to the share SDK, and the share listener only
 * reacts to success, with a toast.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseAppcomActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ProjectListFragment;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.TabEntity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情activity
 */
@SuppressWarnings("unchecked")
public class ProjectDetailActivity extends BaseAppcomActivity {
    /**
     * The project currently on screen. It is set from the intent or from the network response, and
     * every render method reads it instead of taking a parameter.
     */
    private ProjectListDao voGlobal;
    RequestManager mGlide;
    @Bind(R.id.pro_pic)
    RatioImageView ratioImageView;
    @Bind(R.id.tab)
    CommonTabLayout tab;
    private String projectKey;
    @Bind(R.id.tv_pro)
    TextView tv_pro;
    String[] titiles;
    private UMShareListener umsnslitener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            WarnUtils.toast(ProjectDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_prodetail_scroll);
        ButterKnife.bind(this);
        setStateBar();
        //读取传入的项目数据
        if (getIntent() != null) {
            // A missing extra leaves voGlobal null, which selects the network path below.
            voGlobal = (ProjectListDao) getIntent().getSerializableExtra("project");
        }
        mGlide = Glide.with(this);
        if (voGlobal != null) {
            //如果有数据，无需从网络加载，直接显示
            initTitleBar(voGlobal.getName(), R.drawable.img_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtils.shareSdk(ProjectDetailActivity.this, voGlobal.getName(), tv_pro.getText().toString(), voGlobal
                            .getPic(), voGlobal.getKey(), "project", umsnslitener);
                }
            });
            initHeadData();
            initPagerData();
        } else {
            //如果没有数据，需从网络加载，加载完了之后显示
            projectKey = getIntent().getStringExtra("key");
            getDeil(projectKey);
        }
    }

    /**
     * Holds the fragments given to the tab layout. It is cleared at the start of initPagerData, so
     * a rebuild after reloading does not append duplicates.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private void initPagerData() {
        fragmentList.clear();
        ArrayList<CustomTabEntity> tabLists = new ArrayList<>();
        List<ProjectListDao.Detail> detail = voGlobal.getDetail();
        // With no columns (null or empty), nothing is given to the tab layout, and titiles keeps
        // its previous value.
        if (detail != null && detail.size() > 0) {
            // titiles, tabLists and fragmentList are filled in the same loop order, so index i in
            // each refers to the same column. For example, three columns give titiles[0..2], three
            // tab entries and three fragments.
            titiles = new String[detail.size()];
            int index = 0;
            for (ProjectListDao.Detail column : detail) {
                titiles[index] = column.getListname();
                tabLists.add(new TabEntity(column.getListname()));
                fragmentList.add(ProjectListFragment.getInstance(column.getKey()));
                index++;
            }
            // Passes the container id R.id.content with the fragments, so the tab layout can show
            // the fragment of the selected tab in that container.
            tab.setTabData(tabLists, ProjectDetailActivity.this, R.id.content, fragmentList);
        }
    }

    /**
     * 获取项目详情数据
     *
     * @param key 项目的key
     */
    private void getDeil(String key) {
        // A null response only produces a toast, so the screen keeps its empty header and tabs.
        Response.Listener StrRespLis = new Response.Listener<ProjectListDao>() {
            @Override
            public void onResponse(ProjectListDao response) {
                if (response != null) {
                    updateUI(response);
                } else {
                    WarnUtils.toast(ProjectDetailActivity.this, "获取数据失败");
                }
            }
        };
        // Exceptions thrown while starting the request are only printed, so the user sees no
        // message in that case.
        try {
            GlobalTools.getProjectDel(ProjectDetailActivity.this, key, StrRespLis, new StrErrListener(ProjectDetailActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到网络请求的数据后，刷新UI
     *
     * @param vo 项目的数据
     */
    private void updateUI(ProjectListDao vo) {
        // Stored first because initHeadData, initPagerData and the share click all read voGlobal,
        // not the argument.
        voGlobal = vo;
        initTitleBar(voGlobal.getName(), R.drawable.img_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the intent path, this share uses getSpecialname as the title and the key
                // from the intent instead of voGlobal.getKey().
                ShareUtils.shareSdk(ProjectDetailActivity.this, voGlobal.getSpecialname(), tv_pro.getText
                        ().toString(), voGlobal.getPic(), projectKey, "project", umsnslitener);
            }
        });
        initHeadData();
        initPagerData();
    }

    /**
     * 填充顶部的数据
     */
    private void initHeadData() {
        if (voGlobal != null) {
            // Prefers the index picture and falls back to the general picture. If both are null,
            // nothing is loaded into the view.
            if (voGlobal.getIndexpic() != null) {
                mGlide.load(voGlobal.getIndexpic())
                        .placeholder(R.drawable.load_default)
                        .error(R.drawable.load_default)
                        .centerCrop()
                        .into(ratioImageView);
            } else if (voGlobal.getPic() != null) {
                mGlide.load(voGlobal.getPic())
                        .placeholder(R.drawable.load_default)
                        .error(R.drawable.load_default)
                        .centerCrop()
                        .into(ratioImageView);
            }
            // The ratio is applied on every call, even when no picture was loaded.
            ratioImageView.setAspectRatio(1.78f);
            // A null description becomes an empty string, so the text always starts with the
            // label.
            String desc = voGlobal.getDesc() == null ? "" : voGlobal.getDesc();
            // Builds the two-character label, three backspace characters and a newline, then the
            // description. The span from 0 to 2 covers exactly the two label characters, colouring
            // only them black.
            SpannableStringBuilder style = new SpannableStringBuilder("导语" + "\b\b\b\n" + desc);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pro.setText(style);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK finish share flows that return their result through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消特定标签的请求
        MyVolley.getInstance(this).cancelPendingRequests("TOWNNEWS");
    }

    //友盟计数
    @Override
    public void onResume() {
        super.onResume();
        // The page name "MainScreen" is started here and ended in onPause, pairing the two calls
        // for page tracking.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
