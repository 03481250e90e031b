/*
 * Drives a screen of video projects: the top list shows projects, the lower list shows one
 * project's videos, and a JzvdStd player plays the chosen video. onViewCreated first reads the
 * newspaper link from the app config and starts a chain of three requests, then sets up both lists
 * and the click handlers. The chain runs getProject, then getProjectColumn for the first project's
 * key, then getProjectList for that project's first column id, which fills videoList and plays its
 * first entry. Each step shows the progress dialog, and the step where the chain stops hides it.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calnedex.guannan.BaseFragment;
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

public class MediumFragment extends BaseFragment implements View.OnClickListener {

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
    /**
     * Kept across view recreation, so onCreateView inflates the layout only once per fragment
     * instance and later calls hand out the same view.
     */
    private View mView;
    List<AppConfigBean.Module.Channel> channel=new ArrayList<>();
    private MediumTitleRecyAdapter mediumTitleRecyAdapter;
    private MediumTvRecyAdapter mediumTvRecyAdapter;
    /**
     * Same list object that MediumTitleRecyAdapter receives, so it is changed in place with clear
     * and addAll and the adapter is then notified; it is never replaced.
     */
    List<ProjectListDao> projectLists =new ArrayList<>();
    /**
     * Shared the same way with MediumTvRecyAdapter; getProjectColumn and getProjectList both clear
     * it before refilling it.
     */
    List<ProjectTvList.ListBean> videoList=new ArrayList<>();
    @Bind(R.id.video_play)
    JzvdStd videoPlay;
    private String list_api;
    /**
     * Stays empty unless the app config has a newspaper module with a link; while it is empty the
     * newspaper icon shows a toast instead of opening the web page.
     */
    private String newspaperUrl="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_medium, null);
        }
        // Binding runs on every call, also when the cached view is returned, so the fields are set
        // again each time the view is handed out.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData starts the request chain before initView creates the adapters; the callbacks
        // use both adapters, so they depend on arriving after onViewCreated has finished.
        initData();

        initView();
    }

    private void initData() {
        List<AppConfigBean.Module> modules = HandApplication.getInstance().appConfigBean.getModules();
        // The loop has no break, so if several modules carry the newspaper title, the last one's
        // link wins; a missing plusdata or link leaves the url empty.
        for (int i = 0; i <modules.size() ; i++) {
            if (modules.get(i).getTitle().equals("数字报")){
                newspaperUrl=modules.get(i).getPlusdata()==null||modules.get(i).getPlusdata().getLink()==null?"":modules.get(i).getPlusdata().getLink();
            }
        }
        // getProject clears projectLists, so calling initData again starts the project list over.
        getProject();
    }

    private void playVideo(ProjectTvList.ListBean video) {
        Log.d("playVideo", "video:"+video.getVideo());
        // Other players are released first so that only one video plays; the static SAVE_PROGRESS
        // flag is cleared on every call and so applies to every player.
        Jzvd.releaseAllVideos();
        JzvdStd.SAVE_PROGRESS = false;
        // With no video url the player is never set up; only the cover picture is loaded into its
        // thumbnail.
        if (TextUtils.isEmpty(video.getVideo())){
            Glide.with(this).load(video.getPic()).fitCenter().placeholder(R.drawable.load_default)
                    .into(this.videoPlay.thumbImageView);
        }else{
            // setUp gets the video url and an empty title; the cover is then loaded into the same
            // thumbnail as in the no-url case.
            this.videoPlay.setUp(video.getVideo(), "", 0);
            this.videoPlay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SetThemecolor.setPicThemcolor(this.videoPlay.thumbImageView);
            Glide.with(this).load(video.getPic()).fitCenter().placeholder(R.drawable.load_default)
                    .into(this.videoPlay.thumbImageView);
        }
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        mediumTitleRecyAdapter=new MediumTitleRecyAdapter(getActivity(), projectLists);
        recyclerView.setAdapter(mediumTitleRecyAdapter);

        // The video adapter is created before the project click listener is set, because a project
        // click leads to getProjectColumn, which notifies mediumTvRecyAdapter.
        initTvRecy();
        mediumTitleRecyAdapter. setOnItemClickListener(new MediumTitleRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos) {
                // Picking a project reloads the lower list: the videos of its first column replace
                // videoList, and the first of them starts playing.
                getProjectColumn(projectLists.get(pos).getKey());

            }
        });


        SetThemecolor.setPicThemcolor(ivTv);
        SetThemecolor.setPicThemcolor(ivMeduim);
        SetThemecolor.setPicThemcolor(ivNewspaper);
        // All six views share this fragment's onClick, which tells them apart by view id.
        ivTv.setOnClickListener(this);
        ivMeduim.setOnClickListener(this);
        ivNewspaper.setOnClickListener(this);
        ivProLeft.setOnClickListener(this);
        ivProRight.setOnClickListener(this);
        txtAcmore.setOnClickListener(this);
    }

    private void initTvRecy() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        tvRecyclerView.setLayoutManager(manager);
        mediumTvRecyAdapter=new MediumTvRecyAdapter(getActivity(), videoList);
        tvRecyclerView.setAdapter(mediumTvRecyAdapter);
        mediumTvRecyAdapter. setOnItemClickListener(new MediumTvRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int pos) {
                // pos indexes videoList directly, with no header offset.
                ProjectTvList.ListBean video = videoList.get(pos);
                playVideo(video);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is made for every click; only the newspaper case and the two project cases
        // fill it.
        Bundle bundle=new Bundle();
        switch (view.getId()) {
            case R.id.iv_tv:
                ActivityUtils.to(getActivity(), VideoTvActivity.class);
                break;
            case R.id.iv_meduim:
                ActivityUtils.to(getActivity(), RadioActivity.class);
                break;
            case R.id.iv_newspaper:
                // For example, if initData found no newspaper link, the user gets a toast here and
                // WebviewActivity is not opened.
                if (TextUtils.isEmpty(newspaperUrl)) {
                    WarnUtils.toast(getActivity(), "数字报暂未配置");
                }else {
                    bundle.putString("url", newspaperUrl);
                    bundle.putString("title", "数字报");
                    ActivityUtils.to(getActivity(), WebviewActivity.class, bundle);
                }
                break;
            case R.id.iv_pro_left:
                // The left picture opens the first project and the right picture the second; if
                // fewer projects are loaded, the click does nothing.
                if (projectLists != null && projectLists.size()>0) {
                    bundle.putSerializable("project", this.projectLists.get(0));
                    ActivityUtils.to(getActivity(),ProTvListActivity.class,bundle);
                }
                break;
            case R.id.iv_pro_right:
                if (projectLists != null&& projectLists.size()>1) {
                    bundle.putSerializable("project", this.projectLists.get(1));
                    ActivityUtils.to(getActivity(),ProTvListActivity.class,bundle);
                }
                break;
            case R.id.txt_acmore:
                ActivityUtils.to(getActivity(),ProjectActivity.class);
                break;
        }
    }



    private void getProject() {
        showProgressDialog();
        // The list is cleared before the request, so a repeated call does not append the same
        // projects a second time.
        projectLists.clear();
        String url= Const.HTTP_HEADKZ+"/plugin/videospecial-api/list";
        Log.d("视频地址", "getProject: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String res) {
                try {
                    Type type = new TypeToken<ProjectDao>() {
                    }.getType();
                    ProjectDao projectDao = new Gson().fromJson(res, type);
                    // A response without a list makes addAll throw; the catch below takes any
                    // Exception, shows the failure toast and hides the dialog.
                    projectLists.addAll(projectDao.getList());
                    if (projectLists!=null && projectLists.size()>0) {
                        mediumTitleRecyAdapter.notifyDataSetChanged();
                        // The dialog stays up here, because getProjectColumn shows it again and a
                        // later step hides it.
                        getProjectColumn(projectLists.get(0).getKey());
                    }else
                        hideProgressDialog();
                } catch (Exception e) {
                    WarnUtils.toast(getActivity(),"获取数据失败");
                    hideProgressDialog();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(),"获取数据失败"+error);
                hideProgressDialog();
            }
        });
    }

    private void getProjectList(String id) {
        showProgressDialog();
        // The column id chosen by getProjectColumn is sent as the key parameter.
        String url= Const.HTTP_HEADKZ+"/plugin/videospecial-api/content-list?key="+id;
        Log.d("视频地址", "getProject: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String res) {
                // Only the content list step ends the chain, so it hides the dialog on every
                // success path, even when the list is empty or unreadable.
                try {
                    if (res!=null){
                        videoList.clear();
                        // The adapter is told right after the clear, so it never holds rows for
                        // entries that are gone, even if parsing below fails.
                        mediumTvRecyAdapter.notifyDataSetChanged();
                        Type type = new TypeToken<ProjectTvList>() {
                        }.getType();
                        ProjectTvList projectTvList = new Gson().fromJson(res, type);
                        if (projectTvList !=null && projectTvList.getList()!=null) {
                            videoList.addAll(projectTvList.getList());
                            mediumTvRecyAdapter.notifyDataSetChanged();
                            if (videoList!=null && videoList.size()>0) {
                                // The first video of the new list plays at once; if the list is
                                // empty, playVideo is not called and the player is left as it was.
                                playVideo(videoList.get(0));
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(getActivity(),"获取数据失败");
                }
                hideProgressDialog();
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(),"获取数据失败"+error);
                hideProgressDialog();
            }
        });
    }

    private void getProjectColumn(String id) {
        showProgressDialog();
        String url= Const.HTTP_HEADKZ+"/plugin/videospecial-api/column-list?key="+id;
        Log.d("视频地址", "getProject: "+url);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String res) {
                try {
                    if (res!=null){
                        // The old videos are cleared here and the adapter is told at once, so no
                        // old row stays shown while the content list loads or if it fails.
                        videoList.clear();
                        mediumTvRecyAdapter.notifyDataSetChanged();
                        // The response is read as a JSON array of columns, and only the first
                        // column is used.
                        Type type = new TypeToken<List<ProjectColumn>>() {
                        }.getType();
                        List<ProjectColumn> projectColumns = new Gson().fromJson(res, type);
                        if (projectColumns!=null&& projectColumns.size()>0) {
                            // The dialog stays showing because getProjectList shows it again and
                            // hides it when it ends.
                            getProjectList(projectColumns.get(0).getId());
                        }else
                            hideProgressDialog();
                    }else
                        hideProgressDialog();
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(getActivity(),"获取数据失败");
                    hideProgressDialog();
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(),"获取数据失败"+error);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all players stops playback whenever the fragment pauses, for example when one
        // of the shortcut activities opens.
        Jzvd.releaseAllVideos();
    }
}
