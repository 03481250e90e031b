/*
 * Shows the signed-in account's avatar, nickname and mobile number, and sends the edited values to
 * the account-editing endpoint through the base form's post. The answer comes back through
 * onAnswer, which stores the returned account and closes the screen. onCreate reads
 * HandApplication.user directly, so a signed-in user must already be set before this screen opens.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料：显示头像，修改昵称与手机号，提交到 /app/user/edit，成功后保存服务器返回的账号
 */
public class PersonActivity extends AccountFormActivity {
    private EditText etLikename;
    private EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        initTitleBarForLeft(getString(R.string.account_person));
        setStateBar();
        UserDao.Userinfo user = HandApplication.user;
        etLikename = (EditText) findViewById(R.id.et_likename);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etLikename.setText(user.getLikename());
        etMobile.setText(user.getMobile());
        Glide.with(this).load(user.getFacepic()).placeholder(R.drawable.hred_pc).error(R.drawable.hred_pc)
                .into((ImageView) findViewById(R.id.iv_face));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String likename = etLikename.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        // The || short-circuits, so an empty nickname is reported first and the mobile number is
        // checked only when the nickname is present. Both values are already trimmed, so
        // whitespace-only input counts as empty.
        if (missing(likename, R.string.account_input_likename) || missing(mobile, R.string.account_input_mobile)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The openid comes from the stored account, not from the form, so only nickname and mobile
        // are editable here.
        params.put("user_openid", HandApplication.user.getOpenid());
        params.put("likename", likename);
        params.put("mobile", mobile);
        post("/app/user/edit", params);
    }

    @Override
    protected void onAnswer(UserDao dao) {
        // Only an answer that hasAccount accepts updates the saved account and closes the screen.
        // Otherwise the form stays open with the user's edits.
        if (hasAccount(dao)) {
            saveUser(dao.getInfo());
            WarnUtils.toast(this, dao.getMessage());
            finish();
        }
    }
}
