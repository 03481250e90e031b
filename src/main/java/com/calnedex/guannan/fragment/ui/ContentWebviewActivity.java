/*
 * Overrides only WebviewActivity's share step. Each share field comes from the intent, with a
 * fallback where one is missing.
 */
package com.calnedex.guannan.fragment.ui;

import android.text.TextUtils;

import com.calnedex.guannan.utils.ShareUtils;

/**
 * 内容详情（文章、图集、视频等）：网页为 intent 的 url；分享时带 sharetitle、sharedesc、
 * indexpic，以内容的 key 与 type 生成分享链接
 */
public class ContentWebviewActivity extends WebviewActivity {

    @Override
    protected void share() {
        String shareTitle = getIntent().getStringExtra("sharetitle");
        String key = getIntent().getStringExtra("key");
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(key)) {
            // 没有 key 的内容（如图片直播页）分享网页本身
            key = url;
        }
        // A missing sharetitle falls back to the page title, and a missing type to "article". For
        // example, key "12" with no type is shared as an article with key 12.
        ShareUtils.shareSdk(this, TextUtils.isEmpty(shareTitle) ? title : shareTitle,
                getIntent().getStringExtra("sharedesc"), getIntent().getStringExtra("indexpic"),
                key, TextUtils.isEmpty(type) ? "article" : type, umShareListener);
    }
}
