/*
 * Logs a user in with a mobile number and password. The login button checks both fields and posts
 * them through the inherited post method. The reply arrives in onAnswer as a UserDao, and when it
 * holds an account, loginSuccess stores it, sends event 1 and closes with RESULT_OK. The register
 * link opens RegisterActivity without closing this screen.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号与密码提交到 /app/user/login，成功后保存账号（mSpUtil 与 HandApplication.user），
 * 发送事件 1 通知各页面登录状态已变，并关闭本页
 */
public class LoginActivity extends AccountFormActivity {
    private EditText etMobile;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBarForLeft(getString(R.string.account_login));
        setStateBar();
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(LoginActivity.this, RegisterActivity.class);
            }
        });
    }

    private void login() {
        // The mobile number is trimmed but the password is not, so any spaces typed in a password
        // are sent as they are.
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The || stops at the first empty field, so the password is only checked when a mobile
        // number is present, and nothing is posted unless both are filled.
        if (missing(mobile, R.string.account_input_mobile) || missing(password, R.string.account_input_password)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        post("/app/user/login", params);
    }

    @Override
    protected void onAnswer(UserDao dao) {
        // A reply without an account leaves the screen open; nothing more happens here.
        if (hasAccount(dao)) {
            loginSuccess(dao.getInfo(), dao.getMessage());
        }
    }

    /** 保存账号并通知各页面（事件 1），调用者（如网页）收到 RESULT_OK */
    private void loginSuccess(UserDao.Userinfo info, String message) {
        saveUser(info);
        EventBusUtil.sendEvent(new EventBean<>(1));
        WarnUtils.toast(this, message);
        // RESULT_OK lets a caller that started this screen for a result continue once the login
        // has succeeded.
        setResult(RESULT_OK);
        finish();
    }
}
