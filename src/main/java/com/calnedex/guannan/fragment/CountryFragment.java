/*
 * Shows a list screen for one type key: a pull-to-refresh list with a banner header and a grid
 * header. The grid is filled from a GET request to the zq-api list endpoint. getInstance stores
 * the key in the arguments, onViewCreated reads them and builds the headers and adapters, and
 * onActivityCreated sends the first request. The reply is parsed with Gson into CountryList, and
 * its items replace the shared grid data. Each pull-down clears the banner lists and sends the
 * request again, and every outcome ends the refreshing state.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CountryAdapter;
import com.calnedex.guannan.fragment.adapter.NewsAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.CountryList;
import com.calnedex.guannan.fragment.ui.CountryDetailActivity;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.TDevice;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;
import com.calnedex.guannan.view.autoscrollviewpager.AutoScrollViewPager;
import com.calnedex.guannan.view.autoscrollviewpager.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CountryFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener {
    private Gson gson = new Gson();
    /**
     * Last parsed reply; each successful response overwrites it.
     */
    CountryList countryListDaos;
    private View mView;
    /**
     * Banner data; titles feeds the slide title on each page change, and every refresh clears urls
     * and titles.
     */
    List<String> urls = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    List<String> keys = new ArrayList<>();
    //轮播
    private RelativeLayout rlNews;
    private AutoScrollViewPager vpNews;
    private TextView tvSlideTitle;
    private CirclePageIndicator pageIndicator;
    private RelativeLayout header;
    private ViewPaperListView listView;
    //适配器
    private CountryAdapter adapter;
    LinearLayout gridview_header;
    private GridView gv;
    /**
     * Grid items shared with CountryAdapter; getData clears and refills this same list, which is
     * never null.
     */
    private List<CountryList.ListBean> data = new ArrayList<>();

    private String typekey="";
    private String focus_map;


    /**
     * The values are kept in the arguments, so a fragment the system recreates shows the same
     * list.
     */
    public static CountryFragment getInstance(String key,String focus_map) {
        CountryFragment cf = new CountryFragment();
        Bundle args = new Bundle();
        args.putString("typekey", key);
        args.putString("focus_map", focus_map);
        cf.setArguments(args);
        return cf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the container but with attachToRoot false gives the root view layout
        // parameters from the parent, while the fragment manager adds the view itself.
        mView = inflater.inflate(R.layout.fragment_country, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires creation through getInstance; without arguments, getArguments returns null and
        // this line throws. onViewCreated runs before onActivityCreated, so typekey is set when
        // getData builds its URL.
        typekey = getArguments().getString("typekey");
        focus_map = getArguments().getString("focus_map");
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    private void initView() {
        header = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_news_auto_scroll_head, null);
        rlNews = (RelativeLayout) header.findViewById(R.id.rl_news);
        vpNews = (AutoScrollViewPager) header.findViewById(R.id.vp_news);
        // 动态计算ViewPager的高度
        ViewGroup.LayoutParams lp = vpNews.getLayoutParams();
        // The banner height is ten sixteenths of the screen width, cut to an int: a width of 1080
        // gives 675.
        lp.height = (int) (TDevice.getScreenWidth() * 10f / 16f);
        vpNews.setLayoutParams(lp);

        tvSlideTitle = (TextView) header.findViewById(R.id.tvSlideTitle);
        pageIndicator = (CirclePageIndicator) header.findViewById(R.id.pi_news_indicator);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check leaves the old title in place when a page has no matching title,
                // including while titles is empty.
                if(titles!=null&&titles.size()>position)
                tvSlideTitle.setText(titles.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        listView = (ViewPaperListView) mView.findViewById(R.id.mViewPager);
        gridview_header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gridview_head, null);
        gv = (GridView) gridview_header.findViewById(R.id.gv_country);
        // The header order sets the layout from the top: banner, then the type grid, then the rows
        // from listAdapter.
        listView.addHeaderView(header);
        listView.addHeaderView(gridview_header);

        adapter = new CountryAdapter(data, getActivity());
        gv.setAdapter(adapter);
        ArrayList<ArticleListDao> newslist = new ArrayList<>();
        listAdapter = new NewsAdapter(getActivity(), newslist);
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(this);
        // This shows the refreshing state at once. It ends when the answer is read or fails.
        listView.onRefreshStart();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Bundle bundle=new Bundle();
                // The grid is not a list with headers, so position indexes data directly.
                if(data !=null) {
                bundle.putString("key",data.get(position).getKey());//传值给详情，让详情界面加载数据
                ActivityUtils.to(getActivity(), CountryDetailActivity.class, bundle);
                }
            }
        });
    }

    private NewsAdapter listAdapter;


    private void getData() {


        FinalHttp finalHttp = new FinalHttp();
        // Each request uses a new FinalHttp client with the app's TOKEN header.
        finalHttp.addHeader("TOKEN",Const.APPTOKEN);
        Log.d("CountryFragment", "getData: "+Const.HTTP_HEADKZ+"/plugin/zq-api/getlist?type="+typekey);
        // The type key is appended as it stands, so an empty key sends type= with no value.
        finalHttp.get(Const.HTTP_HEADKZ+"/plugin/zq-api/getlist?type="+typekey, new AjaxCallBack<Object>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(Object response) {
                // Parsing errors land in the catch, and so does a reply whose list is null,
                // because addAll then throws; the catch still ends the refresh state.
                try {
                    Log.d("CountryFragment", "onSuccess: "+response);
                    countryListDaos = gson.fromJson(response.toString(), CountryList.class);
                    // Clearing before adding makes a refresh replace the grid items rather than
                    // add to them.
                    data.clear();
                    data.addAll(countryListDaos.getList());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();

                } catch (Exception e) {
                    listView.onRefreshComplete();
                    WarnUtils.toast(getActivity(), "数据异常！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // A failed request also ends the refreshing state, so the list does not stay in
                // it.
                listView.onRefreshComplete();
                WarnUtils.toast(getActivity(), "数据获取异常,稍后获取!"+strMsg);
            }

            @Override
            public void onStart() {
            }

        });
    }


    class StrErrorListener extends StrErrListener {
        private final WeakReference<CountryFragment> mFragment;

        public StrErrorListener(Context context, CountryFragment fragment) {
            super(context);
            mFragment = new WeakReference<CountryFragment>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("onErrorResponse", "onErrorResponse: 出错了");
            // The super handler and the end of the refresh run only while the weak reference still
            // reaches the fragment.
            if (mFragment.get() != null) {
                super.onErrorResponse(error);
                listView.onRefreshComplete();
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued in the shared MyVolley queue under the tag TOWN.
        MyVolley.getInstance(getActivity()).cancelPendingRequests("TOWN");//返回之前，取消volley的网络请求
    }

    @Override
    public void onRefresh() {

        // A refresh clears the banner lists and fetches again; the grid keeps its items until the
        // new reply replaces them.
        urls.clear();
        titles.clear();
        getData();
    }

    @Override
    public void onLoadMore() {

    }
}
