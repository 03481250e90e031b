/*
 * Shows the signed-in user's communities and routes to the screens that manage them. onCreate
 * binds the views, wires the click listeners and starts a request for the user's community list.
 * On success, the community names fill a spinner. Choosing an entry stores its cid in selectCid
 * and shows or hides the member and help entries based on the user's role in that community.
 * Clicks on the member and help entries pass the stored cid to the next screen in a Bundle under
 * the key "cid".
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.CommonBean;
import com.calnedex.guannan.fragment.bean.CommunityBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MineCommunityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @Bind(R.id.ll_message)
    LinearLayout llMessage;
    @Bind(R.id.ll_community)
    LinearLayout llCommunity;
    @Bind(R.id.ll_publish)
    LinearLayout llPublish;
    @Bind(R.id.ll_join)
    LinearLayout llJoin;
    @Bind(R.id.custom_title)
    RelativeLayout customTitle;
    @Bind(R.id.ll_help)
    LinearLayout llHelp;
    @Bind(R.id.ll_member)
    LinearLayout llMember;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.spinner)
    Spinner spinner;

    /**
     * items holds the spinner labels and myList holds the matching beans; a spinner position is
     * used as an index into myList, so both lists must keep the same order.
     */
    List<String> items = new ArrayList<>();
    List<CommunityBean> myList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_community);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        customTitle.setBackgroundColor(getResources().getColor(R.color.app_start_color));
        setStateBar();
        initTitleBar("我的社区", 0, null);
        initView();
        // The spinner is not built here; it is created only inside the success callback once the
        // list arrives.
        getMyCommunity();
    }

    private void initView() {
        llMessage.setOnClickListener(this);
        llCommunity.setOnClickListener(this);
        llPublish.setOnClickListener(this);
        llJoin.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llMember.setOnClickListener(this);
    }

    private void initSpinner() {

        // The adapter is built from an array copy of items taken at this moment, so later
        // additions to items need another initSpinner call to appear.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, items.toArray(new String[items.size()]));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // The offset is in pixels and moves the dropdown down by that amount from its default
        // position.
        spinner.setDropDownVerticalOffset(140);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes myList to get the community id that later clicks
                // will pass on.
                selectCid = myList.get(position).getCid();
                Log.d("MineCommunity", "select:" + selectCid);
                // Show member/help entries depending on the user's role in the selected community
                List<UserDao.Userinfo.CommunityUserRoleBean> communityUserRoleBeen = HandApplication.user.getCommunity_user_role();
                if (communityUserRoleBeen != null && communityUserRoleBeen.size() > 0) {
                    for (UserDao.Userinfo.CommunityUserRoleBean bean : communityUserRoleBeen) {
                        // Role type 1 shows both the member and help entries, and type 2 shows
                        // help only; both cases stop the loop. A bean for another cid or type
                        // hides both entries but does not stop the loop. For example, with roles
                        // {A, type 2} then {B, type 1} and B selected, the first bean hides both
                        // entries and the second shows them again. With a null or empty role list,
                        // visibility is left unchanged.
                        if (bean.getCid().equals(selectCid) && bean.getType() == 1) {
                            llMember.setVisibility(View.VISIBLE);
                            llHelp.setVisibility(View.VISIBLE);
                            break;
                        } else if (bean.getCid().equals(selectCid) && bean.getType() == 2) {
                            llHelp.setVisibility(View.VISIBLE);
                            llMember.setVisibility(View.GONE);
                            break;
                        } else {
                            llMember.setVisibility(View.GONE);
                            llHelp.setVisibility(View.GONE);
                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting the first entry lets the listener set selectCid and the role-based visibility
        // for the first community without user input.
        spinner.setSelection(0);
    }

    /**
     * selectCid stays empty until the spinner reports a selection, so early clicks pass an empty
     * cid.
     */
    private String selectCid = "";

    @Override
    public void onClick(View view) {
        // A bundle is built for every click, but only the member and help cases use it. The
        // publish and join entries have listeners but no case here, so clicks on them do nothing.
        Bundle bundle = new Bundle();
        bundle.putString("cid",selectCid);
        switch (view.getId()) {
            case R.id.ll_community:
                ActivityUtils.to(this,MyCommunityAddActivity.class);
                break;
            case R.id.ll_member:
                ActivityUtils.to(this,MyCommunityMemberActivity.class,bundle);
                break;
            case R.id.ll_help:
                ActivityUtils.to(this,MyCommunityHelpActivity.class,bundle);
                break;
            case R.id.ll_message:
                ActivityUtils.to(this,MyCommunityMessageActivity.class);
                break;
        }
    }


    /**
     * The list is requested for the current user's openid with state=1, and a progress dialog is
     * shown until either callback runs.
     */
    public void getMyCommunity() {
        showProgressDialog();
        String url = Const.HTTP_HEADKZ + "/app/community/getlist?uid=" + HandApplication.user.getOpenid()+"&state=1";
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                // The dialog is hidden before the response is checked, so it closes on every
                // success path.
                hideProgressDialog();
                if (response != null) {
                    Type type = new TypeToken<CommonBean<CommunityBean>>() {
                    }.getType();
                    CommonBean<CommunityBean> bean = new Gson().fromJson(response, type);
                    // Only a state of 1 counts as success; any other state is ignored without a
                    // message.
                    if (bean.getState() == 1) {
                        for (CommunityBean mybean : bean.getList()) {
                            myList.addAll(bean.getList());
                            items.add(mybean.getCidname());
                            initSpinner();
                        }
                    }
                } else {
                    WarnUtils.toast(MineCommunityActivity.this, "获取数据失败");
                }

            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                // The error text from the request layer is added to the failure toast.
                WarnUtils.toast(MineCommunityActivity.this, "获取数据失败" + error);
            }
        });
    }


}
