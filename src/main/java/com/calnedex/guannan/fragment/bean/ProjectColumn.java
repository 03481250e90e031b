/*
 * A read-only pair of a column's name and the id its videos are fetched by.
 */
package com.calnedex.guannan.fragment.bean;

/**
 * 视频专题下的一个栏目：id 用来取栏目里的视频。
 */
public class ProjectColumn {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
