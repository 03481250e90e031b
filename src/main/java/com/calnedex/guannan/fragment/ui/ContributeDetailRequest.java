/*
 * Callers subclass this, implement onContribute, and call get. The reply is parsed as a JSON
 * array, and only its first element is passed on.
 */
package com.calnedex.guannan.fragment.ui;

import android.content.Context;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.fragment.bean.ContributeBean;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 请求一篇稿件的详情（投稿详情页与编辑稿件页共用）：按 key 取稿件，取到后交给 onContribute，
 * 没有或出错时提示
 */
abstract class ContributeDetailRequest {

    abstract void onContribute(ContributeBean contribute);

    void get(final Context context, String key) {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/activity-api/mydetail?key=" + key, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    // The reply must be a JSON array even for one contribution. An object or other
                    // malformed JSON throws JsonSyntaxException and ends in the failure toast.
                    List<ContributeBean> list = new Gson().fromJson(result, new TypeToken<List<ContributeBean>>() {
                    }.getType());
                    // An empty body parses to null and an empty array to an empty list. Both count
                    // as no contribution.
                    if (list == null || list.isEmpty()) {
                        WarnUtils.toast(context, "稿件不存在");
                        return;
                    }
                    // Any further elements in the array are ignored.
                    onContribute(list.get(0));
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(context, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(context, "获取数据失败" + error);
            }
        });
    }
}
