/*
 * Lists the current user's comments, fetched from the server as a JSON array. getList builds the
 * URL from listPath and the logged-in user's openid. It turns each Item into a row map keyed
 * content, title and time, then refreshes the SimpleAdapter bound to rows; the empty view shows
 * when no rows remain. listTitle and listPath are the hooks a subclass overrides to reuse this
 * screen for another list.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.TimeUtil;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论：当前用户发表的评论（/app/user/comment），每条显示评论内容、所评内容的标题与时间
 */
public class MyCommentActivity extends BaseActivity {
    /**
     * The SimpleAdapter keeps this list instance, so each load clears and refills it in place and
     * never replaces it.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    /** 一条评论（或爆料）：content 为所写内容，title 为所评内容的标题（爆料为其状态），createtime 为秒数 */
    static class Item {
        String title;
        String content;
        String createtime;
    }

    protected String listTitle() {
        return "我的评论";
    }

    protected String listPath() {
        return "/app/user/comment";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        initTitleBar(listTitle(), 0, null);
        setStateBar();
        // The from and to arrays pair up by index: "content" goes to tv_content, "title" to
        // tv_title and "time" to tv_time.
        adapter = new SimpleAdapter(this, rows, R.layout.mine_text_item,
                new String[]{"content", "title", "time"}, new int[]{R.id.tv_content, R.id.tv_title, R.id.tv_time});
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
        getList();
    }

    private void getList() {
        // HandApplication.user is used here without a check, so a user must already be set when
        // this screen opens.
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + listPath() + "?user_openid=" + HandApplication.user.getOpenid(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    List<Item> items = new Gson().fromJson(result, new TypeToken<List<Item>>() {
                    }.getType());
                    // Clearing before refilling makes each load replace the rows instead of adding
                    // duplicates; a null parse result leaves the list empty.
                    rows.clear();
                    if (items != null) {
                        for (Item item : items) {
                            Map<String, String> row = new HashMap<>();
                            row.put("content", item.content);
                            row.put("title", item.title);
                            // A missing createtime shows as blank text instead of being passed to
                            // TimeUtil.getDay.
                            row.put("time", item.createtime == null ? "" : TimeUtil.getDay(item.createtime));
                            rows.add(row);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(MyCommentActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MyCommentActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
