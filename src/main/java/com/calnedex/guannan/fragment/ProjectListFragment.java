/*
 * Shows a paged list of articles for one channel key, fetched as JSON through a Volley queue and
 * drawn through an animated card adapter. The key is read from the arguments in onViewCreated;
 * onActivityCreated then asks for page 1, a refresh goes back to page 1 and load-more steps the
 * page up. Each successful answer lands in voGlobal through NewsListener, and updateNews copies it
 * into articleList, the list the adapter was built on, then closes the refresh or load-more state
 * that matches the current page. Tapping a row opens the article in a web view screen, and
 * stopping the fragment cancels requests still queued under the key.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CardsAnimationAdapter;
import com.calnedex.guannan.fragment.adapter.NewsAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.tools.VolleyUtils.GsonRequestGet;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.BaseListView;
import com.calnedex.guannan.view.PullRefreshListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Page being shown or asked for; starts at 1, is moved up by onLoadMore before its request is
     * sent, and is moved back down by the error listener when that request fails.
     */
    private int page = 1;
    /**
     * Number of articles asked for per request, sent as the pagesize parameter.
     */
    private int pageSize = 8;
    private View mView;
    private BaseListView listView;
    private NewsAdapter listAdapter;
    /**
     * Latest answer from the server, written by NewsListener and read by updateNews; it becomes an
     * empty list in onViewCreated.
     */
    private List<ArticleListDao> voGlobal;
    /**
     * Rows the adapter shows; it is handed to the adapter once and afterwards only cleared and
     * added to, each change followed by notifyDataSetChanged.
     */
    private List<ArticleListDao> articleList = new ArrayList<>();
    /**
     * Channel key from the arguments; used both in the request URL and as the request tag that
     * onStop cancels.
     */
    private String id = "";

    /**
     * The key is kept in the arguments, so a fragment that the system recreates lists the same
     * channel.
     */
    public static ProjectListFragment getInstance(String id) {
        ProjectListFragment mFragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_list, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Expects the fragment to be made through getInstance; without arguments getArguments
        // returns null and this line throws.
        id = getArguments().getString("id");
        voGlobal = new ArrayList<>();
        // The view is set up here, before onActivityCreated sends the first request, so listView
        // and listAdapter exist by the time an answer arrives.
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment whose view is rebuilt starts again from page 1, whose answer replaces the
        // articles it still holds.
        page = 1;
        getListData(page, pageSize);
    }

    private void initView() {
        listView = (BaseListView) mView.findViewById(R.id.mViewPager);
        listAdapter = new NewsAdapter(getActivity(), articleList);
        AnimationAdapter mAnimAdapter = new CardsAnimationAdapter(listAdapter);

        // The animation wrapper is given the list view before it becomes that view's adapter.
        mAnimAdapter.setAbsListView(listView);
        listView.setAdapter(mAnimAdapter);
        listView.setOnItemClickListener(this);
        // Puts the list into its refreshing state, which updateNews or the error listener close
        // through onRefreshComplete once page 1 answers.
        listView.onRefreshStart();
    }

    /**
     * The page parameter shadows the field: the URL uses the parameter, while updateNews and the
     * error listener later read the field. For page 2 with size 8 the query ends in
     * page=2&pagesize=8&newdata=1.
     */
    private void getListData(int page, int pagesize) {
        StrErrListener errListener = new StrErrorListener(getActivity(), this);
        try {
            String url = Const.HTTP_HEADKZ + "/plugin/juhe-api/getlist?key=" + id + "&page=" + page + "&pagesize=" + pagesize + "&newdata=1";
            // The anonymous TypeToken subclass keeps the generic List<ArticleListDao> type, so
            // Gson can parse the JSON array into article objects.
            Type type = new TypeToken<List<ArticleListDao>>() {
            }.getType();
            GsonRequestGet<List<ArticleListDao>> refreshRequest1 = new GsonRequestGet<List<ArticleListDao>>(
                    url, type, new NewsListener(this), errListener);
            // Tagged with the channel key, so onStop can cancel it by that tag.
            MyVolley.getInstance(getActivity()).addToRequestQueue(refreshRequest1, id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The page field decides which list state gets closed. On page 1 the new items replace the
     * list even when the response is empty, and no toast is shown for an empty page. On later
     * pages an empty response instead produces the "no more" toast.
     */
    private void updateNews() {
        if (voGlobal != null) {
            if (this.page == 1) {
                if (voGlobal != null) {
                    articleList.clear();
                    articleList.addAll(voGlobal);
                    listAdapter.notifyDataSetChanged();
                } else {
                    WarnUtils.toast(getActivity(), "该栏目下暂无信息!");
                }
                listView.onRefreshComplete();
            } else {
                if (voGlobal != null && voGlobal.size() != 0) {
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
     * download news listener
     *
     */
    class NewsListener implements Response.Listener<List<ArticleListDao>> {
        /**
         * onResponse goes on only while this reference still yields the fragment.
         */
        private final WeakReference<ProjectListFragment> mFragment;

        public NewsListener(ProjectListFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onResponse(List<ArticleListDao> response) {
            if (mFragment.get() != null) {
                // The answer is stored in the field first, because updateNews reads it from there.
                voGlobal = response;
                updateNews();
            }
        }
    }

    class StrErrorListener extends StrErrListener {
        private final WeakReference<ProjectListFragment> mFragment;

        public StrErrorListener(Context context, ProjectListFragment fragment) {
            super(context);
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (mFragment.get() != null) {
                super.onErrorResponse(error);
                // Closes whichever loading state matches the current page, so the list does not
                // stay stuck showing a spinner after a failure; a failed page is asked for again by
                // the next load-more.
                if (page == 1) {
                    listView.onRefreshComplete();
                } else {
                    page--;
                    listView.onLoadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        // The list is cleared before the request returns, so on refresh it shows empty until the
        // response arrives; the adapter is told at once.
        articleList.clear();
        listAdapter.notifyDataSetChanged();
        this.getListData(page, pageSize);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; the error listener takes it back if the
        // request fails, so the next load-more asks for the same page again.
        page++;
        this.getListData(page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions count the list's header rows, so subtracting the header count gives
        // the index into articleList; with one header, position 3 is article 2. Any other header
        // count opens nothing.
        if (listView.getHeaderViewsCount() == 1) {
            position = position - 1;
            // Only positions of articleList open an article; a footer row lies past its end.
            if (position >= 0 && articleList != null && position < articleList.size() && articleList.get(position) != null) {
                // Marks the article read and records its position in the adapter, then redraws the
                // list.
                articleList.get(position).setIsRead(true);
                listAdapter.recordPosition(position);
                listAdapter.notifyDataSetChanged();
                String key = articleList.get(position).getKey();
                Bundle b = new Bundle();
                b.putString("key", key);
                b.putString("content_api", "/article/content");
                // The detail URL joins the article's info class and key; class x and key k give
                // HTTP_HEADKZ + /app/multimedia/x?key=k.
                b.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + articleList.get(position).getInfo_class() + "?key=" + key);
                b.putString("title", "详情");
                b.putString("sharedesc", articleList.get(position).getDesc());
                b.putString("sharetitle", articleList.get(position).getTitle());
                b.putString("indexpic", articleList.get(position).getIndexpic());
                b.putString("type", articleList.get(position).getInfo_class());
                // The bundle carries the key, the content API path, the detail URL, and the share
                // title, text and picture to the web view screen.
                ActivityUtils.to(getActivity(), ContentWebviewActivity.class, b);
            }
        } else if (listView.getHeaderViewsCount() == 2) {
            // Same steps as above with two header rows, so position 5 becomes article 3.
            position = position - 2;
            if (position >= 0 && articleList != null && position < articleList.size() && articleList.get(position) != null) {
                articleList.get(position).setIsRead(true);
                listAdapter.recordPosition(position);
                listAdapter.notifyDataSetChanged();
                String key = articleList.get(position).getKey();
                Bundle b = new Bundle();
                b.putString("key", key);
                b.putString("content_api", "/article/content");
                b.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + articleList.get(position).getInfo_class() + "?key=" + key);
                b.putString("title", "详情");
                b.putString("sharedesc", articleList.get(position).getDesc());
                b.putString("sharetitle", articleList.get(position).getTitle());
                b.putString("indexpic", articleList.get(position).getIndexpic());
                b.putString("type", articleList.get(position).getInfo_class());
                ActivityUtils.to(getActivity(), ContentWebviewActivity.class, b);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels this channel's requests, tagged with id in getListData, along with any queued
        // under the FOCUS tag; a cancelled Volley request calls neither listener.
        MyVolley.getInstance(getActivity()).cancelPendingRequests(this.id);
        MyVolley.getInstance(getActivity()).cancelPendingRequests("FOCUS");
    }
}
