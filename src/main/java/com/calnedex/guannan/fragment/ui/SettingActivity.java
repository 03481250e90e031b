/*
 * Builds the settings page: two rows open AboutUsActivity and PrivacyActivity. The logout button
 * appears only when the current user has a non-empty openid. Logging out runs in a fixed order:
 * the saved account is removed from preferences, the shared HandApplication.user is replaced,
 * event 1 is posted, then a toast is shown and the page finishes.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

/**
 * 设置：关于我们、隐私政策，已登录时可退出登录（清除保存的账号，换为游客，发送事件 1）
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBarForLeft(getString(R.string.account_setting));
        setStateBar();
        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(SettingActivity.this, AboutUsActivity.class);
            }
        });
        findViewById(R.id.rl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(SettingActivity.this, PrivacyActivity.class);
            }
        });
        View logout = findViewById(R.id.btn_logout);
        // Visibility is decided once, when the page is created. HandApplication.user must already
        // be set, since getOpenid is called on it directly.
        logout.setVisibility(TextUtils.isEmpty(HandApplication.user.getOpenid()) ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        HandApplication.getInstance().mSpUtil.removeAccount();
        // The user is replaced with a new empty Userinfo rather than null, so code that calls
        // HandApplication.user.getOpenid() directly, like the visibility check above, still has an
        // object to call.
        HandApplication.user = new UserDao.Userinfo();
        // The event is posted after the user is replaced, so any subscriber that reads
        // HandApplication.user when event 1 arrives already sees the guest.
        EventBusUtil.sendEvent(new EventBean<>(1));
        WarnUtils.toast(this, getString(R.string.account_logged_out));
        finish();
    }
}
