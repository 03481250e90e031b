/*
 * Lists the current user's saved items and opens those that have a detail page. getCollects loads
 * a JSON array into collects, the list the CollectsAdapter was built with, and shows the empty
 * view when nothing is returned. A tap opens the item through open, then records the tapped
 * position in the adapter and redraws. Only article, images and video items open anything.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CollectsAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.utils.ActivityUtils;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：当前用户收藏的文章、组图、视频等（/app/user/collect），点击文章、组图、视频打开其详情
 */
public class MyFavouriteActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so loads clear and refill it in place and never reassign
     * it.
     */
    private List<ArticleListDao> collects = new ArrayList<>();
    private CollectsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        initTitleBar("我的收藏", 0, null);
        setStateBar();
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new CollectsAdapter(this, collects);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as the index, since this ListView has no header row.
                open(collects.get(position));
                // The tapped position is recorded even when open does nothing for that item's
                // kind.
                adapter.recordPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        getCollects();
    }

    private void getCollects() {
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/app/user/collect?user_openid=" + HandApplication.user.getOpenid(), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {
                try {
                    List<ArticleListDao> list = new Gson().fromJson(result, new TypeToken<List<ArticleListDao>>() {
                    }.getType());
                    // Clearing first makes a reload replace the list; a null result leaves it
                    // empty and brings up the empty view.
                    collects.clear();
                    if (list != null) {
                        collects.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(collects.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JsonSyntaxException e) {
                    WarnUtils.toast(MyFavouriteActivity.this, "获取数据失败");
                }
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(MyFavouriteActivity.this, "获取数据失败" + error);
            }
        });
    }

    /** 与新闻列表相同：文章、组图、视频以内容页打开 */
    private void open(ArticleListDao dao) {
        String infoClass = dao.getInfo_class();
        // Any other info_class, including null, falls through without opening anything.
        if ("article".equals(infoClass) || "images".equals(infoClass) || "video".equals(infoClass)) {
            Bundle bundle = new Bundle();
            bundle.putString("key", dao.getKey());
            bundle.putString("content_api", "/article/content");
            // For example, infoClass "video" with key "k1" gives HTTP_HEADKZ +
            // "/app/multimedia/video?key=k1"; the key is inserted without encoding.
            bundle.putString("url", Const.HTTP_HEADKZ + "/app/multimedia/" + infoClass + "?key=" + dao.getKey());
            bundle.putString("title", "详情");
            bundle.putString("sharedesc", dao.getDesc());
            bundle.putString("sharetitle", dao.getTitle());
            // A null index picture is passed as an empty string, while the other share fields are
            // passed as they are.
            bundle.putString("indexpic", dao.getIndexpic() == null ? "" : dao.getIndexpic());
            bundle.putString("type", infoClass);
            ActivityUtils.to(this, ContentWebviewActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyVolley.getInstance(this).cancelPendingRequests("stringrequest");
    }
}
