/*
 * One class in three roles, told apart only by which fields are set: server rows for communities
 * and memberships, and entries built in code through the three extra constructors.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 一个社区或一种社区应用（通知公告、左邻右舍、以物换物）：
 * 社区列表给 key、name；我的社区（入社记录）给 key、cid、cidname、name（社区昵称）与审核状态 state（0 审核中 1 已加入 2 未通过）；
 * 应用给 key、name 与图标 indexpic，本地的标签另用图片资源 drawable
 */
public class CommunityBean {
    private String key;
    private String name;
    private String cid;
    private String cidname;
    /**
     * Kept as a string, so compare it with "0", "1" or "2"; null for list and app items.
     */
    private String state;
    private String indexpic;
    /**
     * Zero when unset, so items from the server or from the indexpic constructor carry no resource
     * id.
     */
    private int drawable;

    public CommunityBean() {
    }

    /** 本地加的“所有社区”一项：社区 id 与社区名 */
    public CommunityBean(String cid, String cidname) {
        this.cid = cid;
        this.cidname = cidname;
    }

    /** 本地加的应用标签：图标是图片地址 */
    public CommunityBean(String key, String name, String indexpic) {
        this.key = key;
        this.name = name;
        this.indexpic = indexpic;
    }

    /** 本地加的应用标签：图标是图片资源 */
    public CommunityBean(String key, String name, int drawable) {
        this.key = key;
        this.name = name;
        this.drawable = drawable;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCid() {
        return cid;
    }

    public String getCidname() {
        return cidname;
    }

    public String getState() {
        return state;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public int getDrawable() {
        return drawable;
    }
}
