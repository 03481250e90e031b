/*
 * Shows video specials: a list of projects, a list of videos from the selected project's first
 * column, and a player for the chosen video, along with shortcuts to TV, radio, a newspaper web
 * page and the full project list. onCreate binds the views and sets up both lists. It then reads
 * the newspaper link from the app config and starts a chain of requests, getProject then
 * getProjectColumn then getProjectList, where each success handler starts the next request. The
 * last request fills the videos and plays the first one. projectLists and videoList are the same
 * objects the adapters hold, so they are changed in place and each change is followed by
 * notifyDataSetChanged. Each step shows the progress dialog, and it is hidden wherever the chain
 * stops or fails.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.MediumTitleRecyAdapter;
import com.calnedex.guannan.fragment.adapter.MediumTvRecyAdapter;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.ProjectColumn;
import com.calnedex.guannan.fragment.bean.ProjectDao;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.ProjectTvList;
import com.calnedex.guannan.fragment.ui.ProTvListActivity;
import com.calnedex.guannan.fragment.ui.ProjectActivity;
import com.calnedex.guannan.fragment.ui.RadioActivity;
import com.calnedex.guannan.fragment.ui.VideoTvActivity;
import com.calnedex.guannan.fragment.ui.WebviewActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.image.ImageViewRoundOval;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MediumActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_recyclerView)
    RecyclerView tvRecyclerView;
    @Bind(R.id.iv_tv)
    ImageView ivTv;
    @Bind(R.id.iv_meduim)
    ImageView ivMeduim;
    @Bind(R.id.iv_newspaper)
    ImageView ivNewspaper;
    @Bind(R.id.txt_acmore)
    TextView txtAcmore;
    @Bind(R.id.iv_pro_left)
    ImageViewRoundOval ivProLeft;
    @Bind(R.id.iv_pro_right)
    ImageViewRoundOval ivProRight;
    @Bind(R.id.video_play)
    JzvdStd videoPlay;
    private View mView;
    private MediumTitleRecyAdapter mediumTitleRecyAdapter;
    private MediumTvRecyAdapter mediumTvRecyAdapter;
    List<AppConfigBean.Module.Channel> channel = new ArrayList<>();
    /**
     * The adapter is built with this exact list, so it is only cleared and refilled, never
     * reassigned. Title clicks and the two project images index into it.
     */
    List<ProjectListDao> projectLists = new ArrayList<>();
    /**
     * Shared in the same way with the video adapter. Click positions from that adapter are used as
     * indexes into this list.
     */
    List<ProjectTvList.ListBean> videoList = new ArrayList<>();
    private String list_api;
    /**
     * Stays empty unless initData finds a module titled "数字报" with a link. onClick treats empty as
     * not configured.
     */
    private String newspaperUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_medium);
        // Binding has to come before initView, because initView uses the bound fields straight
        // away.
        ButterKnife.bind(this);
        initView();
        initTvRecy();
        // Both adapters exist before any request starts, so the response handlers always have an
        // adapter to notify.
        initData();
    }

    private void initData() {//获取数字报的链接
        List<AppConfigBean.Module> modules = HandApplication.getInstance().appConfigBean.getModules();
        // Every module is checked, so if several carry the title, the last match sets the link. A
        // match without plusdata or without a link gives "".
        for (int i = 0; i < modules.size(); i++) {
            String title = modules.get(i).getTitle();
            if (title.equals("数字报")) {
                newspaperUrl = modules.get(i).getPlusdata() == null ? "" : modules.get(i).getPlusdata().getLink() == null ? "" : modules.get(i).getPlusdata().getLink();
            }
        }
        // Project loading starts whether or not a newspaper link was found.
        getProject();
    }

    private void playVideo(ProjectTvList.ListBean listBean) {
        Log.d("playVideo", "video:" + listBean.getVideo());
        // Any video already playing is released before the player is set up again, so switching
        // videos does not leave the old one running.
        Jzvd.releaseAllVideos();
        // This is a class-wide flag, so it turns off saved progress for every Jzvd player, not
        // only this one.
        Jzvd.SAVE_PROGRESS = false;
        videoPlay.setUp(
                listBean.getVideo(), "", 0
        );
        // The thumbnail is stretched to fill the player, and Glide shows a placeholder while the
        // picture loads.
        videoPlay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SetThemecolor.setPicThemcolor(videoPlay.thumbImageView);
        Glide.with(this).load(listBean.getPic()).fitCenter().placeholder(R.drawable.load_default).into(videoPlay.thumbImageView);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mediumTitleRecyAdapter = new MediumTitleRecyAdapter(this, projectLists);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mediumTitleRecyAdapter);
        mediumTitleRecyAdapter.setOnItemClickListener(new MediumTitleRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Tapping a project title reloads the videos from that project's first column,
                // through the same column-then-list chain used at startup.
                getProjectColumn(projectLists.get(position).getKey());
            }
        });
        SetThemecolor.setPicThemcolor(ivTv);
        SetThemecolor.setPicThemcolor(ivMeduim);
        SetThemecolor.setPicThemcolor(ivNewspaper);
        // All six click targets are handled by onClick, which tells them apart by view id.
        ivTv.setOnClickListener(this);
        ivMeduim.setOnClickListener(this);
        ivNewspaper.setOnClickListener(this);
        ivProLeft.setOnClickListener(this);
        ivProRight.setOnClickListener(this);
        txtAcmore.setOnClickListener(this);
    }

    private void initTvRecy() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mediumTvRecyAdapter = new MediumTvRecyAdapter(this, videoList);
        tvRecyclerView.setLayoutManager(linearLayoutManager);
        tvRecyclerView.setAdapter(mediumTvRecyAdapter);
        mediumTvRecyAdapter.setOnItemClickListener(new MediumTvRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Tapping a video plays it in the player on this screen rather than opening
                // another screen.
                ProjectTvList.ListBean listBean = videoList.get(position);
                playVideo(listBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The bundle is made for every click, but only the newspaper and project cases put
        // anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_tv:
                ActivityUtils.to(this, VideoTvActivity.class);
                break;
            case R.id.iv_meduim:
                ActivityUtils.to(this, RadioActivity.class);
                break;
            case R.id.iv_newspaper:
                // With no link configured, a toast is shown and no page is opened.
                if (TextUtils.isEmpty(newspaperUrl)) {
                    WarnUtils.toast(this, "数字报暂未配置");
                    return;
                }
                bundle.putString("url", newspaperUrl);
                bundle.putString("title", "数字报");
                ActivityUtils.to(this, WebviewActivity.class, bundle);
                break;
            case R.id.txt_acmore:
                ActivityUtils.to(this, ProjectActivity.class);
                break;
            case R.id.iv_pro_left:
                // The left image opens the first project and the right image opens the second.
                // With only one project, the left image works and the right image does nothing.
                // With none, neither image does anything.
                if (projectLists != null && projectLists.size() > 0) {
                    bundle.putSerializable("project", projectLists.get(0));
                    ActivityUtils.to(this, ProTvListActivity.class, bundle);
                }
                break;
            case R.id.iv_pro_right:
                if (projectLists != null && projectLists.size() > 1) {
                    bundle.putSerializable("project", projectLists.get(1));
                    ActivityUtils.to(this, ProTvListActivity.class, bundle);
                }
                break;
        }
    }


    private void getProject() {
        showProgressDialog();
        // The list is cleared before the request, so after a response it holds only that
        // response's projects.
        projectLists.clear();
        String url = Const.HTTP_HEADKZ + "/plugin/videospecial-api/list";
        Log.d("Sss", "getProject: " + url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    Type type = new TypeToken<ProjectDao>() {
                    }.getType();
                    ProjectDao projectDao = new Gson().fromJson(response, type);
                    // A null result or a null project list throws here. That lands in the broad
                    // catch below, which shows a failure toast, the same as malformed JSON.
                    projectLists.addAll(projectDao.getList());
                    if (projectLists != null && projectLists.size() > 0) {
                        mediumTitleRecyAdapter.notifyDataSetChanged();
                        // The first project's columns load automatically. The dialog is left open,
                        // because the next request takes it over.
                        getProjectColumn(projectLists.get(0).getKey());
                    } else {
                        // With no projects, the chain stops here, so the dialog is hidden.
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    WarnUtils.toast(MediumActivity.this, "获取数据失败");
                    hideProgressDialog();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MediumActivity.this, "获取数据失败" + error);
                hideProgressDialog();
            }
        });
    }

    /**
     * The id is a column id from getProjectColumn. The url joins it into the query without
     * encoding.
     */
    private void getProjectList(String id) {
        showProgressDialog();
        String url = Const.HTTP_HEADKZ + "/plugin/videospecial-api/content-list?key=" + id;
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // A null body skips the refresh, so the previous videos stay listed, but the
                // dialog is still hidden below, also after an unreadable answer.
                try {
                    if (response != null) {
                        // The list is cleared and the adapter told before parsing. So if the JSON
                        // is malformed, the list ends up empty instead of showing the previous
                        // project's videos.
                        videoList.clear();
                        mediumTvRecyAdapter.notifyDataSetChanged();
                        Type listType = new TypeToken<ProjectTvList>() {}.getType();
                        ProjectTvList projectTvList = new Gson().fromJson(response, listType);
                        if (projectTvList != null && projectTvList.getList() != null) {
                            videoList.addAll(projectTvList.getList());
                            mediumTvRecyAdapter.notifyDataSetChanged();
                            if (videoList != null && videoList.size() > 0) {
                                // The first video starts in the player automatically, just as if
                                // it had been tapped.
                                playVideo(videoList.get(0));
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(MediumActivity.this, "获取数据失败");
                }
                hideProgressDialog();
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MediumActivity.this, "获取数据失败" + error);
                hideProgressDialog();
            }
        });
    }

    /**
     * Only the first column of the project is used. Its id is handed on to getProjectList.
     */
    private void getProjectColumn(String id) {
        showProgressDialog();
        String url = Const.HTTP_HEADKZ + "/plugin/videospecial-api/column-list?key=" + id;
        Log.d("Ssss", "getProject: " + url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    if (response != null) {
                        // The old videos are cleared before the column list is parsed and the
                        // adapter is told, so an empty column list leaves the video list empty
                        // rather than stale.
                        videoList.clear();
                        mediumTvRecyAdapter.notifyDataSetChanged();
                        Type listType = new TypeToken<List<ProjectColumn>>() {
                        }.getType();
                        // As in getProject, malformed JSON is reported as a failed load.
                        List<ProjectColumn> spectiallist = new Gson().fromJson(response, listType);
                        if (spectiallist != null && spectiallist.size() > 0) {
                            getProjectList(spectiallist.get(0).getId());
                        } else {
                            // A project with no columns ends the chain, so the video list stays
                            // empty and the dialog is hidden.
                            hideProgressDialog();
                        }
                    } else {
                        hideProgressDialog();
                    }
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(MediumActivity.this, "获取数据失败");
                    hideProgressDialog();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MediumActivity.this, "获取数据失败" + error);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen is left, including when onClick opens
        // another activity.
        Jzvd.releaseAllVideos();
    }


}
