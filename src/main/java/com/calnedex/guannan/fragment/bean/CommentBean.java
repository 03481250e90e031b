/*
 * Read-only record of one comment or like on a post; all four fields are strings as sent, so
 * createtime is not parsed here.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 帖子的一条评论或一个点赞：用户昵称、头像、内容与时间
 */
public class CommentBean {
    private String likename;
    private String facepic;
    private String content;
    private String createtime;

    public String getLikename() {
        return likename;
    }

    public String getFacepic() {
        return facepic;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
