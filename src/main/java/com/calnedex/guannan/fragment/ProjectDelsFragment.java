/*
 * Shows one project's details. The project key passed through the fragment arguments is used to
 * request that project's data. The response fills a header picture and intro text, then builds one
 * tab per detail entry, each backed by a ProjectListFragment. The host must implement
 * ChangRightIcListeners, which onAttach checks. A scroll listener shows a sticky copy of the
 * section header once the real one reaches the status bar. Calls run in this order: newInstance,
 * onAttach, onCreateView, then onActivityCreated, which starts the request; its callback runs
 * updateUI.
 */
package com.calnedex.guannan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.TabEntity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyUtils.StrErrListener;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.MyScrollView;
import com.calnedex.guannan.view.PullRefreshListView;
import com.calnedex.guannan.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectDelsFragment extends BaseFragment {
    Context mContext;
    TextView tv_pro;
    CommonTabLayout tab;
    CommonTabLayout tab2;
    String[] titiles;
    RatioImageView ratioImageView;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ProjectListDao voGlobal;
    LinearLayout invis;
    LinearLayout mSectionHeader;
    MyScrollView mScrollView;

    int sroll_y;
    LinearLayout mStickyHeader;
    public ChangRightIcListeners changRightIcListener;
    private RequestManager mGlide;
    PullRefreshListView lv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any activity hosting this fragment must implement the interface, or attaching throws at
        // once.
        if (context instanceof ChangRightIcListeners) {
            changRightIcListener = (ChangRightIcListeners) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the reference to the detached activity.
        changRightIcListener = null;
    }

    /**
     * Callback through which this fragment can pass six title-bar style strings to its host
     * activity.
     */
    public interface ChangRightIcListeners {
        void changeTitleIcs(String title, String backColor, String potCollor,
                            String titcolor, String staientcolor, String newslitcolor);
    }

    private View mView;
    private String projectKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once and kept in mView, so a recreated view keeps the header
        // and tabs it already had. ButterKnife still binds it again on every call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_prodetail_scroll2, container, false);
        }
        ButterKnife.bind(this, mView);

        return mView;
    }

    /**
     * The key is stored in the arguments under "key" and read back in onActivityCreated, so it
     * survives fragment recreation.
     */
    public static ProjectDelsFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        ProjectDelsFragment fragment = new ProjectDelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment was not created through newInstance, getArguments returns null and this
        // line throws.
        projectKey = getArguments().getString("key");
        mContext = getContext();
        mGlide = Glide.with(this);

        tv_pro = (TextView) mView.findViewById(R.id.tv_pro);

        ratioImageView = (RatioImageView) mView.findViewById(R.id.pro_pic);
        // The same ratio, 1.78 (about 16:9), is applied again in initHeadData after the image
        // request.
        ratioImageView.setAspectRatio(1.78f);
        tab = (CommonTabLayout) mView.findViewById(R.id.tab);

        mSectionHeader = ((LinearLayout) mView.findViewById(R.id.ll_specicle_view));
        mScrollView = ((MyScrollView) mView.findViewById(R.id.scrollview));

        mStickyHeader = (LinearLayout) mView.findViewById(R.id.ll_specicle_view_gone);
        // Scrolls by the header's on-screen Y minus the status bar height, so the header lands
        // just below the status bar. For example, with y=800 and a bar of 60, it scrolls by 740.
        mSectionHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] viewLacation = new int[2];
                v.getLocationOnScreen(viewLacation);
                viewLacation[0] = viewLacation[0];
                viewLacation[1] = viewLacation[1];
                mScrollView.scrollBy(0, viewLacation[1] - getStatusBarHeight());
            }
        });
        mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int[] viewLacation = new int[2];
                mSectionHeader.getLocationOnScreen(viewLacation);
                viewLacation[0] = viewLacation[0];
                viewLacation[1] = viewLacation[1];
                // The sticky copy shows once the header's top is at or above the status bar's
                // bottom edge. For example, y=50 with a bar of 60 shows it, and y=61 hides it.
                if (viewLacation[1] <= getStatusBarHeight()) {
                    mStickyHeader.setVisibility(View.VISIBLE);
                } else {
                    mStickyHeader.setVisibility(View.GONE);
                }
            }
        });
        // The request starts only after every view field is assigned, because the response
        // callback writes into them.
        getDeil(projectKey);

    }

    private void initPagerData() {
        // The list is cleared first so a repeated response does not stack up old fragments. A null
        // or empty detail list returns afterwards and leaves the existing tabs unchanged.
        fragmentList.clear();
        ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
        List<ProjectListDao.Detail> detail = voGlobal.getDetail();
        if (detail == null || detail.size() <= 0) return;

        titiles = new String[detail.size()];
        int i = 0;
        for (ProjectListDao.Detail d : detail) {
            // Titles, tab entries and fragments share index i, so tab n always shows detail n.
            titiles[i] = d.getListname();
            tabs.add(new TabEntity(d.getListname()));
            fragmentList.add(ProjectListFragment.getInstance(d.getKey()));
            i++;
        }
        // The tab layout switches these fragments inside the R.id.pro_content container.
        tab.setTabData(tabs, getActivity(), R.id.pro_content, fragmentList);
    }

    private void getDeil(String key) {
        Response.Listener<ProjectListDao> okres = new Response.Listener<ProjectListDao>() {
            @Override
            public void onResponse(ProjectListDao response) {
                // A null body shows a failure toast; network errors go to StrErrListener instead.
                if (response != null) {
                    updateUI(response);
                } else {
                    WarnUtils.toast(mContext, "获取数据失败");
                }
            }
        };
        try {
            GlobalTools.getProjectDel(mContext, key, okres, new StrErrListener(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUI(ProjectListDao body) {
        // voGlobal is set first because both init methods read it.
        voGlobal = body;
        initHeadData();
        initPagerData();
    }

    private void initHeadData() {
        if (voGlobal != null) {
            // The cover image prefers indexpic and falls back to pic. If both are null, the view
            // keeps whatever it showed before. load_default appears while loading and on error.
            if (voGlobal.getIndexpic() != null) {
                mGlide.load(voGlobal.getIndexpic())
                        .placeholder(R.drawable.load_default)
                        .error(R.drawable.load_default).into(ratioImageView);
            } else if (voGlobal.getPic() != null) {
                mGlide.load(voGlobal.getPic())
                        .placeholder(R.drawable.load_default)
                        .error(R.drawable.load_default).into(ratioImageView);
            }
            ratioImageView.setAspectRatio(1.78f);
            String desc = voGlobal.getDesc();
            desc = desc == null ? "" : desc;
            // A null desc becomes empty, so only the prefix appears. The prefix is two characters
            // followed by three \b characters, and the span 0 to 2 colours just those two
            // characters black.
            SpannableStringBuilder temp = new SpannableStringBuilder("导语\b\b\b" + desc);
            temp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pro.setText(temp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        ButterKnife.unbind(this);
    }
}
