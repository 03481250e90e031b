/*
 * Fetches the town's columns once in onCreate and passes them to showColumns; the inherited column
 * logic then requests and fills each column's items. This class supplies only the adapter, the
 * column key and the item setter, while the parent class handles the item requests and parsing.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.CountryItemAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.CountryListDao;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.List;

/**
 * 乡镇详情：传入乡镇的 "key"（另可带 "name"）。按 key 取乡镇的栏目，再逐个栏目取前几条新闻，
 * 按栏目列出（CountryItemAdapter）；栏目的“查看更多”打开该栏目的全部新闻。
 */
public class CountryDetailActivity extends NewsColumnListActivity<CountryListDao.Detail> {
    /**
     * Built over the inherited columns list, so showColumns updates it without a new adapter.
     */
    private CountryItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_column_list);
        setStateBar();
        String name = getIntent().getStringExtra("name");
        // Without a name extra the title falls back to the generic township string.
        initTitleBar(TextUtils.isEmpty(name) ? getString(R.string.specials_township) : name, 0, null);
        ListView listView = (ListView) findViewById(R.id.pro_list);
        // Must exist before getColumns runs, because the reply calls showColumns, which notifies
        // this adapter.
        adapter = new CountryItemAdapter(this, columns);
        listView.setAdapter(adapter);
        // A missing key becomes the text null in the url, since string concatenation prints null
        // that way.
        getColumns(getIntent().getStringExtra("key"));
    }

    private void getColumns(String key) {
        showProgressDialog();
        VolleyHttpRequest.String_request(Const.HTTP_HEADKZ + "/plugin/zq-api/getlist?key=" + key, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                hideProgressDialog();
                CountryListDao town = null;
                try {
                    town = new Gson().fromJson(response, CountryListDao.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure, an empty body, and a reply without detail all end at the same
                // notice, and the columns stay as they were.
                if (town == null || town.getDetail() == null) {
                    WarnUtils.toast(CountryDetailActivity.this, "该乡镇下暂无信息!");
                    return;
                }
                // An empty detail list is passed on as well; showColumns then clears the page and
                // sends no column requests.
                showColumns(town.getDetail());
            }

            @Override
            public void reqError(String error) {
                hideProgressDialog();
                WarnUtils.toast(CountryDetailActivity.this, "获取数据失败" + error);
            }
        });
    }

    @Override
    protected BaseAdapter columnAdapter() {
        return adapter;
    }

    @Override
    protected String columnKey(CountryListDao.Detail column) {
        return column.getKey();
    }

    @Override
    protected void setColumnItems(int position, List<ArticleListDao> items) {
        // position is the column's index in columns, as captured when that column's request was
        // sent.
        adapter.setProDetailList(position, items);
    }
}
