/*
 * Supplies the news-specific parts of ColumnListActivity: the URL for a column's items and how to
 * parse the response into ArticleListDao entries.
 */
package com.calnedex.guannan.fragment.ui;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 栏目下为新闻的页面（乡镇详情、专题详情）：每个栏目按其 key 从聚合接口取前几条新闻
 */
abstract class NewsColumnListActivity<C> extends ColumnListActivity<C, ArticleListDao> {
    /** 每个栏目在详情页显示的新闻条数 */
    private static final int COLUMN_SIZE = 5;

    /** 栏目的 key */
    protected abstract String columnKey(C column);

    @Override
    protected String columnItemsUrl(C column) {
        // For a column key "abc", this requests page 1 with five items: HTTP_HEADKZ +
        // "/plugin/juhe-api/getlist?key=abc&page=1&pagesize=5&newdata=1".
        return Const.HTTP_HEADKZ + "/plugin/juhe-api/getlist?key=" + columnKey(column) + "&page=1&pagesize=" + COLUMN_SIZE + "&newdata=1";
    }

    @Override
    protected List<ArticleListDao> parseColumnItems(String response) {
        Type type = new TypeToken<List<ArticleListDao>>() {
        }.getType();
        return new Gson().fromJson(response, type);
    }
}
