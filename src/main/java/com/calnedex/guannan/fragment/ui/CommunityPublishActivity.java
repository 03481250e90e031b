/*
 * A base for community posting screens. A subclass fills its own fields and calls publish. publish
 * adds the poster's openid, name and avatar from HandApplication.user and the community id from
 * the intent's key extra, then posts to adddata. A state of 1 sets RESULT_OK and finishes, so the
 * opening screen can react to the result. Any other answer keeps the screen open with a failure
 * toast.
 */
package com.calnedex.guannan.fragment.ui;

import com.google.gson.Gson;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.fragment.bean.CommError;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.HashMap;

/**
 * 在所选社区（Intent 的 key）发布一条内容：带上发布人与社区，成功后回到社区页并刷新
 */
abstract class CommunityPublishActivity extends BaseActivity {

    /**
     * params 为该类内容自己的字段（type、content 等）
     */
    protected void publish(HashMap<String, String> params) {
        showProgressDialog("发布中...");
        // publish requires HandApplication.user to be set before it is called.
        params.put("uid", HandApplication.user.getOpenid());
        // A missing name or avatar is sent as an empty string, not left out.
        params.put("likename", HandApplication.user.getLikename() == null ? "" : HandApplication.user.getLikename());
        params.put("facepic", HandApplication.user.getFacepic() == null ? "" : HandApplication.user.getFacepic());
        params.put("cid", getIntent().getStringExtra("key"));
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/community/adddata", params, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                // A null body gives a null error and so ends in the failure branch.
                CommError error = response == null ? null : new Gson().fromJson(response, CommError.class);
                if (error != null && error.getState() == 1) {
                    WarnUtils.toast(CommunityPublishActivity.this, "发布成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's message is appended after a colon only when the reply parsed.
                    WarnUtils.toast(CommunityPublishActivity.this, "发布失败" + (error == null ? "" : "：" + error.getMessage()));
                }
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CommunityPublishActivity.this, "发布失败" + error);
            }
        });
    }
}
