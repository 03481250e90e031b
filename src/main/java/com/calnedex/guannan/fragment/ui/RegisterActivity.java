package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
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
 * 注册：手机号、昵称与密码提交到 /app/user/register，成功后关闭本页，用户再以新账号登录
 */
public class RegisterActivity extends BaseActivity {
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
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            WarnUtils.toast(this, getString(R.string.account_input_mobile));
            return;
        }
        if (TextUtils.isEmpty(likename)) {
            WarnUtils.toast(this, getString(R.string.account_input_likename));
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
        params.put("likename", likename);
        params.put("password", password);
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/user/register", params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                UserDao dao = null;
                try {
                    dao = new Gson().fromJson(response, UserDao.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (dao == null) {
                    WarnUtils.toast(RegisterActivity.this, getString(R.string.generic_error));
                    return;
                }
                WarnUtils.toast(RegisterActivity.this, dao.getMessage());
                if (dao.getState() == 1) {
                    finish();
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(RegisterActivity.this, error);
            }
        });
    }
}
