/*
 * Shows special-topic entries in a two-column staggered grid, loaded by a single JSON request each
 * time onActivityCreated sets up the grid. The parsed items go into voGlobal, the list the adapter
 * was built on, and the adapter is told to redraw; each item's cover image is then fetched as a
 * bitmap and its width-to-height ratio is stored on the item. Tapping an item opens a list screen
 * for that topic, passing its name and key. onResume and onPause report the page start and end to
 * Umeng analytics.
 */
package com.calnedex.guannan.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.ProjectRecyAdapter;
import com.calnedex.guannan.fragment.bean.SpecialBean;
import com.calnedex.guannan.fragment.ui.ProjectSpecialListActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProjectScrollFragment extends BaseFragment {
    private RecyclerView listView;
    private ProjectRecyAdapter listAdapter;
    private View mView;
    /**
     * Items the grid shows and the click handler indexes; handed to the adapter once and
     * afterwards only cleared and refilled in place.
     */
    private List<SpecialBean.ListBean> voGlobal = new ArrayList<>();
    private int type = -1;
    private String focus_key = "";

    private String focus_map_key = "";

    public static ProjectScrollFragment getInstance(String key, int type, String tag) {
        ProjectScrollFragment scl = new ProjectScrollFragment();
        scl.type = type;
        scl.focus_key = key;
        scl.focus_map_key = tag;
        return scl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per instance; a later onCreateView hands back the same
        // view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_scroll_project, container, false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mView != null) {
            // Sets up the grid and sends the request each time this runs.
            findViewById();
        }

    }

    private void findViewById() {
        listView = (RecyclerView) mView.findViewById(R.id.list_view);
        int numColumns = 2;

        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(numColumns, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items to close the gaps that uneven item
        // heights leave between columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        listView.setLayoutManager(layoutManager);
        listAdapter = new ProjectRecyAdapter(getActivity(), voGlobal);
        listView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new ProjectRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // The clicked position is used as an index into voGlobal, the list the adapter
                // shows.
                SpecialBean.ListBean bean = voGlobal.get(position);
                if (bean != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("name", bean.getName());
                    b.putSerializable("key", bean.getKey());
                    ActivityUtils.to(getActivity(), ProjectSpecialListActivity.class, b);
                }

            }
        });
        this.initdata();
    }

    private void initdata() {
        // Both callbacks hide the dialog first, before the activity check, so it closes even when
        // the answer is dropped.
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/special-api/gettypespecial", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // The request is not cancelled when the user leaves; its answer then has no
                // screen to fill.
                if (getActivity() == null) {
                    return;
                }
                Type type = new TypeToken<SpecialBean>() {
                }.getType();
                SpecialBean bean = new Gson().fromJson(response, type);
                // A state of 1 counts as success; any other value, or an empty answer that
                // parses to null, only shows a toast.
                if (bean != null && bean.getState() == 1) {
                    voGlobal.clear();
                    // voGlobal is cleared first, so a repeated load replaces the items rather than
                    // appending to them.
                    voGlobal.addAll(bean.getList());
                    for (final SpecialBean.ListBean special : voGlobal) {
                        // Each cover loads as a Bitmap in the background, and onResourceReady runs
                        // later than the notifyDataSetChanged below, so the scale is filled in on
                        // the item whenever its image arrives.
                        Glide.with(getActivity()).load(special.getInfo().getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // Ratio of width to height, kept to three decimal places; a 600 by
                                // 400 cover gives 1.5 and a 1000 by 300 cover gives 3.333.
                                special.setScale(div(width, height, 3));
                            }
                        });
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                // The error text is appended to the message.
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause so Umeng can pair the start with the end.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * 提供精确的除法运算，结果按指定小数位四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的商
     */
    private double div(double v1, double v2, int scale) {
        // A negative scale is refused before any division.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives the short decimal form of each value, so 0.1 stays
        // 0.1 rather than the long exact binary expansion that new BigDecimal(0.1) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP rounds a dropped digit of 5 or more upward, so 2 divided by 3 at scale 3 gives
        // 0.667. A zero divisor makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
