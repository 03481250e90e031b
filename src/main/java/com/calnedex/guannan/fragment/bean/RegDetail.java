/*
 * Serializable record of an entry's title, content, createtime, count, activityid, source,
 * ischoose and author, all held as public strings.
 */
package com.calnedex.guannan.fragment.bean;

import java.io.Serializable;

public class RegDetail implements Serializable{
    /**
     * Fixed at 1, so serialized instances remain readable while this value stays unchanged and the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String createtime;
    public String count;
    public String activityid;
    public String source;//字段来源
    public String ischoose;
    public String author;//作者
}
