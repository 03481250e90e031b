/*
 * Read-only server record of one join application; id is what a repeated application sends back,
 * and message carries the reviewer's note.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 一条入社申请的详情：社区名、申请时填写的昵称与审核留言，重新申请时带回 id
 */
public class CommunityDetailBean {
    private String id;
    private String cidname;
    private String name;
    private String message;

    public String getId() {
        return id;
    }

    public String getCidname() {
        return cidname;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
