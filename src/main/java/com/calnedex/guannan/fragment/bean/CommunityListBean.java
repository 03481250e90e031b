/*
 * Read-only record of one community news row; all fields are strings as sent, so parse createtime
 * and click before any arithmetic.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 社区资讯列表中的一条：标题、内容、发布时间与点击数
 */
public class CommunityListBean {
    private String title;
    private String content;
    private String createtime;
    private String click;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getClick() {
        return click;
    }
}
