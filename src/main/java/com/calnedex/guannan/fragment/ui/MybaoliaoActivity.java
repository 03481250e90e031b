/*
 * Reuses MyCommentActivity's list screen, changing only the title and the request path.
 */
package com.calnedex.guannan.fragment.ui;

/**
 * 我的爆料：当前用户提交的爆料（/app/user/baoliao），与我的评论同一版式：内容、处理状态与时间
 */
public class MybaoliaoActivity extends MyCommentActivity {

    @Override
    protected String listTitle() {
        return "我的爆料";
    }

    @Override
    protected String listPath() {
        return "/app/user/baoliao";
    }
}
