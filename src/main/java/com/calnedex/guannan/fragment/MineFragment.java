/*
 * Shows the stored account's name, avatar, sign state and score, plus menu rows that open account
 * screens, sharing and invitation flows. On each resume, initViews reads the stored account into
 * the static user and sorts its user groups into verified (statused) and unverified (status)
 * lists. It then sets which rows show and what their clicks do. loadUser then reads the account
 * again, fills the header and asks the server for the score. The sign button calls the sign
 * endpoint, saves the account with is_sign set and refreshes the score. The unverified-groups
 * popup shares the status list with initViews, and shareApk reports through umShareListener.
 */
package com.calnedex.guannan.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.StatusAdapter;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.AboutUsActivity;
import com.calnedex.guannan.fragment.ui.HelpActivity;
import com.calnedex.guannan.fragment.ui.ImviteActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.MyCommentActivity;
import com.calnedex.guannan.fragment.ui.MyContributeActivity;
import com.calnedex.guannan.fragment.ui.MyFavouriteActivity;
import com.calnedex.guannan.fragment.ui.MybaoliaoActivity;
import com.calnedex.guannan.fragment.ui.PersonActivity;
import com.calnedex.guannan.fragment.ui.RegisterActivity;
import com.calnedex.guannan.fragment.ui.SettingActivity;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.CustomDialog;
import com.calnedex.guannan.utils.CustomDialog2;
import com.calnedex.guannan.utils.SetThemecolor;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.StatusBarUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.calnedex.guannan.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MineFragment extends BaseFragment {
    @Bind(R.id.ll_person)
    LinearLayout llPerson;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.txt_register)
    TextView txtRegister;
    @Bind(R.id.txt_login)
    TextView txtLogin;
    @Bind(R.id.txt_sign)
    TextView txtSign;
    @Bind(R.id.txt_score)
    TextView txtScore;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.ll_sign)
    LinearLayout llSign;
    @Bind(R.id.rl_collect)
    RelativeLayout rlCollect;
    @Bind(R.id.rl_comment)
    RelativeLayout rlComment;
    @Bind(R.id.rl_community)
    RelativeLayout rlCommunity;
    @Bind(R.id.rl_history)
    RelativeLayout rlHistory;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.rl_activity)
    RelativeLayout rlActivity;
    @Bind(R.id.rl_baoliao)
    RelativeLayout rlBaoliao;
    @Bind(R.id.rl_score)
    RelativeLayout rlScore;
    @Bind(R.id.rl_contribute)
    RelativeLayout rlContribute;
    @Bind(R.id.iv_login)
    CircleImageView ivLogin;
    @Bind(R.id.rl_politics)
    RelativeLayout rlPolitics;
    @Bind(R.id.left_btn)
    ImageView leftbtn;
    @Bind(R.id.lin_2)
    LinearLayout lin2;
    @Bind(R.id.lin_user)
    LinearLayout linUser;

    int i = 0;
    /**
     * Keeps the inflated layout across view destruction, so a later onCreateView reuses the same
     * views instead of inflating again.
     */
    private View view;
    /**
     * Holds the latest score reply, while resultSignDao holds the latest sign reply that
     * showdialog reads.
     */
    ResultDao resultDao;
    ResultDao resultSignDao;
    /**
     * Static, so every instance of the fragment shares it and other classes can read it. initViews
     * and loadUser both overwrite it from stored preferences on each resume, and the click
     * handlers read whatever it holds when clicked.
     */
    public static UserDao.Userinfo user;
    UserDao.Userinfo userinfo;
    /**
     * info copies the account's user groups. status gets those whose ischeckd is "0" and statused
     * those whose ischeckd is "1", and a group with any other value lands in neither.
     */
    private List<UserDao.Userinfo.UserGroup> info = new ArrayList<>();
    private List<UserDao.Userinfo.UserGroup> status = new ArrayList<>();
    private List<UserDao.Userinfo.UserGroup> statused = new ArrayList<>();
    @Bind(R.id.rl_au)
    RelativeLayout rlAu;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.rl_invite)
    RelativeLayout rlInvite;
    private ColorMatrix matrix = new ColorMatrix();
    private ColorMatrixColorFilter filter;
    private StatusAdapter statusAdapter;
    /**
     * Built on the first statusList call and reused after that, so its list, adapter and listeners
     * are created once per fragment instance.
     */
    private PopupWindow popupWindow = null;
    ListView lv;
    /**
     * Set to "OK" for the promoter share from rlShare and to "NO" for the invite and group
     * launches, then passed to ImviteActivity under "sharetype".
     */
    public String SHARETYPE;

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the same view and bind it again,
        // because onDestroyView unbound the fields.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_mine, null);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups go through the activity, so they find the fragment's icons only once its
        // view is attached to the activity's hierarchy.
        RelativeLayout titleRelativeLayout = (RelativeLayout) getActivity().findViewById(R.id.titleRelative);
        // greyscale filter used when tinting the menu icons
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);
        ImageView img_score = (ImageView) getActivity().findViewById(R.id.iv_score);
        Drawable score = getActivity().getResources().getDrawable(R.drawable.my_score_ic);
        ImageView img_collect = (ImageView) getActivity().findViewById(R.id.iv_collect);
        Drawable collect = getActivity().getResources().getDrawable(R.drawable.sc);
        ImageView img_comment = (ImageView) getActivity().findViewById(R.id.iv_comment);
        Drawable comment = getActivity().getResources().getDrawable(R.drawable.pl);
        ImageView img_baoliao = (ImageView) getActivity().findViewById(R.id.iv_baoliao);
        Drawable baoliao = getActivity().getResources().getDrawable(R.drawable.right_icon_03);
        ImageView img_share = (ImageView) getActivity().findViewById(R.id.iv_share);
        Drawable share = getActivity().getResources().getDrawable(R.drawable.tj);
        ImageView img_au = (ImageView) getActivity().findViewById(R.id.iv_au);
        Drawable au = getActivity().getResources().getDrawable(R.drawable.image_au);
        ImageView img_invite = (ImageView) getActivity().findViewById(R.id.iv_invite);
        Drawable invite = getActivity().getResources().getDrawable(R.drawable.image_invite);
        ImageView img_history = (ImageView) getActivity().findViewById(R.id.iv_history);
        Drawable history = getActivity().getResources().getDrawable(R.drawable.fk);

        ImageView img_about = (ImageView) getActivity().findViewById(R.id.iv_about);
        Drawable about = getActivity().getResources().getDrawable(R.drawable.gy);

        // All nine icons are tinted with the one matrix and filter made above, which is why the
        // saturation step must come before these calls.
        SetThemecolor.setImageViewThemcolor(img_score, score, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_collect, collect, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_comment, comment, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_baoliao, baoliao, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_share, share, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_au, au, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_invite, invite, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_history, history, matrix, filter);
        SetThemecolor.setImageViewThemcolor(img_about, about, matrix, filter);

        SetThemecolor.themeColorSet(titleRelativeLayout, getActivity());


    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews runs first and loadUser second, so loadUser decides rlAu's visibility: visible
        // for an account with a non-empty openid, gone otherwise.
        initViews();
        loadUser();
    }

    private void initViews() {
        StatusBarUtil.setGradientColor(getActivity(), view.findViewById(R.id.custom_title));
        // Read again on every resume, so an account saved or cleared while another screen was open
        // is picked up on return.
        user = HandApplication.getInstance().mSpUtil.getAccount();
        // Cleared on every resume, so an account without user groups holds none rather than the
        // groups of the account shown before.
        info.clear();
        if (user != null && user.getUsergroup() != null) {
            info.addAll(user.getUsergroup());
        }
        // Groups are sorted only for an account with a non-empty openid. Otherwise status and
        // statused keep what an earlier resume put in them.
        if (info != null && user != null && !TextUtils.isEmpty(user.getOpenid())) {
            statused.clear();
            status.clear();
            for (int i = 0; i < info.size(); i++) {
                // Example: for groups with ischeckd "1", "0", "1", statused ends with two entries
                // and status with one, so rlAu is made visible.
                if (info.get(i).getIscheckd().equals("1")) {
                    statused.add(info.get(i));
                } else if (info.get(i).getIscheckd().equals("0")) {
                    status.add(info.get(i));
                }
            }
            if (status.size() == 0) {
                rlAu.setVisibility(View.GONE);
            } else {
                rlAu.setVisibility(View.VISIBLE);
            }
        }
        // The invite row shows only for an account with an openid, a non-empty likename and
        // promoter_complete equal to "0"; every other case hides it.
        if (user != null && user.getPromoter_complete() != null && user != null && !TextUtils.isEmpty(user.getOpenid())) {
            if (user.getLikename() != null && !"".equals(user.getLikename())) {
                rlAu.setVisibility(View.VISIBLE);
                if (user.getPromoter_complete().equals("0")) {
                    Log.e("getPromoter", user.getPromoter_complete());
                    rlInvite.setVisibility(View.VISIBLE);
                } else {
                    rlInvite.setVisibility(View.GONE);
                }
            } else {
                rlAu.setVisibility(View.GONE);
                rlInvite.setVisibility(View.GONE);
            }

        } else {
            rlInvite.setVisibility(View.GONE);
        }
        // Applied last, so having no unverified group hides rlAu whatever the promoter branch
        // above set.
        if (status.size() == 0) {
            rlAu.setVisibility(View.GONE);
        }


        // Listeners are set again on each resume. Each call replaces the view's previous listener,
        // so they do not pile up.
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.to(getActivity(), LoginActivity.class);
            }
        });
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.to(getActivity(), RegisterActivity.class);
            }
        });
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.to(getActivity(), SettingActivity.class);
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty likename counts as signed in for collect, comment, baoliao and
                // contribute, and without it the user is sent to LoginActivity instead.
                if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
                    ActivityUtils.to(getActivity(), MyFavouriteActivity.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
                    ActivityUtils.to(getActivity(), MyCommentActivity.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
        // The community, politics, score and activity rows only show a "feature not yet open"
        // toast.
        rlCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnUtils.toast(getActivity(), "暂未开放此功能！");
            }
        });
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.to(getActivity(), AboutUsActivity.class);
            }
        });
        rlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.to(getActivity(), HelpActivity.class);
            }
        });
        rlBaoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
                    ActivityUtils.to(getActivity(), MybaoliaoActivity.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
        rlPolitics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnUtils.toast(getActivity(), "暂未开放此功能！");
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests openid, unlike the likename checks above. A user without one gets the
                // plain app share, and rlAu is hidden.
                if (user != null && !user.getOpenid().isEmpty()) {
                    if (statused != null && statused.size() > 0) {
                        // Each verified group whose identification is "promoter" starts
                        // ImviteActivity with its key and tag "3". If verified groups exist but
                        // none is a promoter, the click does nothing.
                        for (int i = 0; i < statused.size(); i++) {
                            if (statused.get(i).getIdentification().equals("promoter")) {
                                Bundle data = new Bundle();
                                SHARETYPE = "OK";
                                data.putString("usergroupid", statused.get(i).getKey());
                                data.putString("user_openid", user.getOpenid());
                                data.putString("client", Const.APPSHAREID);
                                data.putString("tag", "3");
                                data.putString("sharetype", SHARETYPE);
                                ActivityUtils.to(getActivity(), ImviteActivity.class, data);
                            }
                        }
                    } else {
                        shareApk();
                    }
                } else {
                    rlAu.setVisibility(View.GONE);
                    shareApk();
                }

            }
        });
        rlAu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusList(v);
            }
        });
        rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends tag "2" and no usergroupid. initViews shows this row only for an account
                // with an openid, a non-empty likename and promoter_complete "0".
                Bundle data = new Bundle();
                SHARETYPE = "NO";
                data.putString("user_openid", user.getOpenid());
                data.putString("client", Const.APPSHAREID);
                data.putString("tag", "2");
                data.putString("sharetype", SHARETYPE);
                ActivityUtils.to(getActivity(), ImviteActivity.class, data);
            }
        });
        rlScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnUtils.toast(getActivity(), "暂未开放此功能！");
            }
        });
        rlActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnUtils.toast(getActivity(), "暂未开放此功能！");
            }
        });
        rlContribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user != null && user.getLikename() != null && !"".equals(user.getLikename())) {
                    ActivityUtils.to(getActivity(), MyContributeActivity.class);
                } else {
                    ActivityUtils.to(getActivity(), LoginActivity.class);
                }
            }
        });
    }

    private void shareApk() {
        // Shares the app itself with the app name as the title and a fixed invitation text; the
        // outcome comes back through umShareListener.
        ShareUtils.shareSdk(getActivity(), getResources().getString(R.string.app_name), "身边很多的朋友都在用" + getResources().getString(R.string.app_name) + "App,生活阅读,爆料互动,全包含!赶快进入我们吧!点击下载哦!", "", "", "friend", umShareListener);
    }

    /**
     * Builds the popup on first use, then shows it at the bottom of parent's window on every call.
     */
    private void statusList(View parent) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.fragment_status_pop, null);
            TextView ok = (TextView) contentView.findViewById(R.id.status_ok);
            lv = (ListView) contentView.findViewById(R.id.status_list);
            popupWindow = new PopupWindow(
                    contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The adapter gets the status list object itself, which initViews clears and refills
            // in place, so the popup works on the same list the fragment keeps.
            statusAdapter = new StatusAdapter(getActivity(),
                    status);
            lv.setAdapter(statusAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle data = new Bundle();
                    SHARETYPE = "NO";
                    // position indexes status directly, so the tapped row maps to the group at the
                    // same index in that list. The launch carries tag "1" and the group's key.
                    data.putString("usergroupid", status.get(position).getKey());
                    data.putString("user_openid", user.getOpenid());
                    data.putString("client", Const.APPSHAREID);
                    data.putString("tag", "1");
                    data.putString("sharetype", SHARETYPE);
                    ActivityUtils.to(getActivity(), ImviteActivity.class, data);
                    popupWindow.dismiss();
                }
            });
        }
        // Zero offsets with Gravity.BOTTOM pin the popup to the bottom edge. Because it was built
        // focusable, it takes touch and key focus until dismissed.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void loadUser() {
        user = HandApplication.getInstance().mSpUtil.getAccount();
        // Signed in here means a stored account with a non-empty openid.
        if (user != null && !user.getOpenid().isEmpty()) {
            rlAu.setVisibility(View.VISIBLE);
            String nick = user.getMobile();
            // The mobile number becomes the nickname when it passes isPhoneNumber and getState()
            // is not 1; otherwise likename is shown.
            boolean match = isPhoneNumber(nick);
            Log.d("state", "loginSuccess: " + HandApplication.getInstance().mSpUtil.getState());
            // Example: mobile 13812345678 matches, and with a state other than 1 the header reads
            // 138****5678; with state 1 the likename shows instead.
            if (match && HandApplication.getInstance().mSpUtil.getState() != 1) {
                // show the mobile number with its middle four digits masked
                nickname.setText(nick.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {


                nickname.setText(user.getLikename());
            }
            SetThemecolor.setPicThemcolor(ivLogin);
            // Glide shows hred_pc while facepic loads and if the load fails.
            Glide.with(getActivity()).load(user.getFacepic()).placeholder(R.drawable.hred_pc).error(R.drawable.hred_pc).into(ivLogin);
            nickname.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            llPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.to(getActivity(), PersonActivity.class);
                }
            });
            linUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.to(getActivity(), PersonActivity.class);
                }
            });
            llSign.setVisibility(View.GONE);
            lin2.setVisibility(View.VISIBLE);
            // An is_sign of 1 shows the signed label, and any other value shows the sign prompt.
            if (user.getIs_sign() == 1) {
                txtSign.setText("已签到");
            } else {
                txtSign.setText("签 到");
            }
            txtSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an is_sign of 0 sends the request. After success, getSign sets it to 1
                    // on this same static user, so later taps do nothing.
                    if (user.getIs_sign() == 0) {
                        getSign(user.getOpenid());
                    }
                }
            });
            // Fetched on every resume for a signed-in account, and written to txtScore when the
            // reply arrives.
            getScore(user.getOpenid());
        } else {
            llLogin.setVisibility(View.VISIBLE);
            nickname.setVisibility(View.GONE);
            llSign.setVisibility(View.GONE);
            lin2.setVisibility(View.GONE);
            rlAu.setVisibility(View.GONE);
            SetThemecolor.setPicThemcolor(ivLogin);
            // With no account, the avatar shows ic_login through Glide's placeholder and error
            // images.
            Glide.with(getActivity().getApplicationContext()).load("").placeholder(R.drawable.ic_login).error(R.drawable.ic_login).into(ivLogin);
            llPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks user when clicked rather than when set, so the tap opens
                    // PersonActivity only if user holds an account with an openid at that moment.
                    if (user != null && !user.getOpenid().isEmpty()) {
                        ActivityUtils.to(getActivity(), PersonActivity.class);
                    }

                }
            });
        }

    }

    /**
     * Asks GlobalTools for the score of openid and writes it to txtScore from the callback. State
     * "1" shows the returned score and any other state shows zero. Parse errors, including a reply
     * with no state, are caught and shown as a toast.
     */
    void getScore(String openid) {
        GlobalTools.getScore(new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String data) {
                try {
                    resultDao = new Gson().fromJson(data, ResultDao.class);
                    if (resultDao != null && resultDao.getState().equals("1")) {
                        txtScore.setText("积分:" + resultDao.getScore());
                    } else {
                        txtScore.setText("积分：0");
                    }
                } catch (Exception e) {
                    WarnUtils.toast(getActivity(), "解析数据失败" + e.getMessage());
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        }, openid);
    }

    /**
     * Sends user_openid to the sign endpoint. On state "1" it shows the reward dialog and switches
     * txtSign to its signed look. It then marks is_sign 1 on user, saves the account and reloads
     * the score so the new points show. On any other state the server's message is shown as a
     * toast.
     */
    void getSign(String openid) {
        VolleyHandler<String> volleyHandler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String data) {
                try {
                    resultSignDao = new Gson().fromJson(data, ResultDao.class);
                    if (resultSignDao != null && resultSignDao.getState().equals("1")) {
                        // showdialog reads resultSignDao, so it has to run after the assignment
                        // above.
                        showdialog();
                        txtSign.setText("已签到");
                        txtSign.setTextColor(Color.parseColor("#ffb3b3"));
                        txtSign.setBackgroundResource(R.drawable.shape_rectangle_login_alpha);
                        user.setIs_sign(1);
                        // Saving before reading back keeps HandApplication.user equal to what is
                        // stored, and the next resume, which reads the stored account, still sees
                        // is_sign 1.
                        HandApplication.getInstance().mSpUtil.saveAccount(user);
                        HandApplication.user = HandApplication.getInstance().mSpUtil.getAccount();
                        getScore(user.getOpenid());
                    } else {
                        WarnUtils.toast(getActivity(), resultSignDao.getMessage());
                    }
                } catch (Exception e) {
                    WarnUtils.toast(getActivity(), "解析数据失败" + e.getMessage());
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(getActivity(), "获取数据失败" + error);
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("user_openid", openid);
        GlobalTools.getSign(volleyHandler, params);
    }

    /**
     * Builds the reward message from resultSignDao's score and sum, so it may only run after a
     * successful sign reply has set that field.
     */
    void showdialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(getActivity());
        builder.setMessage("签到成功! 获得" + resultSignDao.getScore() + "个积分");
        builder.setMessage2("已签到" + resultSignDao.getSum() + "天,坚持签到可获得更多奖励哦!");
        builder.setPositiveButton("我知道啦", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(null, null);

        Window window = new CustomDialog(getActivity()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        builder.create().show();

    }

    /**
     * Receives the outcome of shareApk's share. onStart does nothing, and each other callback
     * shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            WarnUtils.toast(getActivity(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            WarnUtils.toast(getActivity(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            WarnUtils.toast(getActivity(), "分享取消了");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, so the share SDK can complete flows that
        // return through onActivityResult.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches only when the whole string is 11 digits starting with 1, because 1[0-9][0-9] already
     * covers the 15x and 18x choices. Example: 13812345678 matches, while 1381234567 (ten digits)
     * and 23812345678 do not.
     */
    public static boolean isPhoneNumber(String str) {
        Pattern pattern = Pattern.compile("(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}");
        boolean isMobileNum = Pattern.matches("(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}", str);
        return isMobileNum;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the @Bind fields but keeps the cached view, so onCreateView can return it and bind
        // again.
        ButterKnife.unbind(this);
    }
}
