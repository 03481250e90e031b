/*
 * Record of one community member or helper. Every field except letters comes from the server.
 * letters is null until code sets it, and then it serves as the sort and index key.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 社区的一个成员或助手：昵称、头像、申请时间；letters 是按拼音排序用的首字母，在本地填写
 */
public class CommunityUserBean {
    private String key;
    private String uid;
    private String name;
    private String facepic;
    private String createtime;
    private String letters;

    public String getKey() {
        return key;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getFacepic() {
        return facepic;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
