/*
 * Loads an invite description from the server and shows its title, description and a shareable
 * link. onCreate picks the title from sharetype, wires the share button and calls getInvite.
 * getInvite builds a query from the intent extras, requests the invite list, and stores the first
 * entry in invite and its resolved address in link, which the share button reads. Until a response
 * succeeds, both fields stay null.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ShareUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请：intent 带 user_openid、client、tag（1 申请加入用户组，2 邀请好友，3 推广员推广）、usergroupid（tag 1、3）
 * 与 sharetype（推广为 "OK"，其余为 "NO"）。按 tag 取邀请页（/app/user/invite），显示其说明与链接，可分享
 */
public class ImviteActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvLink;
    private Invite invite;
    private String link;

    /** 邀请页：title、desc 为说明，link 为其地址（路径在服务器上） */
    static class Invite {
        String tag;
        String title;
        String desc;
        /**
         * Either a server path starting with "/", which is resolved against Const.HTTP_HEADKZ, or
         * a full address that is used as it is.
         */
        String link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imvite);
        // Only the exact extra "OK" gives the promotion title; a missing or different sharetype
        // gets the invite title.
        initTitleBar("OK".equals(getIntent().getStringExtra("sharetype")) ? "推广" : "邀请", 0, null);
        setStateBar();
        tvTitle = (TextView) findViewById(R.id.tv_invite_title);
        tvDesc = (TextView) findViewById(R.id.tv_invite_desc);
        tvLink = (TextView) findViewById(R.id.tv_invite_link);
        findViewById(R.id.btn_invite_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invite stays null until getInvite succeeds, so taps made before the data arrives
                // or after a failed load do nothing.
                if (invite != null) {
                    ShareUtils.shareSdk(ImviteActivity.this, invite.title, invite.desc, "", link, "invite", null);
                }
            }
        });
        getInvite();
    }

    private void getInvite() {
        // 邀请链接带上邀请人、客户端与用户组，被邀请人打开时据此归属
        Map<String, String> params = new LinkedHashMap<>();
        // Missing or empty extras are skipped, and the LinkedHashMap keeps the rest in this order;
        // for example, with tag "2" and no usergroupid, only user_openid, client and tag are sent.
        for (String name : new String[]{"user_openid", "client", "tag", "usergroupid"}) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(name))) {
                params.put(name, getIntent().getStringExtra(name));
            }
        }
        // The same encoded query is appended to the shared link later, so the link carries the
        // same inviter, client and group as the request.
        final String query = GlobalTools.urlencode(params);
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/user/invite?" + query, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    List<Invite> invites = new Gson().fromJson(result, new TypeToken<List<Invite>>() {
                    }.getType());
                    // An empty body, which Gson parses to null, and an empty array both end here
                    // with a notice, leaving invite and link unset.
                    if (invites == null || invites.isEmpty()) {
                        WarnUtils.toast(ImviteActivity.this, "暂无邀请信息");
                        return;
                    }
                    invite = invites.get(0);
                    // With link "/share/x" and query "tag=2", link becomes HTTP_HEADKZ +
                    // "/share/x?tag=2"; a full address only gets "?" and the query appended.
                    link = (invite.link != null && invite.link.startsWith("/") ? Const.HTTP_HEADKZ + invite.link : invite.link) + "?" + query;
                    tvTitle.setText(invite.title);
                    tvDesc.setText(invite.desc);
                    tvLink.setText(link);
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(ImviteActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(ImviteActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending Volley requests under the "stringrequest" tag when the screen closes.
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
