/*
 * A read-only server row used by both lists; fields that an entry does not use stay null, e.g.
 * tuiguan_count and authstate for entries without promotion.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 我的活动 / 我的投稿列表中的一条：标题、封面、起止时间，推广活动另有推广次数与认证状态
 */
public class MyActBean {
    private String key;
    private String title;
    private String indexpic;
    /**
     * Start and end are strings as sent; parse them before comparing them with the current time.
     */
    private String starttime;
    private String endtime;
    private String tuiguan_count;
    private String authstate;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTuiguan_count() {
        return tuiguan_count;
    }

    public String getAuthstate() {
        return authstate;
    }
}
