/*
 * Shows a pull-to-refresh, paged news list under an auto-scrolling banner of focus items, and
 * opens the detail screen that matches each item's info class when it is tapped. onActivityCreated
 * requests the first list page, the banner items and a menu list. List pages come back through
 * NewsListener, which filters them into voGlobal and hands them to updateNews; banner items come
 * back through handleMessage, which fills the parallel url, title and key lists. The shared page
 * counter tells loading and error handling whether to end a refresh or a load-more. While the
 * fragment is resumed, an accelerometer listener drives video auto-fullscreen.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CardsAnimationAdapter;
import com.calnedex.guannan.fragment.adapter.NewsAdapter;
import com.calnedex.guannan.fragment.adapter.NewsAutoScrollPagerAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.FocusDao;
import com.calnedex.guannan.fragment.bean.HeadListBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.ProDetailNewActivity;
import com.calnedex.guannan.fragment.ui.VoteDetailNewActivity;
import com.calnedex.guannan.fragment.ui.WebviewActivity;
import com.calnedex.guannan.fragment.ui.ZhiBoWebviewActivity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.GsonRequestGet;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CardTransformer;
import com.calnedex.guannan.view.autoscrollviewpager.CirclePageIndicator;
import com.calnedex.guannan.view.image.TextViewRoundOval;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own refresh, load-more and row-click listener, so the list view calls back into
 * onRefresh, onLoadMore and onItemClick.
 */
