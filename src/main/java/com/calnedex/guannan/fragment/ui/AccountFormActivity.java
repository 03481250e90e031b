/*
 * A shared base for account forms. A subclass checks each field with missing, sends the form with
 * post, and gets the parsed reply in onAnswer, where hasAccount and saveUser are available. post
 * hides the progress dialog first on both success and error. A reply that fails to parse, or
 * parses to null, stops at a generic error toast and never reaches onAnswer.
 */
package com.calnedex.guannan.fragment.ui;

import android.text.TextUtils;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * 账号表单（登录、注册、个人资料）共用：检查必填项，把表单提交到服务器并解析返回的账号，保存账号
 */
abstract class AccountFormActivity extends BaseActivity {

    /** 必填项为空时提示 messageId 并返回 true */
    protected boolean missing(String value, int messageId) {
        if (TextUtils.isEmpty(value)) {
            WarnUtils.toast(this, getString(messageId));
            return true;
        }
        return false;
    }

    /** 收起键盘、显示进度并提交表单到 Const.HTTP_HEADKZ + path；返回的账号交给 onAnswer，解析不了则提示出错 */
    protected void post(String path, Map<String, String> params) {
        hideKeyborder();
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + path, params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // Starts as null so that a JsonSyntaxException and an empty body, which Gson turns
                // into null, both end at the same check below.
                UserDao dao = null;
                try {
                    dao = new Gson().fromJson(response, UserDao.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (dao == null) {
                    WarnUtils.toast(AccountFormActivity.this, getString(R.string.generic_error));
                    return;
                }
                onAnswer(dao);
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(AccountFormActivity.this, error);
            }
        });
    }

    /** 服务器对表单的回答（不为 null） */
    protected abstract void onAnswer(UserDao dao);

    /** 回答带回账号（state 为 1 且有 info）时返回 true，否则提示回答的消息 */
    protected boolean hasAccount(UserDao dao) {
        // Both tests are needed: a reply can carry state 1 with no info, and that counts as a
        // failure.
        if (dao.getState() == 1 && dao.getInfo() != null) {
            return true;
        }
        WarnUtils.toast(this, dao.getMessage());
        return false;
    }

    /** 保存账号：本地存储与 HandApplication.user */
    protected void saveUser(UserDao.Userinfo info) {
        // Both steps take the same info, so the stored account and the in-memory
        // HandApplication.user agree after a save.
        HandApplication.getInstance().mSpUtil.saveAccount(info);
        HandApplication.user = info;
    }
}
