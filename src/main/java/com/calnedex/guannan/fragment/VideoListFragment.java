/*
 * Shows a paged video list for one channel key, loads more rows on demand, and opens a tapped
 * video in a web view. getvideos fetches the current page into the scratch list voGlobal, and
 * updateViews copies it into imgList, which the adapter shows. Unlike a counter that moves before
 * the request, page is advanced only after a non-empty page arrives, so load-more always asks for
 * the page after the last one received. onResume registers an accelerometer listener for automatic
 * fullscreen and onPause removes it and releases all videos; both depend on initWidgets having run
 * from onViewCreated.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.VideoAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明:视频列表Fragment
 */

public class VideoListFragment extends Fragment implements
        PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Channel key sent as the key query parameter.
     */
    String key;
    @Bind(R.id.mViewPager)
    ViewPaperListView listView;
    private VideoAdapter listAdapter;
    /**
     * Set in initWidgets. onResume and onPause use it without a null check, so they rely on
     * onViewCreated having run first.
     */
    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener sensorEventListener;
    private View mView;

    /**
     * The key is kept in the arguments too, so a fragment that the system recreates still asks for
     * its channel's videos.
     */
    public static VideoListFragment getInstance(String key) {
        VideoListFragment videoListFragment = new VideoListFragment();
        videoListFragment.key = key;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }

    /**
     * Holds only the most recent response page. It is cleared on every success and every parse
     * failure before updateViews reads it.
     */
    private List<ArticleListDao> voGlobal = null;//采集的数据
    /**
     * Rows shown by the adapter. It survives view recreation, and the first page replaces its
     * contents.
     */
    private List<ArticleListDao> imgList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is incremented only in updateViews when a page has
     * rows, so a failed or empty load-more asks for the same page next time.
     */
    private int page = 1;
    private int pageSize = 8;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已创建的视图
        if (mView == null) {
            // Inflated with the container as parent but not attached, so the container's layout
            // params apply to the root.
            mView = inflater.inflate(R.layout.fragment_video_list, container, false);
        }
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh scratch list per view. imgList is kept.
        voGlobal = new ArrayList<>();
        initWidgets();
        getvideos();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    private void getvideos() {

        // Only a first-page load shows the refresh indicator. Load-more relies on the list view's
        // own indicator.
        if (page <= 1) {
            listView.onRefreshStart();
        }
        String enterURL = Const.HTTP_HEAD + "/video/list?key=" + key +
                "&page=" + page + "&pagesize=" + pageSize;

        VolleyHttpRequest.String_request(enterURL, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String result) {
                // After onDestroyView has unbound listView, this check stops the callback before
                // it touches a null field.
                if (getView() == null) return;//界面已销毁


                try {
                    Type type = new TypeToken<List<ArticleListDao>>() {
                    }.getType();
                    // Any exception here, such as addAll on a null parse result, lands in the
                    // catch. The empty voGlobal then produces the "no data" toast as well.
                    List<ArticleListDao> articles = new Gson().fromJson(result, type);
                    voGlobal.clear();
                    voGlobal.addAll(articles);

                } catch (Exception e) {
                    // The previous page must not stay in voGlobal, or updateViews adds it again.
                    voGlobal.clear();
                    WarnUtils.toast(getActivity(), "数据解析异常!");
                }
                updateViews();
            }

            @Override
            public void reqError(String error) {
                if (getView() == null) return;//界面已销毁
                // Both indicators are ended because the callback does not track which load
                // started. page is unchanged.
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }

        });

    }

    /**
     * Example: on the first load with 8 rows, imgList becomes those 8 and page becomes 2. A
     * load-more that gets 5 rows makes imgList 13 and page 3. An empty page only shows a toast and
     * stops the indicator, and on page 1 the old rows stay.
     */
    private void updateViews() {
        if (page <= 1) {
            if (voGlobal != null && voGlobal.size() > 0) {
                imgList.clear();
                imgList.addAll(voGlobal);
                listAdapter.notifyDataSetChanged();
                page++;
            } else {
                Toast.makeText(getActivity(), "该栏目下,暂时没有信息!", Toast.LENGTH_SHORT).show();
            }
            listView.onRefreshComplete();

        } else {
            if (voGlobal != null && voGlobal.size() > 0) {
                imgList.addAll(voGlobal);
                listAdapter.notifyDataSetChanged();
                page++;
            } else {
                Toast.makeText(getActivity(), "已经加载完了,没有了哦!", Toast.LENGTH_SHORT).show();
            }
            listView.onLoadMoreComplete();

        }

    }

    private void initWidgets() {
        // Each new view restarts from page 1, so its first result replaces imgList.
        page = 1;
        listAdapter = new VideoAdapter(getActivity(), imgList);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // The sensor manager and fullscreen listener are created here. Registration waits for
        // onResume.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getvideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so position 1 opens imgList index 0. Only position 0 is
        // filtered out.
        int pos = position - 1;
        if (pos >= 0) {
            imgList.get(pos).setIsRead(true);
            listAdapter.notifyDataSetChanged();

            String key = imgList.get(pos).getKey();
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            bundle.putString("content_api", "/images/list");
            // The detail page URL is built from the row's key under the HTTP_HEADKZ host, not the
            // HTTP_HEAD host used for the list.
            bundle.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/video?key=" + key);
            bundle.putString("title", "详情");
            bundle.putString("sharetitle", imgList.get(pos).getTitle());
            bundle.putString("indexpic", imgList.get(pos).getIndexpic());
            bundle.putString("type",imgList.get(pos).getInfo_class());
            ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);
        }


    }

    @Override
    public void onLoadMore() {
        // No increment here: page already points past the last page received, because updateViews
        // advanced it.
        getvideos();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets listView to null, which the getView checks in the request callbacks guard
        // against.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fullscreen rotation while paused and releases every playing video.
        sensorManager.unregisterListener(sensorEventListener);
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registered on every resume, pairing with the unregister in onPause.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