public class ArticleListFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * One-based page counter: onRefresh resets it to 1 and onLoadMore increments it before
     * fetching, so a value of 1 means the current request is a refresh and anything higher means a
     * load-more.
     */
    private int page = 1;
    /**
     * Rows requested per page; it is sent as the pagesize query parameter.
     */
    private int pageSize = 8;
    private NewsAdapter listAdapter;
    private ViewPaperListView listView;
    /**
     * Backing list of the NewsAdapter; pages are appended here and it is cleared only by
     * onRefresh, so its indices match the row positions minus the header count.
     */
    private List<ArticleListDao> articleList = new ArrayList<>();
    private List<ArticleListDao> lbList = new ArrayList<>();
    private RelativeLayout rlNews;
    private AutoScrollViewPager vpNews;
    private TextViewRoundOval tvSlideTitle;
    private CirclePageIndicator pageIndicator;
    /**
     * Latest page returned by NewsListener after ads without pictures are removed; updateNews
     * copies it into articleList.
     */
    private List<ArticleListDao> voGlobal;
    private RelativeLayout header;
    private View mView;
    /**
     * Column key sent as the key query parameter, and also the Volley tag that onDestroy uses to
     * cancel this fragment's list requests.
     */
    private String id = "";
    private String focus_key = "";
    /**
     * Selects the list endpoint: 1 uses the multivariate list, and any other value, including the
     * default -1, uses the article list.
     */
    private int type = -1;
    private String imageType;
    /**
     * Banner data kept as three parallel lists, filled in handleMessage and indexed by pager
     * position; onRefresh clears all three before the banner is fetched again, so positions stay
     * aligned with focusDaosList.
     */
    List<String> urls = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    ArticleListDao dao = new ArticleListDao();

    /**
     * Builds a fragment that loads the article endpoint, because type keeps its default of -1; the
     * values are written straight into fields rather than into an arguments Bundle.
     */
    public static ArticleListFragment getInstance(String focus_key, String id) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        articleListFragment.id = id;
        articleListFragment.focus_key = focus_key;
        return articleListFragment;
    }

    /**
     * Same as the two-argument factory, but also sets the endpoint selector and the image type.
     */
    public static ArticleListFragment getInstance(String focus_key, String id, int type, String imageType) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        articleListFragment.id = id;
        articleListFragment.focus_key = focus_key;
        articleListFragment.type = type;
        articleListFragment.imageType = imageType;
        return articleListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in mView because initView looks up the list inside it.
        mView = inflater.inflate(R.layout.fragment_article_list, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // voGlobal starts as an empty list rather than null, so updateNews always takes its
        // non-null branch.
        voGlobal = new ArrayList<>();
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three fetches run only after initView has built the header and list views, because
        // their callbacks write into those views.
        getListData(page, pageSize);
        getFocusList();
        getMenuList();
    }

    private void initView() {

        //add head view
        header = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_news_auto_scroll_head, null);
        rlNews = (RelativeLayout) header.findViewById(R.id.rl_news);
        vpNews = (AutoScrollViewPager) header.findViewById(R.id.vp_news);
        // Gives the banner a 2:1 aspect: the height is half the screen width, so a 1080-pixel-wide
        // screen gets a 540-pixel banner.
        ViewGroup.LayoutParams layoutParams = vpNews.getLayoutParams();
        layoutParams.height = (int) (TDevice.getScreenWidth() * 8.0F / 16.0F);
        vpNews.setLayoutParams(layoutParams);
        tvSlideTitle = (TextViewRoundOval) header.findViewById(R.id.tvSlideTitle);
        pageIndicator = (CirclePageIndicator) header.findViewById(R.id.pi_news_indicator);
        // When the indicator reports a new page, the caption is set to the title at that position,
        // which relies on titles having been filled by handleMessage.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null == titles || titles.size() < 0) {
                    return;
                }
                tvSlideTitle.setText(titles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The banner layout goes in as a list header, so every row position that onItemClick
        // receives includes the header rows.
        listView = (ViewPaperListView) mView.findViewById(R.id.mViewPager);
        listView.addHeaderView(header);
        // The adapter reads articleList directly, so appending to that list and calling
        // notifyDataSetChanged is all that is needed to show a new page; CardsAnimationAdapter
        // wraps it to animate rows.
        listAdapter = new NewsAdapter(getActivity(), articleList);
        AnimationAdapter animAdapter = new CardsAnimationAdapter(listAdapter);
        animAdapter.setAbsListView(listView);
        listView.setAdapter(animAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        //加载
        listView.onRefreshStart();
        // The sensor manager and auto-fullscreen listener are created here so that they exist
        // before onResume registers them.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);   // 获取传感器管理器
        // 自动全屏监听
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
    }

    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener sensorEventListener;

    /**
     * Queues a GET for one page of articles, parsed by Gson into a list of ArticleListDao. For
     * example, with id "abc", page 2 and size 8 on the article endpoint, the query becomes
     * /article/list?key=abc&page=2&pagesize=8.
     */
    private void getListData(int pageNo, int size) {
        StrErrorListener eL = new StrErrorListener(getActivity(), this);
        try {
            Type type = new TypeToken<List<ArticleListDao>>() {
            }.getType();
            if (this.type == 1) {
              String url = Const.HTTP_HEAD + "/multivariate/list"+"?key=" + id + "&page=" + pageNo + "&pagesize=" + size;
                GsonRequestGet<List<ArticleListDao>> req = new GsonRequestGet<List<ArticleListDao>>(url, type, new NewsListener(this), eL);
                // The request is tagged with id so that cancelPendingRequests(id) in onDestroy can
                // drop it.
                MyVolley.getInstance(getActivity()).addToRequestQueue(req, id);
                Log.d("xiangqing", "getListData: "+req);
            } else {
                String url = Const.HTTP_HEAD + "/article/list" + "?key=" + id + "&page=" + pageNo + "&pagesize=" + size;
                GsonRequestGet<List<ArticleListDao>> req = new GsonRequestGet<List<ArticleListDao>>(url, type, new NewsListener(this), eL);
                MyVolley.getInstance(getActivity()).addToRequestQueue(req, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the banner items for focus_key and passes the result to handleMessage; errors go to
     * the plain StrErrListener and do not touch the list's refresh state.
     */
    private void getFocusList() {
        Response.Listener<List<FocusDao>> listener = new Response.Listener<List<FocusDao>>() {
            @Override
            public void onResponse(List<FocusDao> response) {
                handleMessage(response);
            }
        };
        try {
            GlobalTools.getFocusList(getActivity(), focus_key, listener, new StrErrListener(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Banner items in pager order; replaced on every handleMessage call and read by the page-click
     * handler at the clicked position.
     */
    List<FocusDao> focusDaosList;

    /**
     * Requests the menu list with the fixed argument "1"; the response listener does nothing with
     * the result.
     */
    private void getMenuList() {
        Response.Listener<List<HeadListBean>> listener = new Response.Listener<List<HeadListBean>>() {
            @Override
            public void onResponse(List<HeadListBean> list) {

            }
        };
        try {
            GlobalTools.getMenuList(getActivity(), "1", listener, new StrErrListener(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills and starts the banner from the focus items. urls, titles and keys are appended to
     * rather than reset here, so each call expects onRefresh to have cleared them first.
     */
    private void handleMessage(List<FocusDao> list) {
        focusDaosList = new ArrayList<FocusDao>();
        // A null or empty result hides the whole banner block and leaves the pager without an
        // adapter.
        if (list == null || list.size() <= 0) {
            rlNews.setVisibility(View.GONE);
            return;
        }
        rlNews.setVisibility(View.VISIBLE);
        for (FocusDao dao : list) {
            urls.add(dao.getIndexpic());
            titles.add(dao.getTitle());
            keys.add(dao.getInfo_key());
        }
        focusDaosList.addAll(list);
        // Uses the page count as the offscreen limit, so with 5 banner items every page stays
        // attached while the card transformer draws the neighbouring pages in the 20-pixel margins
        // that clipChildren(false) leaves visible.
        vpNews.setOffscreenPageLimit(urls.size());
        vpNews.setPageMargin(20);
        vpNews.setClipChildren(false);
        //准备动效
        vpNews.setPageTransformer(true, new CardTransformer());
        // The pager adapter and the indicator share the same url and title lists, and the first
        // title is shown at once because no page-selected event fires for page 0.
        vpNews.setAdapter(new NewsAutoScrollPagerAdapter(urls, titles, getActivity()));
        pageIndicator.setViewPager(vpNews);
        pageIndicator.setSnap(true);
        vpNews.startAutoScroll(0);
        if (null == titles || titles.size() < 0) {
            return;
        }
        tvSlideTitle.setText(titles.get(0));
        // Page changes on the pager are logged and forwarded to the indicator so that its dot
        // follows auto-scrolling as well as swipes.
        vpNews.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled", "position:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("onPageSelected", "position:" + position);
                pageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Routes a banner tap by the item's info class, reading the item, title and image at the
        // same position from the parallel lists.
        vpNews.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
                                          @Override
                                          public void onPageClick(AutoScrollViewPager autoScrollViewPager, int currentPosition) {
                                              String infoClass = focusDaosList.get(currentPosition).getInfo_class();
                                              FocusDao focusbean = focusDaosList.get(currentPosition);
                                              Bundle bundle = new Bundle();
                                              // Article, image-set and video items open the
                                              // content web view at HTTP_HEADKZ +
                                              // /app/multimedia/<class>?key=<info key>, along with
                                              // share text and the banner image.
                                              if (infoClass.equals("article") || infoClass.equals("images") || infoClass.equals("video")) {
                                                  if (null == keys || keys.size() < 0) {
                                                      return;
                                                  }
                                                  bundle.putString("key",focusbean.getInfo_key());
                                                  bundle.putString("content_api","/article/content");
                                                  bundle.putString("url",Const.HTTP_HEADKZ + "/app/multimedia/" + focusDaosList.get(currentPosition).getInfo_class() + "?key=" + focusbean.getInfo_key());
                                                  bundle.putString("title", "详情");
                                                  bundle.putString("sharedesc", focusDaosList.get(currentPosition).getDesc());
                                                  bundle.putString("sharetitle",titles.get(currentPosition));
                                                  bundle.putString("indexpic", urls.get(currentPosition));
                                                  bundle.putString("type", focusDaosList.get(currentPosition).getInfo_class());
                                                  ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);
                                              } else if (infoClass.equals("special")) {
                                                  bundle.putString("title", "详情");
                                                  bundle.putString("key",focusbean.getInfo_key());
                                                  ActivityUtils.to(getActivity(), ProDetailNewActivity.class, bundle);
                                              } else if (infoClass.equals("adv") && focusbean.getLink() != null && !focusbean.getLink().equals("")) {
                                                  bundle.putString("url", focusbean.getLink());
                                                  bundle.putString("title", "详情");
                                                  ActivityUtils.to(getActivity(), WebviewActivity.class, bundle);
                                              } else if (infoClass.equals("weilive")) {
                                                  bundle.putString("key",focusbean.getInfo_key());
                                                  bundle.putString("content_api","/article/content");
                                                  // Adds user_openid only when a user is logged in
                                                  // with a non-empty openid; for key "k1" and openid
                                                  // "o9" the URL ends
                                                  // /plugin/weilive?key=k1&user_openid=o9, and without
                                                  // a user it ends at ?key=k1.
                                                  bundle.putString("url", (HandApplication.user!=null&&!TextUtils.isEmpty( HandApplication.user.getOpenid())) ?(Const.HTTP_HEADKZ + "/plugin/weilive?key=" + focusbean.getInfo_key()+"&user_openid="+HandApplication.user.getOpenid()):(Const.HTTP_HEADKZ + "/plugin/weilive?key=" + focusbean.getInfo_key()));
                                                  bundle.putString("title", "详情");
                                                  bundle.putString("sharetitle",focusbean.getTitle());
                                                  bundle.putString("type", "welive");
                                                  ActivityUtils.to(getActivity(), ZhiBoWebviewActivity.class, bundle);
                                              } else if (infoClass.equals("activity")) {
                                                  // A null banner image is passed on as an empty
                                                  // string to the event and vote screens.
                                                  String indexpic_h = focusbean.getIndexpic() == null ? "" : focusbean.getIndexpic();
                                                  bundle.putString("key", focusbean.getInfo_key());
                                                  bundle.putString("indexpic",indexpic_h);
                                                  ActivityUtils.to(getActivity(), EventDetailActivity.class, bundle);
                                              } else if (infoClass.equals("newvote")){
                                                  String key = focusbean.getInfo_key();
                                                  String title = focusbean.getTitle();
                                                  String pic = focusbean.getIndexpic() == null ? "" : focusbean.getIndexpic();
                                                  bundle.putString("key", key);
                                                  bundle.putString("title", "详情");
                                                  bundle.putString("pic", pic);
                                                  ActivityUtils.to(getActivity(), VoteDetailNewActivity.class, bundle);
                                              }
                                          }
                                      }
        );

    }

    /**
     * Ends whichever list operation is in progress when a page request fails: page 1 ends the
     * refresh and any later page ends the load-more.
     */
    class StrErrorListener extends StrErrListener {

        private final WeakReference<ArticleListFragment> mFragment;

        public StrErrorListener(Context context, ArticleListFragment fragment) {
            super(context);
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The weak reference is checked so that the base error handling runs only while the
            // fragment still exists; otherwise only the refresh indicator is stopped.
            if ((mFragment.get()) != null) {
                super.onErrorResponse(error);
                if (page == 1) {
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
            } else {
                listView.onRefreshComplete();
            }
        }
    }


    /**
     * Appends voGlobal to the list and ends the matching spinner. On page 1 the page is appended
     * to the list that onRefresh just cleared; on later pages an empty result shows a toast
     * instead of changing the list.
     */
    private void updateNews() {
        if (null != voGlobal) {
            // The refresh path appends even an empty page, so a column with no articles shows an
            // empty list.
            if (page == 1) {
                if (null != voGlobal) {
                    articleList.addAll(voGlobal);
                    listAdapter.notifyDataSetChanged();
                } else {
                    WarnUtils.toast(getActivity(), "该栏目下暂无信息!");
                }
                listView.onRefreshComplete();
            } else {
                // On a load-more an empty page means there is nothing further to load, so the
                // adapter is not notified.
                if (null != voGlobal && voGlobal.size() != 0) {
                    articleList.addAll(voGlobal);
                    listAdapter.notifyDataSetChanged();
                } else {
                    WarnUtils.toast(getActivity(), "已经加载完了,没有了哦!");
                }
                listView.onLoadMoreComplete();
            }
        } else {
            if (page == 1) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
        }
    }

    /**
     * Receives each list page; the weak reference lets the callback skip all updates once the
     * fragment has been collected.
     */
    class NewsListener implements Response.Listener<List<ArticleListDao>> {
        private final WeakReference<ArticleListFragment> mFragment;

        public NewsListener(ArticleListFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onResponse(List<ArticleListDao> response) {
            // A null body shows a failure toast and ends only the load-more state, whichever page
            // was requested.
            if (response == null) {
                WarnUtils.toast(getActivity(), "加载失败！");
                listView.onLoadMoreComplete();
                return;
            }
            if ((mFragment.get()) != null) {
                // drop ads without a picture
                Iterator<ArticleListDao> iterator = response.iterator();
                // Removes rows whose info class is "adv" and whose image is null or empty, through
                // the iterator, so the list can be changed during the walk; other classes are kept
                // even without an image.
                while (iterator.hasNext()) {
                    ArticleListDao dao = iterator.next();
                    if (null != dao.getInfo_class() && dao.getInfo_class().equals("adv") && (null == dao.getIndexpic() || dao.getIndexpic().equals(""))) {
                        iterator.remove();
                    }
                }
                // The filtered page replaces voGlobal before updateNews reads it.
                voGlobal = response;
                Log.d("response", "onResponse: "+response);
                updateNews();
            }
        }
    }


    @Override
    public void onRefresh() {
        // Starts again from page 1: the list and banner lists are emptied before the new requests
        // are sent, so the responses rebuild them from scratch and banner positions stay aligned.
        page = 1;
        articleList.clear();
        lbList.clear();
        urls.clear();
        titles.clear();
        keys.clear();
        getListData(page, pageSize);
        getFocusList();
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so the listeners see the new page number and
        // treat the result as a load-more.
        page++;
        getListData(page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleListDao dao;
        // Row positions include the header views, so the header count is subtracted to get the
        // index in articleList; with two headers, position 2 maps to index 0. A tap on a header
        // gives a negative index, and the tap is ignored.
        if (listView.getHeaderViewsCount() == 1) {
            final int newsPosition = position - 1;
            if (newsPosition >= 0 && articleList != null && articleList.get(newsPosition)!=null) {
                articleList.get(newsPosition).setIsRead(true);
                listAdapter.recordPosition(newsPosition);
                listAdapter.notifyDataSetChanged();
                dao = articleList.get(newsPosition);
            } else {
                dao = null;
            }
        } else if (listView.getHeaderViewsCount() == 2) {
            //point 头部点击
            final int newsPosition = position - 2;
            if (newsPosition >= 0 && articleList != null  && articleList.get(newsPosition)!=null) {
                dao = articleList.get(newsPosition);
                articleList.get(newsPosition).setIsRead(true);
                listAdapter.recordPosition(newsPosition);
                listAdapter.notifyDataSetChanged();
            } else {
                dao = null;
            }
        } else {
            dao = null;
        }

        if (dao == null) {
            return;
        }
        Log.d("ArticleListDao", "dao:" + dao.toString());
        /**
         * 点击后有的不可点击，有的可点击
         * 文章，组图，视频
         */
        String key = dao.getKey();
        // Every branch starts from the row's key and the content API path; several branches then
        // overwrite key with the row's id.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("content_api","/article/content");
        String infoClass = dao.getInfo_class();
        if (null != infoClass) {
            if (infoClass.equals("article") || infoClass.equals("images") || infoClass.equals("video")) {
                bundle.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + infoClass + "?key=" + key);
                bundle.putString("title", "详情");
                bundle.putString("sharedesc", dao.getDesc());
                bundle.putString("sharetitle", dao.getTitle());
                String indexpic = "";
                // Chooses the share image in order: the index picture, then the ad picture, then
                // the first article picture, otherwise an empty string.
                if (StringUtil.isEmpty(dao.getIndexpic())) {
                    if (StringUtil.isEmpty(dao.getAdpic())) {
                        if (dao.getArticlepic() != null && dao.getArticlepic().length > 0) {
                            indexpic = dao.getArticlepic()[0];
                        }
                    } else {
                        indexpic = dao.getAdpic();
                    }
                } else {
                    indexpic = dao.getIndexpic();
                }
                bundle.putString("indexpic", indexpic);
                bundle.putString("type", dao.getInfo_class());
                ActivityUtils.to(getActivity(), ContentWebviewActivity.class, bundle);
            } else if (infoClass.equals("special")) {
                // Special, weilive, activity and vote rows are looked up by id rather than key,
                // and a null title falls back to the default detail title.
                bundle.putString("key",dao.getId());
                bundle.putString("title", dao.getTitle()==null?"详情":dao.getTitle());
                ActivityUtils.to(getActivity(), ProDetailNewActivity.class, bundle);
            } else if (infoClass.equals("adv") && dao.getLink() != null && !dao.getLink().equals("")) {
                bundle.putString("url", dao.getLink());
                bundle.putString("title", dao.getTitle()==null?"详情":dao.getTitle());
                ActivityUtils.to(getActivity(), WebviewActivity.class, bundle);
            } else if (infoClass.equals("weilive")) {
                bundle.putString("key",dao.getId());
                bundle.putString("content_api","/article/content");
                // Builds the same live URL as the banner, but from the row's id, and appends the
                // openid only for a logged-in user who has one.
                bundle.putString("url", (HandApplication.user!=null&&!TextUtils.isEmpty( HandApplication.user.getOpenid())) ?(Const.HTTP_HEADKZ + "/plugin/weilive?key=" + dao.getId()+"&user_openid="+HandApplication.user.getOpenid()):(Const.HTTP_HEADKZ + "/plugin/weilive?key=" + dao.getId()));
                bundle.putString("title", dao.getTitle());
                bundle.putString("sharetitle", dao.getTitle());
                bundle.putString("sharedesc", dao.getDesc());
                bundle.putString("indexpic", dao.getIndexpic());
                bundle.putString("type", "welive");
                ActivityUtils.to(getActivity(), ZhiBoWebviewActivity.class, bundle);
            } else if (infoClass.equals("activity")) {
                String address = dao.getActaddress();
                String indexpic_h = dao.getIndexpic() == null ? "" : dao.getIndexpic();
                bundle.putString("key", dao.getId());
                bundle.putString("address",address);
                bundle.putString("indexpic",indexpic_h);
                ActivityUtils.to(getActivity(), EventDetailActivity.class, bundle);
            }else if (infoClass.equals("newvote")){
                String voteKey = dao.getId();
                String title = dao.getTitle();
                String pic = dao.getIndexpic() == null ? "" : dao.getIndexpic();
                bundle.putString("key", voteKey);
                bundle.putString("title", title);
                bundle.putString("pic", pic);
                ActivityUtils.to(getActivity(), VoteDetailNewActivity.class, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the list requests tagged id, so their callbacks don't touch a destroyed view; the
        // focus request goes out under VolleyHttpRequest's tag, so none is tagged "FOCUS".
        MyVolley.getInstance(getActivity()).cancelPendingRequests(id);
        MyVolley.getInstance(getActivity()).cancelPendingRequests("FOCUS");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listens to the accelerometer only while resumed, so that the video player can switch to
        // fullscreen when the device is rotated.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(
                sensorEventListener,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the listener registered in onResume and stops every playing video once the
        // fragment leaves the foreground.
        sensorManager.unregisterListener(sensorEventListener);
        Jzvd.releaseAllVideos();
    }
}
