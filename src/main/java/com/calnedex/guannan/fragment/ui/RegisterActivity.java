/*
 * Reads the mobile number, nickname and password from the form and posts them to
 * /app/user/register through the inherited post, as the fields mobile, likename and password.
 * Nothing is posted unless all three fields are filled. Every UserDao that reaches onAnswer has
 * its message shown, and the page closes only when the state is 1. The agreement link opens
 * AgreeUsActivity and leaves the form as it is.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、昵称与密码提交到 /app/user/register，成功后关闭本页，用户再以新账号登录
 */
public class RegisterActivity extends AccountFormActivity {
    private EditText etMobile;
    private EditText etLikename;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleBarForLeft(getString(R.string.account_register));
        setStateBar();
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etLikename = (EditText) findViewById(R.id.et_likename);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.to(RegisterActivity.this, AgreeUsActivity.class);
            }
        });
    }

    private void register() {
        String mobile = etMobile.getText().toString().trim();
        String likename = etLikename.getText().toString().trim();
        // The password is kept exactly as typed, with no trim. Leading or trailing spaces count as
        // part of it, unlike the mobile number and nickname.
        String password = etPassword.getText().toString();
        // The checks run in order with short-circuit ||. Once one call to missing returns true, it
        // is not called for the later fields. For example, an empty mobile and an empty nickname
        // only ever get the mobile checked.
        if (missing(mobile, R.string.account_input_mobile) || missing(likename, R.string.account_input_likename)
                || missing(password, R.string.account_input_password)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("likename", likename);
        params.put("password", password);
        post("/app/user/register", params);
    }

    @Override
    protected void onAnswer(UserDao dao) {
        WarnUtils.toast(this, dao.getMessage());
        // Any other state keeps the page open with the typed values, so the user can correct them
        // and submit again.
        if (dao.getState() == 1) {
            finish();
        }
    }
}
