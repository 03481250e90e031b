/*
 * Builds a screen from two server lists: an auto-scrolling banner pager and a horizontal strip of
 * recommended items, with a two-tab pager of list fragments below them. onCreateView inflates the
 * layout once and reuses it, and onViewCreated runs initView before firing the two requests,
 * because their callbacks use the adapter and views it prepares. Both responses are parsed with
 * Gson into CommonBean<WeliveTopBean>. A tap on a banner page or strip item goes through
 * toWeliveDetailActivity, which picks either a notice detail screen or a web view with a built
 * URL. The callbacks can arrive after onDestroyView has unbound the views, so each one first
 * checks getView(). getBlock is a standalone static file reader that shares no state with the
 * rest.
 */
package com.calnedex.guannan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.WeliveAutoScrollAdapter;
import com.calnedex.guannan.fragment.adapter.WeliveRecyAdapter;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.WeliveHistoryActivity;
import com.calnedex.guannan.fragment.ui.WeliveNoticeDetailActivity;
import com.calnedex.guannan.fragment.ui.WeliveRecommendActivity;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CardTransformer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the two "more" labels share one onClick, which tells them apart by
 * view id.
 */
public class WeliveFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.line_list)
    View lineList;
    @Bind(R.id.rl_news)
    RelativeLayout rlNews;
    @Bind(R.id.vp_news)
    AutoScrollViewPager vpNews;
    @Bind(R.id.tv_more_live)
    TextView tvMoreLive;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to WeliveRecyAdapter, so getLiveList refills it in place
     * and the item click listener indexes into it by position.
     */
    List<WeliveTopBean> liveList = new ArrayList();
    private WeliveRecyAdapter weliveRecyAdapter;
    @Bind(R.id.tab)
    SlidingTabLayout tab;
    @Bind(R.id.tv_more_history)
    TextView tvMoreHistory;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Paired by index with listPso: tab i is built with WeliveListFragment.getInstance(listPso[i],
     * true), so the first tab gets 1 and the second gets 3; the loop runs over
     * titleHistory.length, so listPso must be at least as long.
     */
    private String[] titleHistory = {"图文", "视频"};
    private ArrayList<Fragment> fragmentList = new ArrayList();
    /**
     * Kept across view recreation, so later onCreateView calls return the same tree instead of
     * inflating again.
     */
    private View mView;
    /**
     * Holds the last tab chosen in onTabSelect; onClick sends it plus one, so the first tab sends
     * 1 and the second sends 2.
     */
    private int currSelectPos = 0;
    private int[] listPso = new int[]{1, 3};
    @Bind(R.id.banner_line)
    View bannerLine;
    @Bind(R.id.rl_recommend)
    RelativeLayout rlRecommend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated only once, but binding still runs on every call, because
        // onDestroyView nulls the fields and they must point at the reused views again.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_weblive, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the requests, since their success callbacks call
        // weliveRecyAdapter.notifyDataSetChanged and change view visibility.
        initView();
        getTopList();
        getLiveList();
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        weliveRecyAdapter = new WeliveRecyAdapter(getActivity(), liveList);

        // liveList is still empty here, since getLiveList only fills it later. So the strip and
        // its divider start hidden until getLiveList brings items.
        if (liveList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            lineList.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(weliveRecyAdapter);

        // Runs on every onViewCreated. Because mView and the fragment are reused, a recreated view
        // still has its pager and tab fragments, so they are made only once.
        if (viewPager.getAdapter() == null) {
            // Only runs while the pager has no adapter, so fragmentList gets exactly one fragment
            // per title even though initView runs again on a recreated view.
            for (int i = 0; i < titleHistory.length; i++) {
                fragmentList.add(WeliveListFragment.getInstance(listPso[i], true));
            }
            tab.setViewPager(viewPager, titleHistory, getActivity(), fragmentList);
        }

        weliveRecyAdapter.setOnItemClickListener(new WeliveRecyAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, String url) {
                // The bean is looked up by position in liveList, which getLiveList replaces as a
                // whole, so positions match the adapter's current items.
                toWeliveDetailActivity(liveList.get(position));
            }
        });

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stored so the history screen opened from tv_more_history starts on the tab the
                // user last chose.
                currSelectPos = position;
                Log.d("WeliveFragment", "onTabSelect:" + position);
                tab.setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Starts on the first tab, matching the initial currSelectPos of 0.
        tab.setCurrentTab(0);

        tvMoreLive.setOnClickListener(this);
        tvMoreHistory.setOnClickListener(this);
    }

    /**
     * Routes a tapped item to a screen. timetype 0 opens the notice detail with key, title and
     * timetype. Otherwise, a "weilive" item with source_type "3" also opens the notice detail, and
     * any other item opens the web view. For example, a "weilive" item with key "42" and no
     * logged-in user gets HTTP_HEADKZ + "/plugin/newlive?key=42"; with a user who has an openid,
     * "&user_openid=" and that openid are appended.
     */
    private void toWeliveDetailActivity(WeliveTopBean bean) {
        Bundle bundle = new Bundle();

        bundle.putString("key", bean.getKey());
        bundle.putString("title", bean.getTitle());

        if (bean.getTimetype() == 0) {
            bundle.putInt("timetype", bean.getTimetype());
            ActivityUtils.to(getActivity(), WeliveNoticeDetailActivity.class, bundle);
        } else {
            // Set before the source_type check, so the notice detail opened for source_type "3"
            // also carries content_api, while the one opened for timetype 0 does not.
            bundle.putString("content_api", "/article/content");

            String url;
            if (bean.getClasstype().equals("weilive")) {
                if (bean.getSource_type().equals("3")) {
                    bundle.putInt("timetype", bean.getTimetype());
                    ActivityUtils.to(getActivity(), WeliveNoticeDetailActivity.class, bundle);
                    return;
                }
                if (HandApplication.user != null && !TextUtils.isEmpty(HandApplication.user.getOpenid())) {
                    url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + bean.getKey() + "&user_openid=" + HandApplication.user.getOpenid();
                } else {
                    url = Const.HTTP_HEADKZ + "/plugin/newlive?key=" + bean.getKey();
                }
            } else {
                // Unlike the "/plugin/newlive" path, this one has no leading slash, so it follows
                // SHARE_URL, which ends in "/".
                url = Const.SHARE_URL + "imglive/show.html?id=" + bean.getKey();
            }
            Log.d("直播地址", "toWeliveDetailActivity: " + url);
            bundle.putString("url", url);
            // The share title, description and image travel with the URL so the web view screen
            // can share the item; indexpic comes from switchImage using the bean's timetype.
            bundle.putString("sharetitle", bean.getTitle());
            bundle.putString("sharedesc", bean.getContent());
            bundle.putString("indexpic", switchImage(bean));
            bundle.putString("type", bean.getClasstype());
            ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);

        }

    }

    /**
     * Fetches the banner items; a null body shows a toast, and a parsed state-1 response goes to
     * rebuildBanner even when its list is null or empty.
     */
    private void getTopList() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newlive-api/gettoplist", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                if (getView() == null) return;//界面已销毁

                if (s != null) {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                    // WeliveTopBean items inside CommonBean rather than untyped maps.
                    Type type = new TypeToken<CommonBean<WeliveTopBean>>() {
                    }.getType();
                    CommonBean<WeliveTopBean> commonBean = null;
                    try {
                        commonBean = new Gson().fromJson(s, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Anything other than state 1, an empty body or one that is not valid JSON is
                    // dropped silently, with no toast.
                    if (commonBean != null && commonBean.getState() == 1) {
                        List<WeliveTopBean> bannerBeen = commonBean.getList();

                        rebuildBanner(bannerBeen);
                    }

                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }

            }

            @Override
            public void reqError(String s) {
                if (getView() == null) return;//界面已销毁
                WarnUtils.toast(getActivity(), "获取数据失败" + s);
            }
        });
    }

    /**
     * Hides the banner block and its divider when there is nothing to show. Otherwise it sizes the
     * pager to half the screen width, for example 540 px on a 1080 px wide screen. It keeps every
     * page alive with an offscreen limit equal to the item count, turns off child clipping, and
     * applies CardTransformer to the pages. The click listener captures the list passed in, so a
     * page index maps to the same list the adapter was built from.
     */
    private void rebuildBanner(final List<WeliveTopBean> list) {

        if (list == null || list.size() == 0) {
            rlNews.setVisibility(View.GONE);
            bannerLine.setVisibility(View.GONE);
            return;
        }

        Log.d("直播地址", "rebuildBanner: " + list.size());
        ViewGroup.LayoutParams layoutParams = vpNews.getLayoutParams();
        layoutParams.height = (int) ((8f / 16) * TDevice.getScreenWidth());
        vpNews.setLayoutParams(layoutParams);
        vpNews.setOffscreenPageLimit(list.size());
        vpNews.setPageMargin(15);
        vpNews.setClipChildren(false);
        vpNews.setPageTransformer(true, new CardTransformer());

        vpNews.setAdapter(new WeliveAutoScrollAdapter(list, getActivity()));
        vpNews.startAutoScroll(0);
        vpNews.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollViewPager, int i) {
                toWeliveDetailActivity(list.get(i));
            }
        });


    }

    /**
     * Fetches the recommended strip; an empty state-1 list hides the whole rlRecommend block, and
     * a non-empty one shows the block along with the strip and divider that initView hid.
     */
    private void getLiveList() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/newlive-api/getrecommentlist", new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                if (getView() == null) return;//界面已销毁

                if (s != null) {
                    Type type = new TypeToken<CommonBean<WeliveTopBean>>() {
                    }.getType();
                    CommonBean<WeliveTopBean> commonBean = null;
                    try {
                        commonBean = new Gson().fromJson(s, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (commonBean != null && commonBean.getState() == 1) {

                        if (commonBean.getList() == null || commonBean.getList().size() == 0) {
                            rlRecommend.setVisibility(View.GONE);
                            return;
                        } else {
                            rlRecommend.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            lineList.setVisibility(View.VISIBLE);
                        }


                        // Replaces rather than appends, so if this runs again on a reused fragment
                        // the items still appear once.
                        liveList.clear();
                        liveList.addAll(commonBean.getList());

                        // The adapter holds liveList itself, so this notification is all it needs
                        // to redraw the new items.
                        weliveRecyAdapter.notifyDataSetChanged();
                    }

                } else {
                    WarnUtils.toast(getActivity(), "获取数据失败");
                }

            }

            @Override
            public void reqError(String s) {
                if (getView() == null) return;//界面已销毁
                WarnUtils.toast(getActivity(), "获取数据失败" + s);
            }
        });

    }


    /**
     * Picks the share image by timetype. For 0 it is yugao_img. For 1 and 2 it is bg_image, or
     * indexpic when bg_image is null or empty; so timetype 2 with bg_image "" gives indexpic. Any
     * other timetype gives an empty string.
     */
    private String switchImage(WeliveTopBean topBean) {
        switch (topBean.getTimetype()) {
            case 0:
                return topBean.getYugao_img();
            case 1:
                return TextUtils.isEmpty(topBean.getBg_image()) ? topBean.getIndexpic() : topBean.getBg_image();
            case 2:
                return TextUtils.isEmpty(topBean.getBg_image()) ? topBean.getIndexpic() : topBean.getBg_image();
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_live:
                ActivityUtils.to(getActivity(), WeliveRecommendActivity.class);
                break;
            case R.id.tv_more_history:
                Bundle bundle = new Bundle();
                // The history screen receives a 1-based tab number, the stored 0-based index plus
                // one.
                bundle.putInt("position", currSelectPos + 1);
                ActivityUtils.to(getActivity(), WeliveHistoryActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    /**
     * Reads up to blockSize bytes of the file starting at pos; returns null at end of file or on error.
     */
    public static byte[] getBlock(long pos, File file, int blockSize) {

        // A single read may return fewer bytes than blockSize, so the buffer is trimmed below. For
        // example, a 100-byte file read at pos 80 with blockSize 32 yields a 20-byte array. A pos
        // at or past the end makes read return -1, which gives null. A blockSize of 0 reads 0
        // bytes and returns the empty buffer, and a negative one throws before the try.
        byte[] result = new byte[blockSize];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(pos);

            int bytesRead = raf.read(result);
            if (bytesRead == -1) {
                return null;
            }

            if (bytesRead == blockSize) {
                return result;
            } else {
                byte[] temp = new byte[bytesRead];
                System.arraycopy(result, 0, temp, 0, bytesRead);
                return temp;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the file on every path, including the returns inside the try; a failure while
            // closing is ignored so it cannot replace the result.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }


    /**
     * Only the bound fields are cleared; mView stays, so the next onCreateView re-binds the same
     * views and initView skips rebuilding the tab pager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the network callbacks that arrive after this point return
        // without touching them.
        ButterKnife.unbind(this);
    }

}
