/*
 * Shows a paged list of entries fetched over Volley, with type choosing the endpoint: -1 for the
 * public list, 1 for the user's comment list, and 0 or any other value for the user's own list.
 * onViewCreated resets the page and builds the list view, onActivityCreated sends the page-1
 * request, and pull-to-refresh and load-more send later ones. Each answer goes through
 * NewsListener into voGlobal and then updateNews, which replaces or extends articleList, the list
 * the adapter reads; StrErrorListener handles failures. page is shared by the request methods and
 * both listeners, which read it to tell a refresh from a load-more. The iv_baoliao image opens the
 * form for a new entry, or the login screen when the stored account has no likename.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CardsAnimationAdapter;
import com.calnedex.guannan.fragment.adapter.PoliticsAdater;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.FocusDao;
import com.calnedex.guannan.fragment.bean.MyPoliticsDao;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.AddPolitics;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.PoliticsDetailsActivity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.GsonRequestGet;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.ViewPaperListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PoliticsFragment extends BaseFragment implements PullRefreshListView.OnRefreshListener, PullRefreshListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Holds the rows of the most recent answer for updateNews to read; it is null when the answer
     * carries no list.
     */
    private List<MyPoliticsDao> voGlobal;
    /**
     * Page of the request in flight or last answered, starting at 1; onLoadMore raises it,
     * onRefresh and onViewCreated reset it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as pagesize in every URL.
     */
    private int pageSize = 12;
    /**
     * Tag under which every request here is queued with MyVolley.
     */
    private String id = "";
    private String focus_key = "";

    /* data */
    private PoliticsAdater listAdapter;
    /**
     * Backing list of the adapter: it is cleared and filled in place, never replaced, so the
     * adapter built in initView keeps seeing the current rows.
     */
    private List<MyPoliticsDao> articleList = new ArrayList<>();
    /**
     * -1 is also the value when no type argument was given; only -1 gets the banner header.
     */
    private int type=-1;;
    /* ui */
    private ViewPaperListView listView;
    LinearLayout header;
    @Bind(R.id.iv_baoliao)
    ImageView rlBaoliao;

    /**
     * Kept across view teardown so onCreateView hands back the same view, with its list view and
     * any header it already has.
     */
    private View mView;
    public PoliticsFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_TYPE = "type";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so every instance shares it; each click on rlBaoliao reloads it from the stored
     * account.
     */
    public static UserDao.Userinfo user;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PoliticsFragment.
     */
    public static PoliticsFragment getInstance(String param1, String param2) {
        // This path sets no type argument, so onCreate reads -1 and the fragment loads the public
        // list with the banner.
        PoliticsFragment fragment = new PoliticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Keeps type in the arguments, so a fragment that the system recreates from saved state shows
     * the same list.
     */
    public static PoliticsFragment getInstance(int type) {
        PoliticsFragment fragment = new PoliticsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Arguments from the two-string factory have no type key, so getInt falls back to -1.
            type = getArguments().getInt(ARG_TYPE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(null==mView){
            mView=inflater.inflate(R.layout.fragment_politics, container, false);
        }
        // Binding runs on every call, also for a reused mView, so rlBaoliao is set again before
        // initView uses it.
        ButterKnife.bind(this,mView);
        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation resets the last-page holder and starts again from page 1; articleList
        // is not reset here, so a reused view keeps its rows until page 1 replaces them.
        voGlobal=new ArrayList<>();
        page = 1;
        initView();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("PoliticsFragment", "onActivityCreated: "+type);
        // Sends only the first request; later pages come from onRefresh and onLoadMore. Example:
        // type 2 matches none of -1, 0 or 1 and so falls to getMyListData.
        if(type==-1){
            getListData(page, pageSize);
        }else if(type==0){
            getMyListData(page, pageSize);
        }else if(type==1){
            getReplyListData(page, pageSize);
        }else{
            getMyListData(page, pageSize);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void getFocusList() {
        Response.Listener<List<FocusDao>> listener = new Response.Listener<List<FocusDao>>() {
            @Override
            public void onResponse(List<FocusDao> focusDaoList) {
            }
        };

        try {
            GlobalTools.getFocusList(getActivity(),focus_key, listener, new StrErrListener(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMyListData(int page, final int pageSize){
        // The error listener holds the fragment weakly and adjusts page when a request fails.
        StrErrorListener errListner=new StrErrorListener(getActivity(), this);
        try{
            // The anonymous TypeToken subclass keeps the full generic type
            // CommonBean<MyPoliticsDao>, so the Gson-based request can parse the nested list.
            Type type=new TypeToken<CommonBean<MyPoliticsDao>>(){}.getType();
            // Example: page 2 with pageSize 12 gives .../mylist?page=2&pagesize=12&uid= followed
            // by the signed-in user's openid.
            String url = Const.HTTP_HEADKZ + "/plugin/politics-api/mylist?page=" + page + "&pagesize=" + pageSize+"&uid="+ HandApplication.user.getOpenid();
            GsonRequestGet<CommonBean<MyPoliticsDao>> request=new GsonRequestGet<CommonBean<MyPoliticsDao>>(
                    url,
                    type,
                    new NewsListener(this),
                    errListner
            );
            MyVolley.getInstance(getActivity()).addToRequestQueue(request, id);
            Log.d("PoliticsFragment", "url:"+url);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("PoliticsFragment", "error:"+e.getMessage());
        }
    }

    private void getListData(int page, final int pageSize) {
        StrErrorListener errListner = new StrErrorListener(getActivity(), this);
        try {
            Type type = new TypeToken<CommonBean<MyPoliticsDao>>() {
            }.getType();

            // The public list carries no uid, so unlike the other two requests it does not read
            // HandApplication.user.
            String url = Const.HTTP_HEADKZ + "/plugin/politics-api/list?page=" + page + "&pagesize=" + pageSize;
            GsonRequestGet<CommonBean<MyPoliticsDao>> request = new GsonRequestGet<CommonBean<MyPoliticsDao>>(
                    url,
                    type,
                    new NewsListener(this),
                    errListner
            );
            MyVolley.getInstance(getActivity()).addToRequestQueue(request, id);
            Log.d("PoliticsFragment", "url:"+url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PoliticsFragment", "error:"+e.getMessage());
        }
    }

    //获取评论列表
    private void getReplyListData(int page, final int pageSize){
        StrErrorListener errListner=new StrErrorListener(getActivity(), this);
        try{
            Type type=new TypeToken<CommonBean<MyPoliticsDao>>(){}.getType();

            // Same paging and parsing as getMyListData; only the path differs.
            String url = Const.HTTP_HEADKZ + "/plugin/politics-api/mycommentlist?page=" + page + "&pagesize=" + pageSize+"&uid="+ HandApplication.user.getOpenid();
            GsonRequestGet<CommonBean<MyPoliticsDao>> request=new GsonRequestGet<CommonBean<MyPoliticsDao>>(
                    url,
                    type,
                    new NewsListener(this),
                    errListner
            );
            MyVolley.getInstance(getActivity()).addToRequestQueue(request, id);
            Log.d("PoliticsFragment", "url:"+url);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("PoliticsFragment", "error:"+e.getMessage());
        }
    }
    class NewsListener implements Response.Listener<CommonBean<MyPoliticsDao>> {
        /**
         * The answer is applied only while the fragment can still be reached through this
         * reference.
         */
        private final WeakReference<PoliticsFragment> mFragment;

        public NewsListener(PoliticsFragment fragment) {
            mFragment = new WeakReference<PoliticsFragment>(fragment);
        }

        @Override
        public void onResponse(CommonBean<MyPoliticsDao> list) {
            Log.d("PoliticsFragment", "onResponse: "+list);
            // A null body only toasts and calls onLoadMoreComplete; page is left as it is and
            // updateNews is not reached.
            if (list == null) {
                WarnUtils.toast(getActivity(), "加载失败！");
                listView.onLoadMoreComplete();
                return ;
            }
            if (mFragment.get() != null) {
                // getList may give null; updateNews then only ends the spinner that matches the
                // current page.
                voGlobal=list.getList();
                Log.d("PoliticsFragment", "onResponse: "+String.valueOf(voGlobal));
                updateNews();
            }
        }
    }

    /**
     * Error handler that ends whichever spinner matches the current page, taking back the page of
     * a failed load-more; it still calls onRefreshComplete when the weak reference has been
     * cleared.
     */
    class StrErrorListener extends StrErrListener {
        private final WeakReference<PoliticsFragment> mFragment;

        public StrErrorListener(Context context, PoliticsFragment fragment) {
            super(context);
            mFragment = new WeakReference<PoliticsFragment>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.d("PoliticsFragment", "error: "+volleyError);
            if (mFragment.get() != null) {
                super.onErrorResponse(volleyError);
                if (page == 1) {
                    listView.onRefreshComplete();
                } else {
                    // Example: a failed request for page 3 sets page back to 2, so the next
                    // load-more asks for page 3 again.
                    page--;
                    listView.onLoadMoreComplete();
                }
            } else {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Page 1 replaces articleList and a later page is appended to it. On page 1 an empty result
     * just shows an empty list; on later pages an empty result triggers the end-of-data
     * toast. The matching spinner is always stopped, even when voGlobal is null.
     */
    private void updateNews() {
        if(voGlobal!=null){
            if (page == 1) {
                if(voGlobal!=null){
                    articleList.clear();
                    articleList.addAll(voGlobal);
                    listAdapter.notifyDataSetChanged();
                }else {
                    WarnUtils.toast(getActivity(),"该栏目下暂无信息!");
                }
                listView.onRefreshComplete();
            } else {
                // Example: if page 3 comes back with 0 rows, articleList is unchanged, the end
                // toast shows and page stays 3, so the next load-more asks for page 4.
                if(voGlobal != null && voGlobal.size() != 0){
                    articleList.addAll(voGlobal);
                    listAdapter.notifyDataSetChanged();
                }else {
                    WarnUtils.toast(getActivity(), "已经加载完了,没有了哦!");
                }
                listView.onLoadMoreComplete();
            }
        }else{
            if (page == 1) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
        }


    }
    private void initView() {
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.politics_banner, null);
        listView = (ViewPaperListView) mView.findViewById(R.id.mViewPager);
        // Only the public list gets the banner header, once: a view reused from an earlier pass
        // already has it next to the list's own pull header. The header count changes the item
        // positions seen by onItemClick.
        if(type==-1 && listView.getHeaderViewsCount() == 1){
            listView.addHeaderView(header);
        }

        // A new adapter on each view creation, over the same articleList, so rows already loaded
        // show at once.
        listAdapter = new PoliticsAdater(getActivity(), articleList);

        // setAbsListView gives the wrapper the list it animates; the list view is given the
        // wrapper, while data changes are announced on listAdapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(listAdapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // Started here and ended by onRefreshComplete when the answer or error for the first page
        // arrives.
        listView.onRefreshStart();

        rlBaoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read again on each click, so a login made since the last click is seen.
                user= HandApplication.getInstance().mSpUtil.getAccount();
                // A null user, a null likename or an empty likename each lead to the login screen.
                if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
                    ActivityUtils.to(getActivity(), AddPolitics.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views. Example: with the banner header present,
        // position 2 is articleList index 0 (the list's own pull header is position 0). A footer
        // position lies past the end and opens nothing.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition >= 0 && articleList != null && realPosition < articleList.size() && articleList.get(realPosition) != null) {
            Bundle bundle = new Bundle();
            // A missing code or department name is sent as an empty string; the id is passed as it
            // is.
            bundle.putString("details", articleList.get(realPosition).getId());
            bundle.putString("code",articleList.get(realPosition).getCode() != null? articleList.get(realPosition).getCode():"");
            bundle.putString("depart",articleList.get(realPosition).getDepartment_name() != null? articleList.get(realPosition).getDepartment_name():"");
            ActivityUtils.to(getActivity(), PoliticsDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onRefresh() {
        // Clears existing rows before the new request, so the list stays empty until page 1
        // arrives; the response then fills articleList again. The adapter is told at once, as the
        // list may be laid out or touched before the answer.
        page = 1;
        if (voGlobal != null) {
            voGlobal.clear();
        }
        articleList.clear();
        listAdapter.notifyDataSetChanged();
        if(type==-1){
            getListData(page, pageSize);
        }else if(type==0){
            getMyListData(page, pageSize);
        }else if(type==1){
            getReplyListData(page, pageSize);
        }else {
            getMyListData(page, pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the error listener takes it back if the request
        // fails, while a page that comes back empty keeps it advanced.
        page++;
        if(type==-1){
            getListData(page, pageSize);
        }else if(type==0){
            getMyListData(page, pageSize);
        }else if(type==1){
            getReplyListData(page, pageSize);
        }else {
            getMyListData(page, pageSize);
        }
    }
}
