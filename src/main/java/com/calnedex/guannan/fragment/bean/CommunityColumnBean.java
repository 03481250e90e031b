/*
 * A read-only server record of one community column; its key is passed on as the post list's tag,
 * and logo and indexpic are separate picture addresses.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 社区栏目（标签）：名称、图标、头图与简介，key 用作帖子列表的 tag
 */
public class CommunityColumnBean {
    private String key;
    private String name;
    private String logo;
    private String indexpic;
    private String desc;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getDesc() {
        return desc;
    }
}
