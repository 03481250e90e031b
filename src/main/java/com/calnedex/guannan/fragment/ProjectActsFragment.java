/*
 * Shows a two-column staggered grid of items for one topic key, loaded in a single request with no
 * paging. The view is inflated once and reused; onActivityCreated reads focus_key from the
 * arguments, then sets up the grid, adapter and refresh layout, whose automatic refresh sends the
 * first request. Each pull-to-refresh calls initdata, which parses the JSON answer into voGlobal,
 * the list the adapter reads, and starts an image load per item to work out its width-to-height
 * ratio. Tapping a cell opens the detail screen with the whole item. Page views are reported to
 * analytics between onResume and onPause.
 */
package com.calnedex.guannan.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectActsRecyAdapter;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.ui.ProDetailNewActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProjectActsFragment extends Fragment {

    private ProjectActsRecyAdapter listAdapter;
    /**
     * Shared with the adapter, so it is changed in place with clear and addAll rather than
     * replaced; a new list would leave the adapter showing the old rows.
     */
    private List<ProjectListDao> voGlobal=new ArrayList<>();
    /* ui */
    private RecyclerView listView;
    private SmartRefreshLayout smartRefresh;
    private View mView;
    private int type = -1;
    private String focus_key = "";
    private String focus_map_key = "";

    /**
     * focus_key, which the request needs, is kept in the arguments, so a fragment that the system
     * recreates from saved state loads the same topic; type and focus_map_key, which nothing here
     * reads, are set on the instance only.
     */
    public static ProjectActsFragment getInstance(String focus_key, int type, String focus_map_key) {
        ProjectActsFragment fragment = new ProjectActsFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("focus_key", focus_key);
        fragment.setArguments(args);
        fragment.focus_map_key = focus_map_key;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls return the same view.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_scroll_project, container, false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments that getInstance sets; without them getArguments() gives null.
        focus_key = getArguments().getString("focus_key");
        if (mView != null) {
            findViewById();
        }
    }

    private void findViewById() {
        listView = (RecyclerView) mView.findViewById(R.id.list_view);
        smartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, cells are not moved between columns to fill gaps as the user
        // scrolls.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        listView.setLayoutManager(layoutManager);
        listAdapter = new ProjectActsRecyAdapter(getActivity(), voGlobal);
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new ProjectActsRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int i) {
                // i indexes voGlobal directly, so the adapter's positions have to match that list
                // one to one.
                ProjectListDao item = voGlobal.get(i);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    // The item is passed whole; putSerializable requires ProjectListDao to be
                    // Serializable.
                    bundle.putSerializable("project", item);
                    ActivityUtils.to(getActivity(), ProDetailNewActivity.class, bundle);
                }
            }
        });
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initdata();
            }
        });
        // Starts a refresh at once, which calls the listener above and so sends the first request.
        smartRefresh.autoRefresh();
        // Only pull-to-refresh stays active; there is no paging here.
        smartRefresh.setEnableAutoLoadMore(false);
    }

    private void initdata() {
        // Example: a focus_key of abc gives .../specialcountnews?typekey=abc.
        String url = Const.HTTP_HEADKZ + "/plugin/special-api/specialcountnews?typekey=" + focus_key;

        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String str) {
                // Ended before any other check, so the spinner stops even when the screen is gone
                // or parsing fails.
                smartRefresh.finishRefresh();
                // The answer may come after the user has left: there is no screen to fill then.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Type type = new TypeToken<List<ProjectListDao>>() {
                    }.getType();
                    // A non-list response throws inside the try and shows the error toast, and an
                    // empty one parses to null and shows it too; voGlobal is cleared only after
                    // parsing succeeds, so the old rows remain visible on failure.
                    List<ProjectListDao> newList = new Gson().fromJson(str, type);
                    if (newList == null) {
                        WarnUtils.toast(getActivity(), "获取数据失败");
                        return;
                    }
                    voGlobal.clear();
                    voGlobal.addAll(newList);
                    for (final ProjectListDao projectBean : voGlobal) {
                        // One image load per item; the ratio is stored on the item when its bitmap
                        // arrives, after the notifyDataSetChanged below has already run.
                        Glide.with(getActivity()).load(projectBean.getIndexpic()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // Example: a 600×400 image gives div(600, 400, 3) = 1.5, and a
                                // 1000×300 image gives 3.333.
                                projectBean.setScale(div(imageWidth, imageHeight, 3));
                            }
                        });
                    }
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                smartRefresh.finishRefresh();
                if (getActivity() == null) {
                    return;
                }
                // The error text is appended to the toast message.
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面("MainScreen"为页面名称，可自定义)
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume, so the two calls stay paired.
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Divides v1 by v2, rounded half-up to scale decimals; going through Double.toString gives
     * BigDecimal the short decimal form rather than the double's exact binary value. Example:
     * div(2, 3, 3) is 0.667. A negative scale throws, and a v2 of zero makes divide throw
     * ArithmeticException.
     */
    private double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
