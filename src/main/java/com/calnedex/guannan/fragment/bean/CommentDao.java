/*
 * Read-only record of one comment that pairs the commented item (info_key, info_class, title) with
 * the commenter (user_openid, likename, indepic) and the text.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 一条评论：info_key、info_class 为所评的内容及其类别，likename、indepic 为评论人的昵称与头像，
 * createtime 为评论时间，title 为所评内容的标题
 */
public class CommentDao {
    private String key;
    private String info_key;
    private String info_class;
    private String user_openid;
    private String likename;
    private String indepic;
    private String title;
    private String content;
    private String createtime;

    public String getKey() {
        return key;
    }

    public String getInfo_key() {
        return info_key;
    }

    public String getInfo_class() {
        return info_class;
    }

    public String getUser_openid() {
        return user_openid;
    }

    public String getLikename() {
        return likename;
    }

    public String getIndepic() {
        return indepic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    @Override
    public String toString() {
        // Prints only likename and content; the keys, time and title are left out of the output.
        return "CommentDao{likename='" + likename + "', content='" + content + "'}";
    }
}
