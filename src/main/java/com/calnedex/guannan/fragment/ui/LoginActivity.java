package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.event.EventBusUtil;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号与密码提交到 /app/user/login，成功后保存账号（mSpUtil 与 HandApplication.user），
 * 发送事件 1 通知各页面登录状态已变，并关闭本页
 */
public class LoginActivity extends BaseActivity {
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
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            WarnUtils.toast(this, getString(R.string.account_input_mobile));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            WarnUtils.toast(this, getString(R.string.account_input_password));
            return;
        }
        hideKeyborder();
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/user/login", params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                UserDao dao = null;
                try {
                    dao = new Gson().fromJson(response, UserDao.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (dao != null && dao.getState() == 1 && dao.getInfo() != null) {
                    loginSuccess(dao.getInfo(), dao.getMessage());
                } else {
                    WarnUtils.toast(LoginActivity.this, dao == null ? getString(R.string.generic_error) : dao.getMessage());
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(LoginActivity.this, error);
            }
        });
    }

    /** 保存账号并通知各页面（事件 1），调用者（如网页）收到 RESULT_OK */
    private void loginSuccess(UserDao.Userinfo info, String message) {
        HandApplication.getInstance().mSpUtil.saveAccount(info);
        HandApplication.user = info;
        EventBusUtil.sendEvent(new EventBean<>(1));
        WarnUtils.toast(this, message);
        setResult(RESULT_OK);
        finish();
    }
}
